/*
 * Connects the video fragment's RecyclerView field to its inflated layout and releases it. The
 * constructor looks the view up by id and assigns listRv. unbind nulls the field after marking the
 * binder spent, so it works only once.
 */
package com.cytevia.mevo.views.activities.share.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class VideoOnCloudFragment_ViewBinding implements Unbinder {
  private VideoOnCloudFragment target;

  @UiThread
  public VideoOnCloudFragment_ViewBinding(VideoOnCloudFragment target, View source) {
    this.target = target;

    target.listRv = Utils.findRequiredViewAsType(source, R.id.fragment_video_on_cloud_rv, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoOnCloudFragment target = this.target;
    // The target is checked and cleared before the field is touched, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listRv = null;
  }
}
