/*
 * Connects an app to a Bluetooth LE headband through the galrinix library singleton, and keeps the
 * app-side configuration, connection state, battery state, live data and review data. Opening a
 * connection runs the library's open call in the background, with a 30-second timeout that closes
 * the link again if it has not become CONNECTED. Sampling starts through a repeating one-second
 * check that explicitly asks the library to sample until the handler reports samples. The live
 * data buffer calls back into this object when a recording finishes, and that buffer then becomes
 * the review data. Review data can be loaded from a file, saved, and played back on a 50 ms timer,
 * with listeners notified through copy-on-write lists.
 */
package com.cytevia.galrinix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.interfaces.GalriNixConfigurationListener;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.interfaces.GalriNixConnectionTimeoutListener;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.interfaces.GalriNixPermissionListener;
import com.cytevia.galrinix.interfaces.GalriNixPlaybackListener;
import com.cytevia.galrinix.interfaces.GalriNixReviewDataListener;
import com.cytevia.galrinix.interfaces.GalriNixTriggerListener;
import com.cytevia.galrinix.model.GalriNixBatteryState;
import com.cytevia.galrinix.model.GalriNixConfiguration;
import com.cytevia.galrinix.model.GalriNixConnectionState;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.utils.GalriNixHandler;
import com.galrinix.libfocusband.api.galrinixListener;
import com.galrinix.libfocusband.galrinix;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.cytevia.galrinix.enums.ConnectionStateEnum.CONNECTED;
import static com.cytevia.galrinix.enums.ConnectionStateEnum.DISCONNECTED;
import static com.cytevia.galrinix.enums.ConnectionStateEnum.DISCONNECTING;
import static com.cytevia.galrinix.enums.FocusBanModeEnum.LIVE;
import static com.cytevia.galrinix.enums.FocusBanModeEnum.REVIEW;

/**
 * Listens to its own configuration and connection state, and to the post-trigger event of each
 * live data buffer. Timer tasks run on java.util.Timer background threads, so the notifications
 * fired from playback, timeout and auto-start reach listeners off the caller's thread.
 */
public class GalriNix implements GalriNixConfigurationListener, GalriNixConnectionStateListener, GalriNixTriggerListener {

    private final String TAG = "GalriNix";
    /**
     * Used as both the initial delay and the period of the auto-start check: the first check runs
     * one second after startSampling, then once a second until samples are seen.
     */
    private final int AUTOSTART_SAMPLING_DELAY_MS = 1000;
    /**
     * Each playback tick advances review data by 50 / 1000.0 = 0.05 seconds, which matches the 50
     * ms tick period.
     */
    private final int PLAYBACK_INTERVAL_MS = 50;

    /**
     * Stays null when the constructor skips init or finds no BLE, unless
     * _forceInitializeWithoutBLE later succeeds.
     */
    private galrinix galriNixInstance;
    /**
     * The auto-start timer reads its didReceiveSamples flag to decide whether sampling actually
     * began.
     */
    private GalriNixHandler galriNixHandler;

    // Configuration, battery, and data
    protected GalriNixConfiguration configuration;
    private GalriNixConnectionState connectionState;
    private GalriNixBatteryState batteryState;
    /**
     * Before this reference is replaced, this object is removed as post-trigger listener from the
     * old buffer, so a discarded buffer cannot reach onFinishedRecording.
     */
    private GalriNixData galriNixDataLive;
    /**
     * Replaced by loadGalriNixData, clearReviewData and onFinishedRecording; the playback methods
     * step whichever buffer is current.
     */
    protected GalriNixData galriNixDataReview;
    /**
     * Non-null only while an auto-start check is pending; closeConnection treats that as sampling
     * in progress.
     */
    private Timer autoStartSamplingTimer = null;
    /**
     * A null value means playback is stopped, and isPlaybackStopped and playbackPlayPause depend
     * on that.
     */
    private Timer playbackTimer = null;
    private Timer connectionTimeoutTimer = null;

