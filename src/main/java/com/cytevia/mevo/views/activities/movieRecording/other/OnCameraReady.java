package com.cytevia.mevo.views.activities.movieRecording.other;

/**
 * Told by a camera fragment once its camera is open and the preview runs, so recording can start.
 */
public interface OnCameraReady {
    void onCameraReady();
}
