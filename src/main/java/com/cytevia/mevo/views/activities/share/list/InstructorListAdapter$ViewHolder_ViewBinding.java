/*
 * Connects an instructor row's four child views to the holder's fields and later releases them.
 * The constructor finds each view by id in the inflated row and casts it to the field's type. If a
 * view is missing, the error message names the field. unbind nulls all four after marking itself
 * cleared, so a repeat call throws.
 */
package com.cytevia.mevo.views.activities.share.list;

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

public class InstructorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InstructorListAdapter.ViewHolder target;

  @UiThread
  public InstructorListAdapter$ViewHolder_ViewBinding(InstructorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_instructor_list_iv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_instructor_list_tv, "field 'nameTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_instructor_list_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_instructor_list_root_ll, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructorListAdapter.ViewHolder target = this.target;
    // Checked first, so a second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.progressBar = null;
    target.root = null;
  }
}
