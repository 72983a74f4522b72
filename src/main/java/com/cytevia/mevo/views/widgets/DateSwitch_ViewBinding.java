/*
 * Binds DateSwitch's label, calendar icon and both arrows from its layout and wires the icon and
 * arrows to onCalendarClick, onLeftClick and onRightClick through debouncing listeners. The fields
 * view7f0a033e, view7f0a0340 and view7f0a0341 keep the clicked views so unbind can remove their
 * listeners; unbind clears everything and fails on a second call.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class DateSwitch_ViewBinding implements Unbinder {
  private DateSwitch target;

  private View view7f0a033e;

  private View view7f0a0340;

  private View view7f0a0341;

  @UiThread
  public DateSwitch_ViewBinding(DateSwitch target) {
    // DateSwitch inflates its layout into itself, so the view is both target and search source.
    this(target, target);
  }

  @UiThread
  public DateSwitch_ViewBinding(final DateSwitch target, View source) {
    this.target = target;

    View view;
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.view_date_switch_date_tv, "field 'dateTv'", TextView.class);
    // The same looked-up view serves as calendarIv and as the click target; each required lookup
    // throws if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.view_date_switch_calendar, "field 'calendarIv' and method 'onCalendarClick'");
    target.calendarIv = Utils.castView(view, R.id.view_date_switch_calendar, "field 'calendarIv'", ImageView.class);
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick();
      }
    });
    // Arrow clicks are debounced, so very quick repeated taps do not step through several periods
    // at once.
    view = Utils.findRequiredView(source, R.id.view_date_switch_left_arrow, "field 'leftArrow' and method 'onLeftClick'");
    target.leftArrow = Utils.castView(view, R.id.view_date_switch_left_arrow, "field 'leftArrow'", ImageView.class);
    view7f0a0340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_date_switch_right_arrow, "field 'rightArrow' and method 'onRightClick'");
    target.rightArrow = Utils.castView(view, R.id.view_date_switch_right_arrow, "field 'rightArrow'", ImageView.class);
    view7f0a0341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSwitch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.calendarIv = null;
    target.leftArrow = null;
    target.rightArrow = null;

    // Listeners are removed from the held views so they no longer reach the released target.
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
    view7f0a0340.setOnClickListener(null);
    view7f0a0340 = null;
    view7f0a0341.setOnClickListener(null);
    view7f0a0341 = null;
  }
}
