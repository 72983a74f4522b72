/*
 * Fills the activity's top bar field from the view hierarchy and clears it on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.cytevia.mevo.views.activities.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.TopBarView;

public class RemoveVideoFromCloudActivity_ViewBinding implements Unbinder {
  private RemoveVideoFromCloudActivity target;

  @UiThread
  public RemoveVideoFromCloudActivity_ViewBinding(RemoveVideoFromCloudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveVideoFromCloudActivity_ViewBinding(RemoveVideoFromCloudActivity target, View source
      ) {
    this.target = target;

    // Throws if the view is missing or not a TopBarView.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.activity_remove_video_from_cloud_top_bar, "field 'topBar'", TopBarView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RemoveVideoFromCloudActivity target = this.target;
    // Calling unbind twice throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
  }
}
