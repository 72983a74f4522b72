/*
 * Connects the fragment's RecyclerView field to its layout and clears it again. The constructor
 * finds the view by id in the inflated layout and assigns it to listRv. unbind nulls that field
 * and may run only once.
 */
package com.cytevia.mevo.views.activities.share.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class InstructorListFragment_ViewBinding implements Unbinder {
  private InstructorListFragment target;

  @UiThread
  public InstructorListFragment_ViewBinding(InstructorListFragment target, View source) {
    this.target = target;

    target.listRv = Utils.findRequiredViewAsType(source, R.id.fragment_couch_list_rv, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructorListFragment target = this.target;
    // The target is cleared before the field, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listRv = null;
  }
}
