/*
 * Looks up the four column views by id in the fragment's layout and stores them in the fragment's
 * fields, checking that each is an EditClubColumnView; unbind clears those fields. A missing id or
 * a view of another type makes the lookup throw, and the message names the field.
 */
package com.cytevia.mevo.views.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.EditClubColumnView;

public class ClubManagementFragment_ViewBinding implements Unbinder {
  private ClubManagementFragment target;

  @UiThread
  public ClubManagementFragment_ViewBinding(ClubManagementFragment target, View source) {
    this.target = target;

    target.woodColumn = Utils.findRequiredViewAsType(source, R.id.fragment_club_management_wood_column, "field 'woodColumn'", EditClubColumnView.class);
    target.ironColumn = Utils.findRequiredViewAsType(source, R.id.fragment_club_management_iron_column, "field 'ironColumn'", EditClubColumnView.class);
    target.hybridColumn = Utils.findRequiredViewAsType(source, R.id.fragment_club_management_hybrid_column, "field 'hybridColumn'", EditClubColumnView.class);
    target.wedgeColumn = Utils.findRequiredViewAsType(source, R.id.fragment_club_management_wedge_column, "field 'wedgeColumn'", EditClubColumnView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubManagementFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its views after unbind.
    target.woodColumn = null;
    target.ironColumn = null;
    target.hybridColumn = null;
    target.wedgeColumn = null;
  }
}
