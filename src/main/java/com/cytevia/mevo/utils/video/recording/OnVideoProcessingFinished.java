/*
 * Callback receiving the VideoInfo of a finished recording.
 */
package com.cytevia.mevo.utils.video.recording;

public interface OnVideoProcessingFinished {
    void onFinish(VideoInfo status);
}
