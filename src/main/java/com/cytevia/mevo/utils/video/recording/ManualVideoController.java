/*
 * Toggles manual recording. The first accepted takeVideo starts the camera fragment, either at
 * once or after the trigger offset. The next accepted call stops the fragment, measures the saved
 * file's length and reports it as the post time. Each accepted call locks the controls, and a 500
 * ms timer unlocks them, so presses closer together than that are ignored. isRecording decides
 * which branch a call takes, while isReady turns true only once the fragment has actually started.
 */
package com.cytevia.mevo.utils.video.recording;

import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.views.activities.movieRecording.fragments.ManualRecodringControllableFragment;
import com.cytevia.mevo.views.activities.movieRecording.other.OnDataProcessingStart;

import java.util.Timer;
import java.util.TimerTask;

public class ManualVideoController implements VideoController {
    /**
     * Milliseconds the controls stay locked after each accepted press.
     */
    private static final int CONTROLS_UNLOCK_DELAY = 500;
    private final ManualRecodringControllableFragment cameraFragment;
    private final String outputPath;
    private OnControlsLockChanged lockListener;
    private boolean isRecording = false;
    private boolean isReady = false;
    private boolean locked;
    private OnVideoProcessingFinished listener;
    private OnVideoRecordingStartedListener onVideoRecordingStartedListener;
    private OnDataProcessingStart onDataProcessingStartListener;

    public ManualVideoController(ManualRecodringControllableFragment cameraFragment, String outputPath) {

        this.cameraFragment = cameraFragment;
        this.outputPath = outputPath;
    }

    @Override
    public void setOnControlsLockChangedListener(OnControlsLockChanged lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    public void setOnDataProcessingStartListener(OnDataProcessingStart onDataProcessingStartListener) {
        this.onDataProcessingStartListener = onDataProcessingStartListener;
    }

    @Override
    public void start() {
    }

    @Override
    public void takeVideo(final BeginTrackingMessage message) {
        // Returns while the unlock timer is still pending, which debounces repeated presses.
        if (locked) {
            return;
        }
        if (onVideoRecordingStartedListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Manual clips have no pre-trigger buffer, so the pre time is reported as 0.
                    onVideoRecordingStartedListener.onVideoRecordingStarted(message.triggerOffsetMs, 0, outputPath);
                }
            }).start();
        }
        locked = true;
        // false means locked, matching the unlocked parameter of OnControlsLockChanged.
        fireControlsLockStateEvent(false);
        startControlUnlockTimer();
        if (!isRecording) {
            // Set at once, even when the real start is delayed, so the next accepted press takes
            // the stop branch.
            isRecording = true;
            if (message.triggerOffsetMs > 0) {
                startDelayedRecording(message.triggerOffsetMs);
            } else {
                cameraFragment.start();
                isReady = true;
            }
        } else {
            VideoInfo videoInfo = cameraFragment.stop();
            isRecording = false;

            if (onDataProcessingStartListener != null) {
                onDataProcessingStartListener.onDataProcessingStarted();
            }

            // Length in milliseconds comes from the file's metadata. It is 0 if the metadata can't
            // be read, and an IllegalArgumentException is thrown if the file is missing.
            int videoLenght = (int) RecordingVideoUtils.getVideoLenght(videoInfo.getFileName());
            videoInfo.setPostTime(videoLenght);
            listener.onFinish(videoInfo);
        }
    }

    private void fireControlsLockStateEvent(boolean state) {
        if (lockListener != null) {
            lockListener.onControlsLockStateChanged(state);
        }
    }

    /**
     * One-shot timer that cancels itself after starting the fragment, which ends its thread.
     */
    private void startDelayedRecording(long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cameraFragment.start();
                isReady = true;
                timer.cancel();
            }
        }, delay);
    }

    /**
     * Runs on a timer thread, so lock listeners receive the unlock callback off the caller's
     * thread, 500 ms after the lock.
     */
    private void startControlUnlockTimer() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fireControlsLockStateEvent(true);
                locked = false;
                timer.cancel();
            }
        }, CONTROLS_UNLOCK_DELAY);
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
    }
}
