/*
 * Contract for a recording controller: it starts recording, reports readiness, reacts to a
 * tracking trigger through takeVideo() and reports progress to the registered listeners, while
 * stopTimers() cancels pending timed work.
 */
package com.cytevia.mevo.utils.video.recording;

import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.views.activities.movieRecording.other.OnDataProcessingStart;

public interface VideoController
{
    void setOnDataProcessingStartListener(OnDataProcessingStart l);
    void start();
    void takeVideo(BeginTrackingMessage message);
    boolean isReady();
    void setOnVideoProcessingFinishedListener(OnVideoProcessingFinished l);
    void setOnVideoRecordingStarted(OnVideoRecordingStartedListener l);

    void stopTimers();
    void setOnControlsLockChangedListener(OnControlsLockChanged onControlsLockChanged);
}
