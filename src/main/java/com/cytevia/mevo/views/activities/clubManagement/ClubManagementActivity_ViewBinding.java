/*
 * Binds and clears the top bar view of a ClubManagementActivity for ButterKnife, which
 * ButterKnife.bind in the activity uses to fill the annotated field.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.TopBarView;

public class ClubManagementActivity_ViewBinding implements Unbinder {
  private ClubManagementActivity target;

  @UiThread
  public ClubManagementActivity_ViewBinding(ClubManagementActivity target) {
    // Without an explicit root, the window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubManagementActivity_ViewBinding(ClubManagementActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.club_management_activity_top_bar, "field 'topBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubManagementActivity target = this.target;
    // A second unbind throws, since the target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
  }
}