    private GalriNixPermissionListener permissionListener;
    private GalriNixConnectionTimeoutListener connectionTimeoutListener;
    /**
     * Copy-on-write lists let a listener add or remove itself while a fire loop, possibly on a
     * timer thread, iterates over a snapshot.
     */
    private CopyOnWriteArrayList<GalriNixDataListener> galriNixDataListeners;
    private CopyOnWriteArrayList<GalriNixPlaybackListener> galriNixPlaybackListeners;
    private CopyOnWriteArrayList<GalriNixReviewDataListener> galriNixReviewDataListeners;

    public static final int PERMISSION_REQUEST = 150;

    private Context context;

    /**
     * Set to false by the feature check below, and changed again only by
     * _forceInitializeWithoutBLE; openConnection and closeConnection check it.
     */
    private boolean BLEisSupported = true;
    /**
     * When true, onFinishedRecording switches the configuration to REVIEW mode.
     */
    private boolean changeModeAfterFinishRecording = true;

    /***********************************************************************************************
     * Init
     **********************************************************************************************/

    public GalriNix(Context context, boolean skipInit) {

        // With skipInit, or without BLE support, galriNixInstance and galriNixHandler stay null.
        // openConnection and closeConnection then do nothing.
        this.context = context;

        // Checking whether BLE is supported
        PackageManager pm = context.getPackageManager();
        // The feature check runs before the skipInit branch, so isBLEisSupported is correct even
        // when skipInit is true.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BLEisSupported = false;
        }

        if(!skipInit) {
            if(BLEisSupported) {
                // Init galriNix instance
                this.galriNixInstance = galrinix.getInstance(context);
                this.galriNixInstance.init();
                this.galriNixHandler = new GalriNixHandler(this);
            }
        }
        // Initialize other fields
        this.batteryState = new GalriNixBatteryState();
        this.connectionState = new GalriNixConnectionState();
        // Registering here routes configuration changes to onGalriNixConfigurationDidChange and
        // connection changes to onGalriNixConnectionStateDidChange.
        this.connectionState.addConnectionStateListener(this);
        this.configuration = new GalriNixConfiguration();
        this.configuration.addGalriNixConfigurationListener(this);
        // Must pass false: the listener lists are still null until the lines below, so firing here
        // would iterate a null list.
        this.createNewLiveData(false);
        this.galriNixDataReview = new GalriNixData(configuration);
        // Review data is read-only; saveGalriNixData accepts only read-only data.
        this.galriNixDataReview.setReadOnly();
        this.galriNixDataListeners = new CopyOnWriteArrayList<>();
        this.galriNixPlaybackListeners = new CopyOnWriteArrayList<>();
        this.galriNixReviewDataListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Same as passing skipInit false, which initialises the library when BLE is present.
     */
    public GalriNix(Context context) {
        this(context, false);
    }

    public galrinix getGalriNixInstance() {
        return galriNixInstance;
    }

    public GalriNixConfiguration getConfiguration() {
        return configuration;
    }

    public GalriNixConnectionState getConnectionState() {
        return connectionState;
    }

    public GalriNixData getGalriNixDataLive() {
        return galriNixDataLive;
    }

    public GalriNixData getGalriNixDataReview() {
        return galriNixDataReview;
    }

    /**
     * Notifies the data listeners, not the review listeners, with the new empty read-only buffer.
     */
    public void clearReviewData() {
        this.galriNixDataReview = new GalriNixData(this.configuration);
        this.galriNixDataReview.setReadOnly();
        this.fireGalriNixDataDidChange(this.galriNixDataReview);
    }

    /**
     * The new live buffer is built from the current one through the two-argument constructor, and
     * data listeners are notified.
     */
    public void clearLiveData() {
        this.createNewLiveData(true);
    }

    public GalriNixBatteryState getBatteryState() {
        return batteryState;
    }

    public boolean isBLEisSupported() {
        return BLEisSupported;
    }

    public boolean getChangeModeAfterFinishRecording() {
        return changeModeAfterFinishRecording;
    }

    public void setChangeModeAfterFinishRecording(boolean changeModeAfterFinishRecording) {
        this.changeModeAfterFinishRecording = changeModeAfterFinishRecording;
    }

