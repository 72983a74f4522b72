/*
 * A playback clock as MainSynchronizer uses it: transport controls, current position, capture and
 * playback frame rates, total duration, and callbacks for prepared and finished.
 */
package com.cytevia.mevo.utils.video.playback;

public interface TimeSource {
    void play();
    void pause();
    void seek(long position);
    /**
     * MoviePlayerController reports this in milliseconds, the same unit its seek takes.
     */
    long getCurrentRealTime();
    void setOnPlaybackFinishedListener(OnPlaybackFinishedListener onPlaybackFinishedListener);
    void setOnPlaybackPreparedListener(OnPlaybackPreparedListener onPlaybackPreparedListener);
    long getCapturingFps();
    long getPlaybackFps();
    long getVideoDuration();

    interface OnPlaybackFinishedListener {
        void onPlaybackFinished();
    }

    interface OnPlaybackPreparedListener {
        void onPlaybackPrepared();
    }
}
