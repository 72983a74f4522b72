/*
 * Follows the same trigger timing as the continuous-capture controller but records nothing. After
 * the post-trigger time, it builds a VideoInfo naming the configured file path and reports the
 * configured pre, post and impact times to the finish listener. start() runs the warm-up timer
 * that sets isReady. takeVideo() notifies the started listener, schedules the report and signals
 * data processing straight away. stopTimers cancels both timers.
 */
package com.cytevia.mevo.utils.video.recording;

import android.content.Context;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.views.activities.movieRecording.other.OnDataProcessingStart;

import java.util.Timer;
import java.util.TimerTask;

public class NoVideoVideoController implements VideoController {
    private static final String TAG = NoVideoVideoController.class.getCanonicalName();
    /**
     * Milliseconds, converted from the seconds given to the constructor, so 1.5f becomes 1500.
     */
    private final long preTime;
    private final long postTime;
    private final String filePath;
    private boolean isReady = false;
    private OnVideoProcessingFinished listener;
    private Timer preTimeTimer;
    private Timer postTimeTimer;
    /**
     * Assigned only in the constructor, so the reported pre and impact times always equal preTime.
     */
    private int finalPreTimeValue;
    private long takeVideoTimestamp;
    private long preTimeStartTimestamp;
    private boolean wasntReady;
    private OnVideoRecordingStartedListener onVideoRecordingStartedListener;
    private OnDataProcessingStart onDataProcessingStartListener;

    public NoVideoVideoController(final float preTime, final float postTime, String filePath, Context context) {
        this.preTime = (long) (preTime * 1000);
        this.postTime = (long) (postTime * 1000);
        this.finalPreTimeValue = (int) this.preTime;
        this.filePath = filePath;
    }

    @Override
    public void setOnControlsLockChangedListener(OnControlsLockChanged lockListener) {

    }

    @Override
    public void setOnDataProcessingStartListener(OnDataProcessingStart onDataProcessingStartListener) {
        this.onDataProcessingStartListener = onDataProcessingStartListener;
    }

    private void launchOnFinishProcessingEvent(VideoInfo status, int postTimeValue, String fileName) {
        if (listener != null) {
            // Overwrites the impact and pre times with finalPreTimeValue; with preTime 2000 both
            // end up as 2000.
            status.setImpactTime(finalPreTimeValue);
            status.setPreTime(finalPreTimeValue);
            status.setPostTime(postTimeValue);
            status.setFileName(fileName);
            listener.onFinish(status);
        }
    }

    @Override
    public void start() {
        LoggerFS.mainLogger().d(TAG, "start pre timer");
        preTimeTimer = new Timer("preTimeTimer");
        preTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                isReady = true;
                LoggerFS.mainLogger().d(TAG, "end pre time");
            }
        }, preTime);
        preTimeStartTimestamp = System.currentTimeMillis();
    }

    @Override
    public void takeVideo(final BeginTrackingMessage message) {
        takeVideoTimestamp = System.currentTimeMillis() - message.triggerOffsetMs;
        if (onVideoRecordingStartedListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Passes preTime as the pre-trigger length, the same value the finish event
                    // later reports.
                    onVideoRecordingStartedListener.onVideoRecordingStarted(message.triggerOffsetMs, preTime, filePath);
                }
            }).start();
        }

        LoggerFS.mainLogger().d(TAG, "start post timer");
        final Timer shotTimer = new Timer("postTimeTimer");
        postTimeTimer = shotTimer;
        wasntReady = !isReady;
        // Fires postTime after the trigger: postTime 3000 and offset 500 give a 2500 ms delay. An
        // offset above postTime makes the delay negative, and Timer.schedule then throws
        // IllegalArgumentException.
        postTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LoggerFS.mainLogger().d(TAG, "take video");
                VideoInfo info = new VideoInfo();
                info.setFileName(filePath);
                info.setPostTime((int) postTime);
                info.setPreTime((int) preTime);
                info.setImpactTime((int) preTime);
                launchOnFinishProcessingEvent(info, (int) postTime, filePath);
                info.setOrientation(VideoInfo.Orientation.Landscape);
                shotTimer.cancel();
            }
        }, postTime - message.triggerOffsetMs);
        // Runs right after scheduling, so listeners hear that processing started up to postTime
        // before the finish event arrives.
        if(onDataProcessingStartListener != null) {
            onDataProcessingStartListener.onDataProcessingStarted();
        }
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void setOnVideoProcessingFinishedListener(OnVideoProcessingFinished listener) {
        this.listener = listener;
    }

    @Override
    public void setOnVideoRecordingStarted(OnVideoRecordingStartedListener onVideoRecordingStartedListener) {
        this.onVideoRecordingStartedListener = onVideoRecordingStartedListener;
    }

    @Override
    public void stopTimers() {
        // Cancelling the post timer before it fires means the finish listener is never called for
        // that trigger.
        if (preTimeTimer != null) {
            preTimeTimer.cancel();
            preTimeTimer.purge();
        }
        if (postTimeTimer != null) {
            postTimeTimer.cancel();
            postTimeTimer.purge();
        }
    }
}
