/*
 * Finds the view with id camera_texture in the inflated layout, checks that it is an
 * AutoFitTextureView, and assigns it to the fragment's cameraTextureView. unbind clears that field
 * and the stored target.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.movieRecording.other.AutoFitTextureView;

public class ContinuousCaptureFragment_ViewBinding implements Unbinder {
  private ContinuousCaptureFragment target;

  @UiThread
  public ContinuousCaptureFragment_ViewBinding(ContinuousCaptureFragment target, View source) {
    this.target = target;

    target.cameraTextureView = Utils.findRequiredViewAsType(source, R.id.camera_texture, "field 'cameraTextureView'", AutoFitTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinuousCaptureFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraTextureView = null;
  }
}
