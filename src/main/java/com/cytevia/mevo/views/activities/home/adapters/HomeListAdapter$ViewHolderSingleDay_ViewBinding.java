/*
 * Attaches the six views of a day-summary row to a ViewHolderSingleDay. The constructor looks each
 * one up by id in source and casts it to the field's type. unbind sets all six fields and the
 * stored target back to null, so the holder no longer keeps the row's views.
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

public class HomeListAdapter$ViewHolderSingleDay_ViewBinding implements Unbinder {
  private HomeListAdapter.ViewHolderSingleDay target;

  @UiThread
  public HomeListAdapter$ViewHolderSingleDay_ViewBinding(HomeListAdapter.ViewHolderSingleDay target,
      View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name is what the lookup reports if the id is
    // absent or the view has another type.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_date_tv, "field 'dateTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_name_tv, "field 'nameTv'", TextView.class);
    target.numberOfSwingsTv = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_number_of_swings_tv, "field 'numberOfSwingsTv'", TextView.class);
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_image, "field 'firstImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_home_day_summary_root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.ViewHolderSingleDay target = this.target;
    // Clearing target before the fields means a repeated unbind throws here instead of nulling the
    // holder a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.nameTv = null;
    target.numberOfSwingsTv = null;
    target.firstImage = null;
    target.progressBar = null;
    target.root = null;
  }
}