    public void setPermissionListener(GalriNixPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public GalriNixPermissionListener getPermissionListener() {
        return permissionListener;
    }

    /**
     * A listener already in the list (by equals) is not added twice, so each one is notified once
     * per fire.
     */
    public void addGalriNixDataListener(GalriNixDataListener listener) {
        if (!galriNixDataListeners.contains(listener)) {
            galriNixDataListeners.add(listener);
        }
    }

    public void removeGalriNixDataListener(GalriNixDataListener listener) {
        galriNixDataListeners.remove(listener);
    }

    /**
     * Also called from playback and auto-start timer threads, so listeners must handle calls off
     * the main thread.
     */
    public void fireGalriNixDataDidChange(GalriNixData data) {
        for (GalriNixDataListener listener : galriNixDataListeners) {
            listener.onGalriNixDataDidChange(data);
        }
    }

    public void addGalriNixPlaybackListener(GalriNixPlaybackListener listener) {
        if (!galriNixPlaybackListeners.contains(listener)) {
            galriNixPlaybackListeners.add(listener);
        }
    }

    public void removeGalriNixPlaybackListener(GalriNixPlaybackListener listener) {
        galriNixPlaybackListeners.remove(listener);
    }

    public void fireGalriNixPlaybackDidChange(boolean isStopped) {
        for (GalriNixPlaybackListener listener : galriNixPlaybackListeners) {
            listener.onGalriNixPlaybackChanged(isStopped);
        }
    }

    public GalriNixConnectionTimeoutListener getConnectionTimeoutListener() {
        return connectionTimeoutListener;
    }

    public void setConnectionTimeoutListener(GalriNixConnectionTimeoutListener connectionTimeoutListener) {
        this.connectionTimeoutListener = connectionTimeoutListener;
    }

    public void addGalriNixReviewDataListener(GalriNixReviewDataListener listener) {
        if (!galriNixReviewDataListeners.contains(listener)) {
            galriNixReviewDataListeners.add(listener);
        }
    }

    public void removeGalriNixReviewDataListener(GalriNixReviewDataListener listener) {
        galriNixReviewDataListeners.remove(listener);
    }

    /**
     * Notifies only the review listeners, with whatever buffer is passed in.
     */
    public void fireGalriNixDataDidChangeForReview(GalriNixData data) {
        for (GalriNixReviewDataListener listener : galriNixReviewDataListeners) {
            listener.onGalriNixDataChangedInReviewMode(data);
        }
    }

    /***********************************************************************************************
     * Connection management
     ***********************************************************************************************/

    public void openConnection() {

        // Does nothing unless the state is DISCONNECTED, BLE is marked supported and the library
        // instance exists.
        if (connectionState.getConnectionState() == DISCONNECTED && BLEisSupported && galriNixInstance != null) {
            Log.d(TAG, "Open connection");

            // Only the non-simulation branch starts the timeout timer, so a simulated connection
            // is never closed by it.
            switch (configuration.getSampleSource()) {
                case SOURCE_SIMULATION:

                    // Toast.makeText needs a thread with a Looper, so openConnection in simulation
                    // mode should be called from such a thread, such as the main thread.
                    Toast.makeText(context, "GalriNix is in simulation mode!", Toast.LENGTH_LONG).show();

                    // fbOpen runs on AsyncTask's shared executor, so openConnection returns before
                    // the link exists; an exception here is not caught, unlike in the device
                    // branch.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            galriNixInstance.fbOpen(galrinixListener.sampleSource.sampleFromSimulator);
                        }
                    });
                    break;
                default:
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                galriNixInstance.fbOpen(galrinixListener.sampleSource.sampleFromGalriNix);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Started right after the open is queued, so the 30000 ms includes the time
                    // fbOpen itself takes.
                    this.startConnectionTimeoutTimer();

                    break;
            }
        }
    }

    /**
     * Cancelling any earlier timer first keeps at most one timeout pending.
     */
    private void startConnectionTimeoutTimer() {
        if (this.connectionTimeoutTimer != null) {
            this.connectionTimeoutTimer.cancel();
        }

        this.connectionTimeoutTimer = new Timer();
        this.connectionTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread 30 s later. If the state is still DISCONNECTED,
                // closeConnection does nothing, but the timeout listener is still told.
                // closeConnection already cancels this timer, so the cancel below repeats a call
                // Timer allows more than once.
                if (connectionState.getConnectionState() != CONNECTED) {
                    Log.d(TAG, "Connection timeout, disconnecting.");
                    closeConnection();
                    if (connectionTimeoutListener != null) {
                        connectionTimeoutListener.onGalriNixConnectionTimeout();
                    }
                    if (connectionTimeoutTimer != null) {
                        connectionTimeoutTimer.cancel();
                    }
                }
            }
        }, 30000);
    }


    /**
     * Tries the library setup even when the feature check failed. If getInstance or init throws,
     * the fields are reset to the unsupported state; if BLE is already marked supported, nothing
     * happens.
     */
    public void _forceInitializeWithoutBLE() {
        if (!this.isBLEisSupported()) {
            try {
                this.galriNixInstance = galrinix.getInstance(this.context);
                this.galriNixInstance.init();
                this.galriNixHandler = new GalriNixHandler(this);
                this.BLEisSupported = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.galriNixInstance = null;
                this.galriNixHandler = null;
                this.BLEisSupported = false;
            }
        }
    }

    /**
     * Because the state is already DISCONNECTING when stopSampling runs, stopSampling takes its
     * non-CONNECTED path: it cancels the auto-start timer and clears the sampling flag, but skips
     * fbStopSampling and the new live buffer. The library is then disconnected and closed.
     */
    public void closeConnection() {
        if (connectionState.getConnectionState() != DISCONNECTED && BLEisSupported) {
            Log.d(TAG, "Close connection");

            if (this.connectionTimeoutTimer != null) {
                this.connectionTimeoutTimer.cancel();
            }

            connectionState.setConnectionState(DISCONNECTING);
            if (connectionState.isSampling() || autoStartSamplingTimer != null) {
                stopSampling();
            }
            galriNixInstance.fbDisconnect();
            // A failure in fbClose is only logged, and the state still ends as DISCONNECTED.
            try {
                galriNixInstance.fbClose();
            } catch (Exception e) {
                e.printStackTrace();
            }

            connectionState.setConnectionState(DISCONNECTED);
        }
    }

    /***********************************************************************************************
     * Sampling control
     ***********************************************************************************************/

    private void createNewLiveData(boolean fire) {
        // Keeps continuity by building the new buffer from the old one with the two-argument
        // constructor; only the very first call, or one after the field is nulled, uses the plain
        // constructor.
        if (this.galriNixDataLive != null) {
            this.galriNixDataLive.removeAllPostTriggerListeners();
            this.galriNixDataLive = new GalriNixData(this.configuration, this.galriNixDataLive);
        } else {
            this.galriNixDataLive = new GalriNixData(this.configuration);
        }
        this.galriNixDataLive.addPostTriggerListener(this);
        if (fire) {
            this.fireGalriNixDataDidChange(this.galriNixDataLive);
        }
    }

    /**
     * Unlike createNewLiveData, always discards the old buffer and starts from the configuration
     * alone.
     */
    private void resetLiveData(boolean fire) {
        if (this.galriNixDataLive != null) {
            this.galriNixDataLive.removeAllPostTriggerListeners();
        }
        this.galriNixDataLive = new GalriNixData(this.configuration);
        this.galriNixDataLive.addPostTriggerListener(this);
        if (fire) {
            this.fireGalriNixDataDidChange(this.galriNixDataLive);
        }
    }

    /**
     * Returns true when CONNECTED and not yet sampling, even if a check is already pending, in
     * which case no second timer is made. Example: called at t, the flag is cleared; at t+1 s, if
     * the handler saw samples, sampling is marked true and the timer stops. Otherwise sampling is
     * requested and the check repeats every second, each retry replacing the live buffer again.
     */
    public boolean startSampling() {
        if (connectionState.getConnectionState() == CONNECTED && !connectionState.isSampling()) {
            // Check if auto start sampling is working and if not try to manually start.
            // Try auto start at 1 second, and if still no samples, then manually start sampling.
            if (autoStartSamplingTimer == null) {
                // Clearing the flag first means samples received before this call do not count as
                // the auto-start working.
                galriNixHandler.setDidReceiveSamples(false);
                autoStartSamplingTimer = new Timer();
                autoStartSamplingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // If no samples recorded, attempt to start manually.
                        if (!galriNixHandler.didReceiveSamples()) {
                            requestStartSampling();
                        }
                        // Checked again right after a request; if samples are still not seen, the
                        // flag stays false and the timer stays scheduled.
                        if (galriNixHandler.didReceiveSamples()) {
                            connectionState.setIsSampling(true);
                            if (autoStartSamplingTimer != null) {
                                autoStartSamplingTimer.cancel();
                                autoStartSamplingTimer = null;
                            }
                        } else {
                            connectionState.setIsSampling(false);
                        }
                    }
                }, AUTOSTART_SAMPLING_DELAY_MS, AUTOSTART_SAMPLING_DELAY_MS);
                Log.d(TAG, "Start sampling");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nulling the field first makes createNewLiveData use the one-argument constructor, so the new
     * buffer carries nothing over. These calls run on the auto-start timer thread, and the library
     * settings are applied before fbStartSampling.
     */
    private void requestStartSampling() {
        Log.d(TAG, "REQUEST: Start sampling");
        // Create new live data
        this.galriNixDataLive.removeAllPostTriggerListeners();
        this.galriNixDataLive = null;
        this.createNewLiveData(true);
        // Start sampling
        galriNixInstance.fbEnableScores(false);    // never use built-in scores!
        galriNixInstance.fbSetInternalBoost(true);
        galriNixInstance.fbSetDelayedStart(true);
        galriNixInstance.fbStartSampling(galrinixListener.SAMPLE_FREQUENCYBANDSTATE);
    }

    /**
     * Always cancels a pending auto-start. fbStopSampling is sent only if sampling was confirmed,
     * and the result is false when not CONNECTED.
     */
    public boolean stopSampling() {
        Log.d(TAG, "Stop sampling");
        if (autoStartSamplingTimer != null) {
            autoStartSamplingTimer.cancel();
            autoStartSamplingTimer = null;
        }
        if (connectionState.getConnectionState() == CONNECTED) {
            if (connectionState.isSampling()) {
                galriNixInstance.fbStopSampling();
            }
            // Create new live data
            createNewLiveData(true);
            connectionState.setIsSampling(false);
            return true;
        } else {
            connectionState.setIsSampling(false);
            return false;
        }
    }

    /***********************************************************************************************
     * Load/save/playback support
     ***********************************************************************************************/

    public boolean loadGalriNixData(String path) {
        // Always returns true and switches to REVIEW mode, even when reading fails, in which case
        // the review data becomes an empty read-only buffer. The outer catch swallows any
        // Throwable, including errors from clearReviewData, so the mode change is still reached.
        try {
            try (InputStream is = new FileInputStream(path)) {
                galriNixDataReview = new GalriNixData(is);
                // playback at start is trigger
                galriNixDataReview.setPlaybackTimestamp(galriNixDataReview.getTrigger().getTriggerTimestamp());
            } catch (Exception ex) {
                ex.printStackTrace();
                clearReviewData();
            }
        } catch (Throwable ex) {

        }

        configuration.setMode(FocusBanModeEnum.REVIEW);

        return true;
    }

    /**
     * Only read-only buffers are written; writable live data returns false. The file is
     * overwritten with the JSON encoded in the platform default charset, and an I/O error also
     * returns false.
     */
    public boolean saveGalriNixData(GalriNixData playbackData, String path) {

        if (playbackData.isReadOnly()) {
            try (OutputStream os = new FileOutputStream(path, false)) {
                os.write(playbackData.toJSON().getBytes());

                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The manual step methods change the review buffer and notify listeners whether or not the
     * playback timer is running.
     */
    public void playbackRewind() {
        galriNixDataReview.playbackRewind();
        fireGalriNixDataDidChange(galriNixDataReview);
    }

    public void playbackStepBack() {
        galriNixDataReview.playbackStepBack();
        fireGalriNixDataDidChange(galriNixDataReview);
    }

    /**
     * Toggles only in REVIEW mode and only with at least two samples; otherwise the call does
     * nothing.
     */
    public void playbackPlayPause() {
        if (configuration.getMode() == REVIEW && galriNixDataReview.getSamples().size() > 1) {
            if (playbackTimer == null) {
                playbackStart();
            } else {
                playbackStop();
            }
        }
    }

    /**
     * Listeners hear "not stopped" before the timer exists. The delay of 0 makes the first step
     * happen at once.
     */
    private void playbackStart() {
        if (playbackTimer == null) {
            fireGalriNixPlaybackDidChange(false);
            playbackTimer = new Timer();
            playbackTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // When stepping forward reports the end, playback stops from inside its own
                    // task, and the data change below still fires, so listeners see the final
                    // position.
                    if (!galriNixDataReview.playbackStepForward((double) PLAYBACK_INTERVAL_MS / 1000.0)) {
                        playbackStop();
                    }
                    fireGalriNixDataDidChange(galriNixDataReview);
                }
            }, 0, PLAYBACK_INTERVAL_MS);
        }
    }

    /**
     * Synchronized so that a stop from the timer's last tick and a stop from the caller cannot
     * both see a non-null timer and both fire the stopped event.
     */
    private synchronized void playbackStop() {
        if (playbackTimer != null) {
            fireGalriNixPlaybackDidChange(true);
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    public void playbackStepForward() {
        galriNixDataReview.playbackStepForward();
        fireGalriNixDataDidChange(galriNixDataReview);
    }

    public void playbackFastForward() {
        galriNixDataReview.playbackFastForward();
        fireGalriNixDataDidChange(galriNixDataReview);
    }

    /**
     * True both before playback has ever started and after it ends.
     */
    public boolean isPlaybackStopped() {
        return playbackTimer == null;
    }

    /***********************************************************************************************
     * Handlers
     ***********************************************************************************************/

    @Override
    public void onGalriNixConfigurationDidChange(GalriNixConfiguration config, boolean resetLiveData) {
        // Sends the gain to the library when it exists. With resetLiveData true in LIVE mode,
        // listeners get the fresh live buffer twice: once from resetLiveData and once below. In
        // REVIEW mode the reset is silent and only the review buffer is fired.
        Log.d(TAG, "Configuration changed " + config.toString());

        if (galriNixInstance != null) {
            galriNixInstance.fbSetMasterGain(config.getGain());

        }
        if (resetLiveData) {
            this.resetLiveData(config.getMode() == LIVE);
        }
        if (config.getMode() == LIVE) {
            this.playbackStop();
            this.fireGalriNixDataDidChange(this.galriNixDataLive);
        } else if (config.getMode() == REVIEW) {
            this.fireGalriNixDataDidChange(this.galriNixDataReview);
        }
    }

    /**
     * Connection changes need no action here; the timeout and sampling code reads the state
     * directly.
     */
    @Override
    public void onGalriNixConnectionStateDidChange(GalriNixConnectionState connectionState) {

    }

    @Override
    public void onFinishedRecording(GalriNixData triggerData) {
        // Playback stops before the swap, so the timer no longer steps the previous review buffer.
        // The finished buffer's listeners are removed so it cannot call back again, and the new
        // live buffer is made without firing.
        Log.d(TAG, "Finished recording");

        // done recording, reset and update listeners
        this.playbackStop();

        // when recording is finished we want to use the data that ended
        this.galriNixDataReview = triggerData;
        this.galriNixDataReview.removeAllPostTriggerListeners();

        // set review mode to display collected data
        if (changeModeAfterFinishRecording) {
            this.configuration.setMode(FocusBanModeEnum.REVIEW);
        }

        // set a new live data
        this.createNewLiveData(false);
    }

}
