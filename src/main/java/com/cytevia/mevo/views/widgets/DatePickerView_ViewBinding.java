/*
 * Binds the DatePickerView fields to views found in its layout and wires the date row's click to
 * onDateClick through a debouncing listener; unbind clears all of it and may run only once.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class DatePickerView_ViewBinding implements Unbinder {
  private DatePickerView target;

  private View view7f0a033a;

  @UiThread
  public DatePickerView_ViewBinding(DatePickerView target) {
    // The view is its own root, so it serves as both target and search source.
    this(target, target);
  }

  @UiThread
  public DatePickerView_ViewBinding(final DatePickerView target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_date_picker_title, "field 'titleTv'", TextView.class);
    target.selectedDateTv = Utils.findRequiredViewAsType(source, R.id.view_date_picker_selected_date_tv, "field 'selectedDateTv'", TextView.class);
    // The date row is looked up once as a plain view so it can be cast into dateRl and also given
    // the click listener; view7f0a033a keeps it so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.view_date_picker_date, "field 'dateRl' and method 'onDateClick'");
    target.dateRl = Utils.castView(view, R.id.view_date_picker_date, "field 'dateRl'", RelativeLayout.class);
    view7f0a033a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.view_date_picker_root, "field 'rootLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerView target = this.target;
    // A second unbind fails here instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.selectedDateTv = null;
    target.dateRl = null;
    target.rootLl = null;

    view7f0a033a.setOnClickListener(null);
    view7f0a033a = null;
  }
}
