/*
 * Binds the six view fields of a session row holder (date, name, shot counter, thumbnail, progress
 * bar and root layout) to views found by id, and sets them all back to null on unbind.
 */
package com.cytevia.mevo.views.activities.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class HomeCalendarAdapter$ViewHolderSingleRecord_ViewBinding implements Unbinder {
  private HomeCalendarAdapter.ViewHolderSingleRecord target;

  @UiThread
  public HomeCalendarAdapter$ViewHolderSingleRecord_ViewBinding(
      HomeCalendarAdapter.ViewHolderSingleRecord target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or has the wrong view type, so
    // the binding fails at once instead of leaving a null field.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_date_tv, "field 'dateTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_name_tv, "field 'nameTv'", TextView.class);
    target.counterTv = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_number_of_swings_tv, "field 'counterTv'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_image, "field 'thumbnail'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCalendarAdapter.ViewHolderSingleRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw instead of nulling the fields twice.
    this.target = null;

    target.dateTv = null;
    target.nameTv = null;
    target.counterTv = null;
    target.thumbnail = null;
    target.progressBar = null;
    target.root = null;
  }
}
