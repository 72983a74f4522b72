/*
 * Callback that a camera fragment uses to report camera errors and to get the path and name for
 * the output video file.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

public interface CameraFragmentListener {
    public void onCameraError(Exception e);

    String getVideoFilePathWithName();
}
