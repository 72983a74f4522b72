/*
 * Turns a continuously running camera capture into one clip around a trigger. start() times a
 * warm-up window, and takeVideo() notes the trigger moment and, after the post-trigger time, asks
 * the fragment to save its recording. When the fragment reports the file saved, the callback trims
 * that recording with FFmpeg to the window from preTime before the trigger to postTime after it.
 * It then deletes the untrimmed file and hands a VideoInfo with the final pre and post times to
 * the finish listener. Wall-clock millisecond timestamps are shared between the timer threads and
 * the save callback.
 */
package com.cytevia.mevo.utils.video.recording;

import android.content.Context;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.utils.FFMpegUtils;
import com.cytevia.mevo.views.activities.movieRecording.fragments.ContinuousCaptureFragment;
import com.cytevia.mevo.views.activities.movieRecording.other.OnDataProcessingStart;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ContinuousCaptureVideoController implements VideoController {
    private static final String TAG = ContinuousCaptureVideoController.class.getCanonicalName();
    /**
     * Pre- and post-trigger durations in milliseconds, converted from the seconds given to the
     * constructor, so 2.5f becomes 2500.
     */
    private final long preTime;
    private final long postTime;
    private final ContinuousCaptureFragment cameraFragment;
    private final String filePath;
    private boolean isReady = false;
    private OnVideoProcessingFinished listener;
    private Timer preTimeTimer;
    private Timer postTimeTimer;
    /**
     * Pre-trigger length actually kept. It is set by trimVideo and read by the finish event, so it
     * is only meaningful after a trim.
     */
    private int finalPreTimeValue;
    /**
     * Wall-clock moment of the trigger, back-dated by the trigger offset in takeVideo and again by
     * the send delay in trimVideo.
     */
    private long takeVideoTimestamp;
    private long preTimeStartTimestamp;
    /**
     * Records whether the trigger came before the warm-up timer fired, in which case trimVideo
     * starts the clip at preTimeStartTimestamp.
     */
    private boolean wasntReady;
    private OnVideoRecordingStartedListener onVideoRecordingStartedListener;
    private OnDataProcessingStart onDataProcessingStartListener;
    private final FFMpegUtils ffMpegUtils;
    /**
     * Nanoseconds between the message's triggerSendTimestamp and its arrival, measured with
     * System.nanoTime().
     */
    private long msgSendDelay;

    public ContinuousCaptureVideoController(final float preTime, final float postTime, ContinuousCaptureFragment cameraFragment, String filePath, Context context) {
        this.preTime = (long) (preTime * 1000);
        this.postTime = (long) (postTime * 1000);
        this.cameraFragment = cameraFragment;
        // The save callback drives the rest of the pipeline. It reads the constructor's filePath
        // and float postTime directly, not the fields assigned below.
        this.cameraFragment.setOnFileSavingFinishListener(new ContinuousCaptureFragment.OnFileSavingFinishListener() {
            @Override
            public void execute(VideoInfo videoInfo) {
                if (onDataProcessingStartListener != null) {
                    onDataProcessingStartListener.onDataProcessingStarted();
                }
                // Trim must come before the delete because it reads the fragment's last recording
                // path. It must also come before the finish event because it sets
                // finalPreTimeValue.
                trimVideo();
                deleteObsoleteRecording();
                launchOnFinishProcessingEvent(videoInfo, (int) (postTime * 1000), filePath);
            }
        });
        this.filePath = filePath;
        ffMpegUtils = new FFMpegUtils(context);
    }

    /**
     * Does nothing without a listener; otherwise it stamps the times and file name onto the
     * fragment's VideoInfo before passing it on.
     */
    private void launchOnFinishProcessingEvent(VideoInfo status, int postTimeValue, String fileName) {
        if (listener != null) {
            status.setPreTime(finalPreTimeValue);
            status.setPostTime(postTimeValue);
            status.setFileName(fileName);
            listener.onFinish(status);
        }
    }

    @Override
    public void setOnControlsLockChangedListener(OnControlsLockChanged lockListener) {

    }

    @Override
    public void setOnDataProcessingStartListener(OnDataProcessingStart onDataProcessingStartListener) {
        this.onDataProcessingStartListener = onDataProcessingStartListener;
    }

    @Override
    public void start() {
        LoggerFS.mainLogger().d(TAG, "start pre timer");
        // Until this timer fires, isReady stays false. Cancelling it through stopTimers before
        // then leaves isReady false.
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
        msgSendDelay = System.nanoTime() - message.triggerSendTimestamp;
        // triggerOffsetMs says how long ago the trigger happened, so subtracting it dates the
        // trigger itself.
        takeVideoTimestamp = System.currentTimeMillis() - message.triggerOffsetMs;
        LoggerFS.mainLogger().d(TAG, "before recording started event listener");
        if (onVideoRecordingStartedListener != null) {
            // The started listener runs on its own thread, so its work does not hold up scheduling
            // of the post timer.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onVideoRecordingStartedListener.onVideoRecordingStarted(message.triggerOffsetMs, preTime, filePath);
                }
            }).start();
        }

        LoggerFS.mainLogger().d(TAG, "start post timer");
        final Timer shotTimer = new Timer("postTimeTimer");
        postTimeTimer = shotTimer;
        wasntReady = !isReady;
        // Delay is postTime minus the offset so saving starts postTime after the trigger: postTime
        // 3000 and offset 300 fire after 2700 ms. An offset above postTime gives a negative delay,
        // which Timer.schedule rejects with IllegalArgumentException.
        postTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LoggerFS.mainLogger().d(TAG, "take video after: " + (System.currentTimeMillis() - takeVideoTimestamp));
                LoggerFS.mainLogger().d(TAG, "take video method timestamp: " + System.currentTimeMillis());
                cameraFragment.takeVideo(takeVideoTimestamp);
                // Cancelling from inside the task ends this one-shot timer's thread after its
                // single run.
                shotTimer.cancel();
            }
        }, postTime - message.triggerOffsetMs);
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
        // Each timer exists only after start or takeVideo has run, hence the null checks; cancel
        // drops pending tasks and ends the timer thread.
        if (preTimeTimer != null) {
            preTimeTimer.cancel();
            preTimeTimer.purge();
        }
        if (postTimeTimer != null) {
            postTimeTimer.cancel();
            postTimeTimer.purge();
        }
    }

    /**
     * Example: preTime 2500, postTime 3000, trigger T and an 8,000,000 ns send delay give T' = T -
     * 8, start T' - 2500, stop T' + 3000 and finalPreTimeValue 2500. If the trigger came during
     * warm-up, the start is clamped to when start() ran, so a trigger 1200 ms after start keeps
     * only about 1200 ms.
     */
    private void trimVideo() {
        long sendDelayMs = msgSendDelay / 1000000;

        // Integer division turns the nanosecond delay into whole milliseconds before it moves the
        // trigger moment back.
        takeVideoTimestamp -= sendDelayMs;
        long startTimestamp = takeVideoTimestamp - preTime;

        if (wasntReady) {
            startTimestamp = preTimeStartTimestamp;
        }
        long stopTimestamp = takeVideoTimestamp + postTime;
        finalPreTimeValue = (int) (takeVideoTimestamp - startTimestamp);
        LoggerFS.mainLogger().d(TAG, String.format("trim video: startTimestamp=%s stopTimestamp=%s filepath=%s", startTimestamp,
            stopTimestamp, filePath));
        ffMpegUtils.trimVideo(startTimestamp, startTimestamp, stopTimestamp, cameraFragment.lastVideoFilePath(), filePath);
    }

    /**
     * Removes the fragment's full recording after trimVideo has been handed its path; a file that
     * is already gone is skipped.
     */
    private void deleteObsoleteRecording() {
        File file = new File(cameraFragment.lastVideoFilePath());
        if (file.exists()) {
            file.delete();
        }
    }
}
