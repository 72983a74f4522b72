package com.cytevia.mevo.views.activities.movieRecording.other;

/**
 * Told by a video controller when a recording has ended and its data starts being processed.
 */
public interface OnDataProcessingStart {
    void onDataProcessingStarted();
}
