/*
 * Contract for a fragment whose recording is started and stopped by hand; stop returns the
 * recorded video's info.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import com.cytevia.mevo.utils.video.recording.VideoInfo;

public interface ManualRecodringControllableFragment {
    void start();

    VideoInfo stop();
}
