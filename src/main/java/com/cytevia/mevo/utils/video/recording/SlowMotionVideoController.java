/*
 * Records a slow-motion clip around a tracking trigger. start() begins camera recording and arms
 * two timers: one marks the controller ready after the pre time, and the other gives up after two
 * minutes. When takeVideo() gets a trigger message, it records when the event happened, cancels
 * the timeout and arms a post-time timer. That timer stops the camera, cuts the raw file with
 * FFmpeg into filePath, deletes the raw file and hands the filled VideoInfo to the finish
 * listener. Timestamps are milliseconds from System.nanoTime(), and each Timer runs its callbacks
 * on its own thread.
 */
package com.cytevia.mevo.utils.video.recording;

import android.content.Context;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.utils.FFMpegUtils;
import com.cytevia.mevo.views.activities.movieRecording.fragments.SlowMotionCameraFragment;
import com.cytevia.mevo.views.activities.movieRecording.other.OnDataProcessingStart;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SlowMotionVideoController implements VideoController
{
    private static final String TAG = SlowMotionVideoController.class.getCanonicalName();
    /**
     * Time in milliseconds (two minutes) after start() for a trigger to arrive; after it, the raw
     * recording is stopped and discarded.
     */
    private static final long RECORDING_TIMEOUT = 120000;

    /**
     * Pre and post windows in milliseconds, truncated from the seconds given to the constructor,
     * so 1.5 s becomes 1500.
     */
    private final long preTime;
    private final long postTime;
    private final String filePath;
    private final FFMpegUtils ffMpegUtils;
    private final SlowMotionCameraFragment cameraFragment;

    /**
     * Set by the pre-time timer once preTime has passed since start(); takeVideo() copies its
     * inverse into wasntReady to choose how the clip start is trimmed.
     */
    private boolean isReady;
    private OnVideoProcessingFinished listener;

    /**
     * These are millisecond instants on the nanoTime clock: the moment recording began, and the
     * moment the triggering event happened once its reported offset and delivery delay are
     * removed. triggerDelay holds that offset plus delay.
     */
    private long videoRecordStartTimeTimestamp;
    private long takeVideoTimestamp;
    private long msgProcessingDelay;
    private long triggerDelay;
    private String lastRecordingPath;

    private Timer preTimeTimer;
    private Timer postTimeTimer;
    private Timer overalTimer;

    private boolean isRecording;
    private boolean wasntReady;

    /**
     * Pre and post lengths of the trimmed clip, computed by trimVideo() and copied into VideoInfo
     * by fillRecordingVideoInfo().
     */
    private int finalPostTimeValue;
    private int finalPreTimeValue;

    private OnVideoRecordingStartedListener onVideoRecordingStartedListener;
    private OnTimeoutSlomoRecordingListener onTimeoutSlomoRecordingListener;

    private OnDataProcessingStart onDataProcessingStartListener;

    public SlowMotionVideoController(float preTime, float postTime, SlowMotionCameraFragment cameraFragment,
                                     String filePath, Context context)
    {
        this.preTime = (long) (preTime * 1000);
        this.postTime = (long) (postTime * 1000);

        this.cameraFragment = cameraFragment;
        this.filePath = filePath;
        ffMpegUtils = new FFMpegUtils(context);
    }

    @Override public void setOnDataProcessingStartListener(OnDataProcessingStart l)
    {
        this.onDataProcessingStartListener = l;
    }

    @Override public void start()
    {
        LoggerFS.mainLogger().d(TAG, "start controller");
        // The pre-time timer is armed before the camera is asked to record, and the start
        // timestamp is taken only after that call returns, so trim offsets count from then.
        runPreTimeTimer();
        cameraFragment.startRecordingVideo();
        videoRecordStartTimeTimestamp = System.nanoTime() / 1000000;
        runOveralTimer();
    }

    private void runPreTimeTimer()
    {
        LoggerFS.mainLogger().d(TAG, "run pre time timer");
        preTimeTimer = new Timer("preTimeTimerSM");
        preTimeTimer.schedule(new TimerTask()
        {
            @Override public void run()
            {
                isReady = true;
            }
        }, preTime);
    }

    private void runOveralTimer()
    {
        LoggerFS.mainLogger().d(TAG, "run overal time timer");
        overalTimer = new Timer("overalTimerSM");
        overalTimer.schedule(new TimerTask()
        {
            @Override public void run()
            {
                // Acts only if no trigger is being handled; takeVideo() cancels this timer, so
                // this branch runs when no trigger came in time.
                if (!isRecording)
                {
                    lastRecordingPath = stopRecording().getFileName();
                    deleteObsoleteRecording();

                    // when no tracking occurred
                    if (onTimeoutSlomoRecordingListener != null)
                        onTimeoutSlomoRecordingListener.onTimeoutSlomoRecording();
                }
            }
        }, RECORDING_TIMEOUT);
    }

    private void deleteObsoleteRecording()
    {
        LoggerFS.mainLogger().d(TAG, String.format("Deleting %s", lastRecordingPath));
        new File(lastRecordingPath).delete();
    }

    @Override public void takeVideo(final BeginTrackingMessage message)
    {
        LoggerFS.mainLogger().d(TAG, "Take video");
        // Elapsed milliseconds since the message was sent, reading triggerSendTimestamp on the
        // System.nanoTime() clock. Example: triggerOffsetMs 50 and a 30 ms delay put
        // takeVideoTimestamp 80 ms before now and set triggerDelay to 80.
        msgProcessingDelay = (System.nanoTime() - message.triggerSendTimestamp) / 1000000;
        takeVideoTimestamp = System.nanoTime() / 1000000 - message.triggerOffsetMs - msgProcessingDelay;

        if (onVideoRecordingStartedListener != null)
        {
            // The started listener runs on a new thread so takeVideo() does not wait for it; it
            // gets the total trigger delay, preTime and the output path.
            new Thread(new Runnable()
            {
                @Override public void run()
                {
                    onVideoRecordingStartedListener.onVideoRecordingStarted(message.triggerOffsetMs + msgProcessingDelay, preTime,
                                                                            filePath);
                }
            }).start();
        }

        triggerDelay = message.triggerOffsetMs + msgProcessingDelay;

        isRecording = true;
        // Captured at trigger time: a trigger before preTime elapsed makes trimVideo() keep the
        // clip from the recording start instead of cutting preTime before the event.
        wasntReady = !isReady;
        // post time handling
        LoggerFS.mainLogger().d(TAG, "run post time timer");
        // The post timer waits postTime minus the trigger's offset, since that part of the window
        // has already passed; java.util.Timer rejects a negative delay with
        // IllegalArgumentException, so the offset must not exceed postTime.
        runPostTimeTimer(message.triggerOffsetMs);

        if (overalTimer != null)
        {
            overalTimer.cancel();
            overalTimer.purge();
        }
    }

    private void runPostTimeTimer(long triggerOffset)
    {
        final Timer shotTimer = new Timer("postTimeTimerSM");
        postTimeTimer = shotTimer;
        postTimeTimer.schedule(new TimerTask()
        {
            @Override public void run()
            {
                LoggerFS.mainLogger().d(TAG, "after post time executed");
                VideoInfo videoInfo = stopRecording();

                if (onDataProcessingStartListener != null)
                    onDataProcessingStartListener.onDataProcessingStarted();
                // The raw path must be stored before trimVideo() and deleteObsoleteRecording()
                // read it, and fillRecordingVideoInfo() then replaces the file name with the
                // trimmed output path.
                lastRecordingPath = videoInfo.getFileName();

                trimVideo(videoInfo);
                deleteObsoleteRecording();
                fillRecordingVideoInfo(videoInfo);
                listener.onFinish(videoInfo);

                isRecording = false;
                // Cancelling from inside its own task lets the current run finish and then ends
                // this Timer's thread.
                shotTimer.cancel();
            }
        }, postTime - triggerOffset);
    }

    @Override public boolean isReady()
    {
        return isReady;
    }

    /**
     * Must run after trimVideo(), whose computed lengths it copies; the impact time equals the pre
     * length because the clip starts that long before the event.
     */
    public void fillRecordingVideoInfo(VideoInfo videoInfo)
    {
        videoInfo.setFileName(filePath);
        videoInfo.setPostTime(finalPostTimeValue);
        videoInfo.setPreTime(finalPreTimeValue);
        videoInfo.setImpactTime(finalPreTimeValue);
    }

    @Override public void setOnVideoProcessingFinishedListener(OnVideoProcessingFinished l)
    {
        this.listener = l;
    }

    @Override public void setOnVideoRecordingStarted(OnVideoRecordingStartedListener l)
    {
        this.onVideoRecordingStartedListener = l;
    }

    private VideoInfo stopRecording()
    {
        return cameraFragment.stop();
    }

    private void trimVideo(VideoInfo recordVideoInfo)
    {
        // Integer division: 240 fps recorded and 30 fps encoded give a factor of 8. Example:
        // recording start 1000, event 4000, triggerDelay 100, preTime 2000, postTime 1000. Then
        // timeReal is 2800, startTrimTime is 1000 + 8*800 = 7400, finalPostTimeValue is 8000 and
        // endTrimTime is 1000 + 22400 + 8000 = 31400.
        int slowMotionFactor = recordVideoInfo.getRecordingFps() / recordVideoInfo.getEncodingFps();
        long timeReal = (takeVideoTimestamp - videoRecordStartTimeTimestamp - 2 * triggerDelay);
        long startTrimTime = wasntReady ? videoRecordStartTimeTimestamp : videoRecordStartTimeTimestamp + slowMotionFactor * (timeReal - preTime);

        finalPostTimeValue = (int) (slowMotionFactor * postTime);
        long endTrimTime = videoRecordStartTimeTimestamp + slowMotionFactor * timeReal + finalPostTimeValue;
        // After an early trigger, the pre length is the footage before the event rather than the
        // configured preTime.
        if (wasntReady)
        {
            finalPreTimeValue = (int) (takeVideoTimestamp - startTrimTime);
        }
        else
        {
            finalPreTimeValue = (int) preTime;
        }

        ffMpegUtils.trimVideo(videoRecordStartTimeTimestamp, startTrimTime, endTrimTime, lastRecordingPath, filePath);
    }

    public void setOnTimeoutSlomoRecordingListener(OnTimeoutSlomoRecordingListener onTimeoutSlomoRecordingListener)
    {
        this.onTimeoutSlomoRecordingListener = onTimeoutSlomoRecordingListener;
    }

    /**
     * Cancels whichever of the three timers exist, and purge() drops their cancelled tasks; the
     * null checks let it run before start() has created any timer.
     */
    @Override public void stopTimers()
    {
        LoggerFS.mainLogger().d(TAG, "stop timers");
        if (overalTimer != null)
        {
            overalTimer.cancel();
            overalTimer.purge();
        }

        if (preTimeTimer != null)
        {
            preTimeTimer.cancel();
            preTimeTimer.purge();
        }

        if (postTimeTimer != null)
        {
            postTimeTimer.cancel();
            postTimeTimer.purge();
        }
    }

    /**
     * The control-lock listener is accepted but neither stored nor used.
     */
    @Override public void setOnControlsLockChangedListener(OnControlsLockChanged onControlsLockChanged)
    {
    }

    public interface OnTimeoutSlomoRecordingListener
    {
        void onTimeoutSlomoRecording();
    }
}
