/*
 * Callback reporting a recording start with trigger offset, pre-time and file name.
 */
package com.cytevia.mevo.utils.video.recording;

public interface OnVideoRecordingStartedListener {
    void onVideoRecordingStarted(long impactOffsetMs, long preTimeMs, String fileName);
}
