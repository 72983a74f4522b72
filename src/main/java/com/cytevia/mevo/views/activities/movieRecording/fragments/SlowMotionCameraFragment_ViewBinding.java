/*
 * Fills and clears the fragment's textureView: the constructor finds the camera_texture view in
 * the inflated layout and casts it, failing if it is missing. unbind nulls the field.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.movieRecording.other.AutoFitTextureView;

public class SlowMotionCameraFragment_ViewBinding implements Unbinder {
  private SlowMotionCameraFragment target;

  @UiThread
  public SlowMotionCameraFragment_ViewBinding(SlowMotionCameraFragment target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.camera_texture, "field 'textureView'", AutoFitTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlowMotionCameraFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
  }
}
