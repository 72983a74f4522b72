/*
 * Drives playback time for a set of inputs from a TimeSource. play sets the run flag and starts a
 * loop thread. Each cycle of about 33 ms, that thread reads the source's position, divides it by
 * the capture-to-playback frame rate ratio and hands it to every input and to the time listener on
 * a newly started thread. pause, or the source's finished callback, clears the flag, and the loop
 * then exits and fires the stop listener. setTimeSource must come before play, pause or seek. It
 * also wires the prepared callback so that it seeks to startPlaybackFrom.
 */
package com.cytevia.mevo.utils.video.playback;

import com.cytevia.loggerfs.logger.LoggerFS;

import java.util.ArrayList;

public class MainSynchronizer {

    private static final String TAG = "MainSynchronizer";
    private static final String SYNCHRONIZER_THREAD_NAME = "Main synchronizer loop";

    /**
     * In microseconds: 33333 us is about 1/30 s.
     */
    public static final long ONE_CYCLE_DURATION = 33333L; // for 30 fps, for 60fps divide by 2

    /**
     * Read only when the source reports it is prepared, so it must be set before that happens.
     */
    private long startPlaybackFrom = 0;

    private TimeSource timeSource;
    private ArrayList<SynchronizableInput> inputs = new ArrayList<>();
    // after dividing timeDivider we always have current position in one of the captured frames
    private long timeDivider; // capture fps / playback fps
    /**
     * Taken once from the source in setTimeSource and not refreshed later.
     */
    private long overalDuration;
    private long currentTime;
    /**
     * Volatile because pause and the finished callback write it on other threads while the loop
     * thread reads it.
     */
    private volatile boolean shouldRun;
    private Thread mainLoopThread;
    private long loopStart;
    private long loopEnd;
    private long sleepTimeUs;
    private OnTimeUpdateListener onTimeUpdateListener;
    private OnPlaybackStopListener onPlaybackStopListener;
    private TimeSource.OnPlaybackFinishedListener onPlaybackFinishedListener;

    public long getOveralDuration() {
        return overalDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setStartPlaybackFrom(long startPlaybackFrom) {
        this.startPlaybackFrom = startPlaybackFrom;
    }

    public void setTimeSource(TimeSource timeSource) {
        this.timeSource = timeSource;
        // Replaces any listener the source had. The outer listener is called first, then the loop
        // is told to stop.
        this.timeSource.setOnPlaybackFinishedListener(new TimeSource.OnPlaybackFinishedListener() {
            @Override
            public void onPlaybackFinished() {
                if(onPlaybackFinishedListener != null) {
                    onPlaybackFinishedListener.onPlaybackFinished();
                }
                shouldRun = false;
            }
        });
        this.timeSource.setOnPlaybackPreparedListener(new TimeSource.OnPlaybackPreparedListener() {
            @Override
            public void onPlaybackPrepared() {
                // Every prepare, not only the first, jumps to startPlaybackFrom.
                seek(startPlaybackFrom);
            }
        });
        // Integer division. Capture 120 and playback 30 gives 4. Capture 25 and playback 30 gives
        // 0, which the next line raises to 1. A playback fps of 0 makes this throw
        // ArithmeticException.
        timeDivider = timeSource.getCapturingFps()/timeSource.getPlaybackFps();
        timeDivider = timeDivider == 0 ? 1 : timeDivider;
        overalDuration = timeSource.getVideoDuration();
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener onTimeUpdateListener) {
        this.onTimeUpdateListener = onTimeUpdateListener;
    }

    public void setOnPlaybackStopListener(OnPlaybackStopListener onPlaybackStopListener) {
        this.onPlaybackStopListener = onPlaybackStopListener;
    }

    public void setOnPlaybackFinishedListener(TimeSource.OnPlaybackFinishedListener onPlaybackFinishedListener) {
        this.onPlaybackFinishedListener = onPlaybackFinishedListener;
    }

    public void addInput(SynchronizableInput input) {
        inputs.add(input);
    }

    public void removeInput(SynchronizableInput input) {
        inputs.remove(input);
    }

    public void clearInputsList() {
        inputs.clear();
    }

    public void play() {
        // The flag is set before the thread starts, so the loop does not exit on its first check.
        shouldRun = true;
        startMainLoopThread();
        timeSource.play();
    }

    private void startMainLoopThread() {
        // If a previous loop thread is still alive, for example still sleeping after pause, it is
        // reused rather than a second loop being started.
        if(mainLoopThread == null || !mainLoopThread.isAlive()) {
            mainLoopThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runMainLoop();
                }
            }, SYNCHRONIZER_THREAD_NAME);
            mainLoopThread.start();
        }
    }

    private void runMainLoop() {
        while(shouldRun) {
            loopStart = System.nanoTime();
            // With divider 4, a real time of 4003 gives 1000.
            currentTime = timeSource.getCurrentRealTime()/timeDivider;

            // Refresh runs off the loop thread, so slow inputs do not delay the next cycle. It
            // reads the shared currentTime field when it runs, not when it is spawned.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (SynchronizableInput input : inputs) {
                        input.executeRefresh(currentTime);
                    }
                    if(onTimeUpdateListener != null) {
                        // Scaled back up for the listener. 1000 times 4 gives 4000, so the
                        // remainder dropped by the division is lost.
                        onTimeUpdateListener.onTimeUpdate(currentTime*timeDivider);
                    }
                }
            }).start();
            loopEnd = System.nanoTime();
            // Elapsed time in nanoseconds is converted to microseconds and subtracted from the
            // cycle. For example, 2000 us of work leaves 31333 us to sleep.
            sleepTimeUs = ONE_CYCLE_DURATION-((loopEnd-loopStart)/1000);
            // Leftovers of 100 us or less are skipped. An overrun gives a negative value, which
            // also skips the sleep.
            if(sleepTimeUs > 100) {
                try {
                    // Split into milliseconds and nanoseconds. 31333 us becomes 31 ms plus 333000
                    // ns.
                    Thread.sleep(sleepTimeUs/1000, (int)(sleepTimeUs%1000)*1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged. The loop goes on while shouldRun is still true.
                    LoggerFS.mainLogger().exception(TAG, e);
                }
            }
        }
        // Fires on the loop thread, after the last cycle has finished.
        if(onPlaybackStopListener != null) {
            onPlaybackStopListener.onPlaybackStop();
        }
    }

    public void pause() {
        timeSource.pause();
        // The loop stops only after its current sleep, so one more refresh may follow the pause.
        shouldRun = false;
    }

    public void seek(long position) {
        // Works whether or not the loop is running, by doing one immediate refresh at the new
        // position.
        timeSource.seek(position);
        // As in the loop, inputs receive the position divided by timeDivider and the listener
        // receives it scaled back up.
        currentTime = timeSource.getCurrentRealTime()/timeDivider;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SynchronizableInput input : inputs) {
                    input.executeRefresh(currentTime);
                }
                if(onTimeUpdateListener != null) {
                    onTimeUpdateListener.onTimeUpdate(currentTime*timeDivider);
                }
            }
        }).start();
    }

    public interface OnTimeUpdateListener {
        void onTimeUpdate(long time);
    }

    public interface OnPlaybackStopListener {
        void onPlaybackStop();
    }
}
