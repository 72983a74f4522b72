/*
 * Connects CalendarFragment's four annotated view fields to views in its inflated layout. The
 * constructor looks each one up by id in source and casts it to the field's type. unbind nulls the
 * fields and the stored target, so the fragment stops holding the old views.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    target.monthTv = Utils.findRequiredViewAsType(source, R.id.fragment_home_calendar_month_tv, "field 'monthTv'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.fragment_home_calendar_view, "field 'calendarView'", CompactCalendarView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.fragment_home_calendar_search_et, "field 'searchEt'", EditText.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.fragment_home_calendar_list, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthTv = null;
    target.calendarView = null;
    target.searchEt = null;
    target.listRv = null;
  }
}
