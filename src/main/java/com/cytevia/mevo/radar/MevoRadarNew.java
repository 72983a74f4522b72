/*
 * Bridges the radar interface library and the app's event bus. Bus events (actions, radar
 * selection, tuning settings, recalculation requests) arrive through @Subscribe methods and become
 * requests to an InteralLoopThread. That thread reports back through the observer interfaces this
 * class implements. Those callbacks turn status, trigger, result and discovery data into bus
 * objects, posted on the main looper, and some also go to the wearable. The connection flags and
 * selectedRadar decide in openRadarConnection whether to detect or connect.
 * isBetweenTrigerAndResult and safetyTimer let a trigger produce either a real result or a
 * timeout/error invalid result, but not both.
 */
package com.cytevia.mevo.radar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.MevoBaseballHitResult;
import com.cytevia.mevo.MevoBaseballPitchResult;
import com.cytevia.mevo.MevoError;
import com.cytevia.mevo.MevoGolfResult;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.Action;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.AltitudeSetting;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.AssumedPRCTimeOffset;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.ConnectedRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectedMevoRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectedRadars;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DistanceToGround;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DistanceToTee;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchAngleBreakPoint;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchAngleBreakWeight;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchElevOffset;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchSpeedOffset;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.RecalculateRequest;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.SelectedRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.SingleShotMode;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.TeeHeight;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.AVRVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.BatteryState;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.DetectedMevo;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.NewPRCFileEvent;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RecalculatedRadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.SingleDeviceDetectEnd;
import com.cytevia.mevo.radar.firmware.RadarFirmwareManager;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.ExtendedClubType;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.RadarLoggerUtils;
import com.cytevia.mevo.utils.WearableUtilsKt;
import com.cytevia.mevo.wearableshared.messages.GridData;
import com.cytevia.mevo.wearableshared.mobile.MevoRadarStatus;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.mevointf.observers.MevoBaseballHitResultObserver;
import com.cytevia.mevointf.observers.MevoBaseballPitchResultObserver;
import com.cytevia.mevointf.observers.MevoErrorObserver;
import com.cytevia.mevointf.observers.MevoGolfResultObserver;
import com.cytevia.mevointf.observers.MevoRunBaseballHitModelResultObserver;
import com.cytevia.sport.BatteryStatus;
import com.cytevia.sport.BeginTracking;
import com.cytevia.sport.Status;
import com.cytevia.sportintf.observers.RadarBatteryStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarBeginTrackingObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveryFinishedObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveryStartedObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizeAVRObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizeDSPObserver;
import com.cytevia.sportintf.observers.RadarPRCFileCreatedObserver;
import com.cytevia.sportintf.observers.RadarStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarTextMessageObserver;
import com.cytevia.sportintf.structures.TextMessage;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * One instance serves as all fourteen observers handed to InteralLoopThread, so every radar
 * callback lands on this object's shared fields.
 */
public class MevoRadarNew implements
        RadarStatusChangedObserver,
        RadarBatteryStatusChangedObserver,
        MevoErrorObserver,
        MevoGolfResultObserver,
        MevoBaseballHitResultObserver,
        MevoBaseballPitchResultObserver,
        RadarTextMessageObserver,
        RadarBeginTrackingObserver,
        RadarDidSynchronizeAVRObserver,
        RadarDidSynchronizeDSPObserver,
        RadarDeviceDiscoveryFinishedObserver,
        RadarDeviceDiscoveryStartedObserver,
        MevoRunBaseballHitModelResultObserver,
        RadarPRCFileCreatedObserver {
    public static final String TAG = "MevoRadarNew";
    /**
     * Whole-string pattern: the literal prefix, an escaped underscore, then one or more digits, so
     * a name ending in extra characters after the digits does not match.
     */
    public static final String MEVO_NAME_REGEX = "^(Mevo\\_\\d+)$";
    /**
     * Milliseconds (10 s) that startRescanDelay waits before calling openRadarConnection again
     * after a discovery pass found nothing.
     */
    private static final int BETWEEN_SCAN_PERIOD = 10000;
    private final Bus bus;

    /**
     * Bound to the main looper so bus events produced on timer or callback threads are delivered
     * there.
     */
    private Handler mainThreadHandler;

    /**
     * Replaced by handleAction once it has terminated, so code must not keep its own reference to
     * an older instance.
     */
    private InteralLoopThread interalLoopThread;
    /**
     * Armed for 40 s on each accepted trigger; cancelled by any result or error callback.
     */
    private Timer safetyTimer;
    /**
     * True from an accepted trigger until a result, error or timeout claims it through
     * clearBetweenTrigerAndResult; volatile because timer and callback threads read it.
     */
    private volatile boolean isBetweenTrigerAndResult;
    /**
     * Null whenever no receiver is registered; registerReceiver and handleUnregisterReceiver rely
     * on this to avoid double registration or unregistration.
     */
    private BroadcastReceiver btStatusReceiver;
    /**
     * Kept so that a rebuilt loop thread starts in the same mode as the first one.
     */
    private final DetectionMode startupDetectionMode;
    private SampleDownloader sampleDownloader;
    /**
     * Set once a Bluetooth connect has been requested, so that openRadarConnection does not issue
     * a second one; cleared by status callbacks and by a new selection.
     */
    private boolean isConnecting;
    /**
     * Device name to connect to; null makes openRadarConnection start detection instead.
     */
    private String selectedRadar;
    private boolean isConnected;
    /**
     * Read by the delayed arm task 500 ms after Arm; a Disarm in that window sets it and the arm
     * is skipped.
     */
    private boolean cancelArm = false;
    private boolean shouldbeArmed = false;
    /**
     * Null until the first mode event; selects the invalid-result type in sendInvalidResult and is
     * reapplied to a rebuilt thread.
     */
    private com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode lastSetDetectionMode;
    /**
     * False only after Close; openRadarConnection returns at once while it is false, which also
     * neutralises pending rescans and disconnect-triggered reconnects.
     */
    private boolean shouldConnect = true;
    /**
     * Only the most recent request's ID is kept; it is attached to the next recalculated result
     * that arrives.
     */
    private Long recalculatedResultId;
    /**
     * Makes the next discovery-finished callback report the devices it found instead of
     * auto-connecting to the strongest one.
     */
    private boolean isSingleScan = false;
    private RadarFirmwareManager mRadarFirmware;
    private boolean isScanningForDevices;
    private NotSupportedRadar mNotSupportedRadar;

    /**
     * Starts as Disconnected so the producer and the reconnect checks have a value before any
     * status arrives.
     */
    private RadarStatus lastRadarStatus = RadarStatus.Disconnected;

    /**
     * The interface manager gets its context, and sampleDownloader is created, before
     * initializeInternalThread runs, because the thread is given sampleDownloader as three of its
     * listeners.
     */
    public MevoRadarNew(DetectionMode detectionMode) {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        this.bus = MainBus.getBus();
        startupDetectionMode = detectionMode;
        MevoIntfManager.getInstance().setContext(App.getCtx());
        sampleDownloader = new SampleDownloader(this.bus);
        initializeInternalThread(startupDetectionMode);
        mRadarFirmware = new RadarFirmwareManager(bus);
        mNotSupportedRadar = new NotSupportedRadar();
    }

    /**
     * Builds the thread but does not start it; every tunable value is seeded from persisted
     * settings, so a rebuilt thread picks up saved values, not the last bus events.
     */
    private void initializeInternalThread(DetectionMode mode) {
        interalLoopThread = new InteralLoopThread(this, this, this, this, this, this, this, this, this, this, this, this, this, this, sampleDownloader, sampleDownloader, sampleDownloader);
        interalLoopThread.setDetectionMode(mode.getDetectionModeInt());
        interalLoopThread.setAltitude(RadarSettings.getAltitude());
        interalLoopThread.setDistanceToTee(RadarSettings.getDistanceToTee());
        interalLoopThread.setNewExtendedClubType(AccountSettings.getCurrentExtendedClubType().getCommsIndex());
        interalLoopThread.setAssumedPRCTimeOffset(RadarSettings.getAssumedPRCTimeOffset());
        interalLoopThread.setLaunchAngleBreakPoint(RadarSettings.getLaunchAngleBreakPoint());
        interalLoopThread.setLaunchAngleBreakWeight(RadarSettings.getLaunchAngleBreakWeight());
        interalLoopThread.setLaunchSpeedOffset(RadarSettings.getLaunchSpeedOffset());
        interalLoopThread.setLaunchElevOffset(RadarSettings.getLaunchElevOffset());
        interalLoopThread.setDistanceToGround(RadarSettings.getDistanceToGround());
        interalLoopThread.setTeeHeight(RadarSettings.getTeeHeight());
        interalLoopThread.setSingleShotMode(RadarSettings.getSingleShotMode());
    }

    /**
     * Subscribes to the RadarStatus events this class posts itself, so lastRadarStatus follows
     * whatever status was last delivered on the bus.
     */
    @Subscribe
    public void saveLastRadarStatus(RadarStatus lastRadarStatus) {
        this.lastRadarStatus = lastRadarStatus;
    }

    /**
     * Otto calls this when a subscriber for RadarStatus registers, so a new screen immediately
     * receives the current status.
     */
    @Produce
    public RadarStatus getLastRadarStatus() {
        return lastRadarStatus;
    }

    /**
     * Translates the bus enum into the radar's DetectionMode integer; the value is stored first so
     * a later thread rebuild and sendInvalidResult both see it.
     */
    @Subscribe
    public void setDetectionMode(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode mode) {
        lastSetDetectionMode = mode;

        switch (mode) {
            case Indoor:
                interalLoopThread.setDetectionMode(com.cytevia.mevo.radar.DetectionMode.Indoor.getDetectionModeInt());
                break;
            case OutDoor:
                interalLoopThread.setDetectionMode(com.cytevia.mevo.radar.DetectionMode.Outdoor.getDetectionModeInt());
                break;
            case HitOnly:
                interalLoopThread.setDetectionMode(com.cytevia.mevo.radar.DetectionMode.HitOnly.getDetectionModeInt());
                break;
            case PitchOnly:
                interalLoopThread.setDetectionMode(com.cytevia.mevo.radar.DetectionMode.PitchOnly.getDetectionModeInt());
                break;
            case Chipping:
                interalLoopThread.setDetectionMode(com.cytevia.mevo.radar.DetectionMode.Chipping.getDetectionModeInt());
                break;
        }
    }

    /**
     * A terminated Thread cannot be restarted, so a new one is built with the startup mode and
     * stored settings, then given lastSetDetectionMode if one was set. start() on a live thread would
     * throw IllegalThreadStateException, hence the isAlive check.
     */
    @Subscribe
    public void handleAction(Action action) {
        if (interalLoopThread.getState() == Thread.State.TERMINATED) {
            initializeInternalThread(startupDetectionMode);
            if (lastSetDetectionMode != null)
                setDetectionMode(lastSetDetectionMode);
        }

        if (!interalLoopThread.isAlive()) {
            try {
                interalLoopThread.start();
            } catch (IllegalThreadStateException e) {
                LoggerFS.radarLogger().e(TAG, "Thread start exception.");
                LoggerFS.radarLogger().exception(TAG, e);
            }
        }

        // Each action runs after the thread is guaranteed to be started, so the post* requests
        // below always reach a live loop.
        switch (action) {
            case DetectDevices:
                // Re-enables connecting in case an earlier Close cleared shouldConnect.
                shouldConnect = true;
                interalLoopThread.postDetectDevices();
                postToMainThread(RadarStatus.Detecting);
                break;
            case Open:
                // Registering the Bluetooth receiver here lets adapter on/off changes later drive
                // Open and Close automatically.
                shouldConnect = true;
                registerReceiver();
                openRadarConnection();
                break;
            case Arm:
                handleRadarArm();
                break;
            case Disarm:
                handleRadarDisarm();
                break;
            case ResendLastRadarStatus:
                // Posted directly from the calling thread, unlike most events, which go through
                // postToMainThread.
                bus.post(lastRadarStatus);
                break;
            case Close:
                // Both flags are cleared before disconnecting so that the Disconnected status
                // reported afterwards does not trigger a reconnect in radarStatusChanged.
                isConnected = false;
                shouldConnect = false;
                postToMainThread(RadarStatus.Disconnected);
                interalLoopThread.postDisconnect();
                break;
            case UnregisterBtListener:
                handleUnregisterReceiver();
                break;
            case SingleDetectDevices:
                handleSingleDetectDevices();
                break;
        }

    }

    /**
     * Registers at most once per registration lifetime; the receiver maps adapter TURNING_OFF to
     * Close and ON to Open, while OFF and TURNING_ON only log.
     */
    private void registerReceiver() {
        Context context = App.getCtx();
        if (btStatusReceiver == null) {
            btStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        // ERROR is the default passed to getIntExtra, so it also covers a
                        // broadcast without the state extra.
                        if (state == BluetoothAdapter.ERROR) {
                            LoggerFS.radarLogger().d(TAG, "Something went wrong. Can't activate BT. Permissions? No BT?");
                            return;
                        }

                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                LoggerFS.radarLogger().d(TAG, "Bluetooth turned off");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                LoggerFS.radarLogger().d(TAG, "Bluetooth turning off");
                                handleAction(Action.Close);
                                break;
                            case BluetoothAdapter.STATE_ON:
                                LoggerFS.radarLogger().d(TAG, "Bluetooth turned on");
                                handleAction(Action.Open);
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                LoggerFS.radarLogger().d(TAG, "Bluetooth turning on");
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            LoggerFS.radarLogger().d(TAG, "Turning on bluetooth status receiver");

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(btStatusReceiver, filter);
        }
    }

    /**
     * Cancels any adapter discovery already running and resets isScanningForDevices before asking
     * the loop thread for a fresh scan whose results will be listed rather than connected to.
     */
    private void handleSingleDetectDevices() {
        isSingleScan = true;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.cancelDiscovery();
        isScanningForDevices = false;

        interalLoopThread.postDetectDevices();
        postToMainThread(RadarStatus.Detecting);
    }

    /**
     * Nulling the field after unregistering allows a later Open or selection to register again.
     */
    private void handleUnregisterReceiver() {
        if (btStatusReceiver != null) {
            App.getCtx().unregisterReceiver(btStatusReceiver);
            btStatusReceiver = null;
        }
    }

    /**
     * cancelArm stops a pending delayed arm; postDisarm handles an arm that has already been sent.
     */
    private void handleRadarDisarm() {
        cancelArm = true;
        shouldbeArmed = false;
        interalLoopThread.postDisarm();
    }

    /**
     * Arming is delayed 500 ms on a separate Timer thread, and parameters are pushed just before
     * arming. Example: Arm then Disarm 200 ms later makes the task see cancelArm and only log.
     * Arm, Disarm, Arm inside 500 ms leaves cancelArm false, so both tasks arm.
     */
    private void handleRadarArm() {
        cancelArm = false;
        shouldbeArmed = true;

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!cancelArm) {
                    interalLoopThread.setParameters();
                    interalLoopThread.postArm();
                } else {
                    Log.d(TAG, "Arm canceled.");
                }
            }
        };
        timer.schedule(task, 500);
    }

    @Subscribe
    public void handleRadarSelect(SelectedRadar radar) {
        selectedRadar = radar.getDevice();
        LoggerFS.radarLogger().d(TAG, "Selected radar:" + radar.getDevice());

        if (lastRadarStatus != RadarStatus.Disconnected) {
            interalLoopThread.postDisconnect();
            isConnected = false;
        }

        shouldConnect = true;
        isConnecting = false;
        registerReceiver();
        openRadarConnection();
    }

    /**
     * Decision: with shouldConnect false, nothing happens. When connected, only ConnectedRadar is
     * posted. Otherwise a known selectedRadar is connected unless a connect is pending, and a null
     * selectedRadar starts detection. The one exception is a null selection while scanning with a
     * connect pending, which waits. Whenever shouldConnect holds, ConnectedRadar is posted at the
     * end.
     */
    private void openRadarConnection() {
        if (!shouldConnect)
            return;

        if (!isConnected) {
            if (selectedRadar != null || isScanningForDevices) {
                if (!isConnecting) {
                    if (selectedRadar == null) {
                        interalLoopThread.postDetectDevices();
                        postToMainThread(RadarStatus.Detecting);
                    } else {
                        isConnecting = true;
                        interalLoopThread.postConnectBT(selectedRadar);

                    }
                }
            } else {
                interalLoopThread.postDetectDevices();
                postToMainThread(RadarStatus.Detecting);
            }
        }
        postToMainThread(new ConnectedRadar(interalLoopThread.getSelectedDevice()));
    }

    /**
     * Defers the bus post to the main looper, so subscribers run there whether the event came from
     * a timer, a callback or the bus itself.
     */
    private void postToMainThread(final Object o) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                bus.post(o);
            }
        });
    }

    /**
     * Errors only produce an invalid result when a trigger was pending; otherwise they are just
     * logged.
     */
    public void mevoErrorReceived(MevoError e) {
        if (safetyTimer != null) {
            safetyTimer.cancel();
            safetyTimer.purge();
        }
        LoggerFS.radarLogger().d(TAG, "Error received: " + e);

        if (clearBetweenTrigerAndResult()) {
            sendInvalidResult();
        }
    }

    /**
     * Result type follows lastSetDetectionMode: HitOnly gives a hit result, PitchOnly a pitch
     * result, and anything else, including null, a golf RadarResult. Afterwards lastRadarStatus is
     * re-posted, which may be the Ready that radarStatusChanged stored without posting while
     * waiting.
     */
    private void sendInvalidResult() {
        if (lastSetDetectionMode == com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.HitOnly) {
            RadarHitResult radarHitResult = new RadarHitResult();
            radarHitResult.setInvalid(true);
            postToMainThread(radarHitResult);
        } else if (lastSetDetectionMode == com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.PitchOnly) {
            RadarPitchResult pitchResult = new RadarPitchResult();
            pitchResult.setInvalid(true);
            postToMainThread(pitchResult);
        } else {
            RadarResult radarResult = new RadarResult();
            radarResult.setInvalid(true);
            postToMainThread(radarResult);
        }
        isBetweenTrigerAndResult = false;
        postToMainThread(lastRadarStatus);
    }

    /**
     * Disarms before anything else, even for a late result. safetyTimer exists only once a trigger
     * has been received.
     */
    public void mevoGolfResultReceived(MevoGolfResult r) {
        handleRadarDisarm();
        if (safetyTimer != null) {
            safetyTimer.cancel();
            safetyTimer.purge();
        }
        // The atomic claim means a result arriving after the timeout or an error already emitted
        // an invalid result is dropped, so the UI never receives both.
        if (!clearBetweenTrigerAndResult()) {
            LoggerFS.radarLogger().d(TAG, "Result received after timeout");
            return;
        }
        shouldbeArmed = false;
        LoggerFS.radarLogger().d(TAG, "Result received " + r.toString());

        isBetweenTrigerAndResult = false;
        RadarResult result = new RadarResult();

        // Each metric is set only when its Available flag is true; unset fields keep RadarResult's
        // defaults.
        if (r.carryDistanceAvailable)
            result.setCarryDistance(new Double(r.carryDistance));

        if (r.clubSpeedAvailable)
            result.setClubHeadSpeed(new Double(r.clubSpeed));

        if (r.launchElevDegAvailable)
            result.setLaunchAngle(new Double(r.launchElevDeg));

        if (r.launchSpeedAvailable)
            result.setBallSpeed(new Double(r.launchSpeed));

        if (r.smashFactorAvailable)
            result.setSmashFactor(new Double(r.smashFactor));

        if (r.spinRPMAvailable)
            result.setSpin(new Double(r.spinRPM));

        if (r.flightTimeAvailable) {
            result.setFlightTime(new Double(r.flightTime));
        }

        if (r.maxHeightAvailable) {
            result.setHeight(new Double(r.maxHeight));
        }

        result.setSpinIsEstimate(r.spinIsEstimate);

        // Trajectory polynomials are boxed element by element into Double arrays of the same
        // length.
        result.setPolyX(convertToDoubleArray(r.polyX));
        result.setPolyY(convertToDoubleArray(r.polyY));
        result.setPolyZ(convertToDoubleArray(r.polyZ));

        postToMainThread(result);

        // Golf results, unlike hit and pitch results, are mirrored to the wearable.
        sendWearableData(result);
    }

    /**
     * Also called with an empty RadarResult on a ball trigger.
     */
    private void sendWearableData(RadarResult result) {
        GridData gridData = WearableUtilsKt.mapGolfResultToGridData(result, App.getCtx());
        App.getMobileToWearSpiker().sendGridData(gridData);
    }

    @Subscribe
    public void onClubTypeChange(ExtendedClubType clubType) {
        // Forwarded to the loop thread as the club type's comms index.
        interalLoopThread.setNewExtendedClubType(clubType.getCommsIndex());
    }

    /**
     * Any previous timer is cancelled first, so only the newest trigger's timeout can fire.
     */
    private void startRadarResponseTimeoutTimer() {
        if (safetyTimer != null) {
            safetyTimer.cancel();
            safetyTimer.purge();
        }
        // A cancelled Timer cannot be reused, so a fresh one is needed for every trigger
        safetyTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (clearBetweenTrigerAndResult()) {
                    sendInvalidResult();
                }
            }
        };

        // Example: a trigger with no result or error within 40000 ms (40 s) makes the task claim
        // the flag and emit an invalid result.
        safetyTimer.schedule(task, 40000);
    }

    /**
     * Test-and-clear under the instance lock, so of the result callbacks, the error callback and
     * the timeout task, only the first to run sees true.
     */
    private synchronized boolean clearBetweenTrigerAndResult() {
        boolean wasWaiting = isBetweenTrigerAndResult;
        isBetweenTrigerAndResult = false;
        return wasWaiting;
    }

    /**
     * This and the following setting handlers only update the running loop thread; a rebuilt
     * thread is seeded from RadarSettings, not from these events.
     */
    @Subscribe
    public void onNewAltitude(AltitudeSetting setting) {
        LoggerFS.radarLogger().d(TAG, "new attitude: " + setting.getNewAltitude());
        interalLoopThread.setAltitude(setting.getNewAltitude());
    }

    @Subscribe
    public void onNewDistanceToTee(DistanceToTee setting) {
        LoggerFS.radarLogger().d(TAG, "new distance to tee: " + setting.getNewDistanceToTee());
        interalLoopThread.setDistanceToTee(setting.getNewDistanceToTee());
    }

    @Subscribe
    public void onAssumedPRCTimeOffset(AssumedPRCTimeOffset event) {
        LoggerFS.radarLogger().d(TAG, "new assumed PRC time offset: " + event.getValue());
        interalLoopThread.setAssumedPRCTimeOffset(event.getValue());
    }

    @Subscribe
    public void onLaunchAngleBreakPoint(LaunchAngleBreakPoint event) {
        LoggerFS.radarLogger().d(TAG, "new launch angle break point: " + event.getValue());
        interalLoopThread.setLaunchAngleBreakPoint(event.getValue());
    }

    @Subscribe
    public void onLaunchAngleBreakWeight(LaunchAngleBreakWeight event) {
        LoggerFS.radarLogger().d(TAG, "new launch angle break weight: " + event.getValue());
        interalLoopThread.setLaunchAngleBreakWeight(event.getValue());
    }

    @Subscribe
    public void onLaunchElevOffset(LaunchElevOffset event) {
        LoggerFS.radarLogger().d(TAG, "new launch elev offset: " + event.getValue());
        interalLoopThread.setLaunchElevOffset(event.getValue());
    }

    @Subscribe
    public void onLaunchSpeedOffset(LaunchSpeedOffset event) {
        LoggerFS.radarLogger().d(TAG, "new launch speed offset: " + event.getValue());
        interalLoopThread.setLaunchSpeedOffset(event.getValue());
    }

    @Subscribe
    public void onTeeHeight(TeeHeight event) {
        LoggerFS.radarLogger().d(TAG, "new tee height: " + event.getValue());
        interalLoopThread.setTeeHeight(event.getValue());
    }

    @Subscribe
    public void onDistanceToGround(DistanceToGround event) {
        LoggerFS.radarLogger().d(TAG, "new distance to ground: " + event.getValue());
        interalLoopThread.setDistanceToGround(event.getValue());
    }

    @Subscribe
    public void onSingleShotModeChange(SingleShotMode event) {
        LoggerFS.radarLogger().d(TAG, "single shot mode changed: " + event.isTurnOn());
        // Same pattern as the other setting handlers; the flag reaches the radar through the loop
        // thread.
        interalLoopThread.setSingleShotMode(event.isTurnOn());
    }

    /**
     * Empty input yields an empty array; values widen from float to Double without loss.
     */
    private Double[] convertToDoubleArray(float[] floats) {
        Double[] converted = new Double[floats.length];

        for (int i = 0; i < floats.length; i++) {
            converted[i] = new Double(floats[i]);
        }

        return converted;
    }

    /**
     * Same claim-then-build pattern as golf results, but without the initial disarm or the
     * wearable send.
     */
    @Override
    public void mevoBaseballHitResultReceived(MevoBaseballHitResult r) {
        if (safetyTimer != null) {
            safetyTimer.cancel();
            safetyTimer.purge();
        }
        if (!clearBetweenTrigerAndResult()) {
            LoggerFS.radarLogger().d(TAG, "Hit result received after timeout");
            return;
        }
        shouldbeArmed = false;
        LoggerFS.radarLogger().d(TAG, "Hit result received, " + r.toString());
        isBetweenTrigerAndResult = false;
        RadarHitResult result = new RadarHitResult();

        if (r.carryDistanceAvailable)
            result.setCarryDistance(new Double(r.carryDistance));

        if (r.flightTimeAvailable) {
            result.setFlightTime(new Double(r.flightTime));
        }

        if (r.launchElevDegAvailable)
            result.setLaunchElev(new Double(r.launchElevDeg));

        if (r.launchSpeedAvailable)
            result.setExitSpeed(new Double(r.launchSpeed));

        result.setPolyX(convertToDoubleArray(r.polyX));
        result.setPolyY(convertToDoubleArray(r.polyY));
        result.setPolyZ(convertToDoubleArray(r.polyZ));

        postToMainThread(result);
    }

    /**
     * Pitch results carry only launch speed and spin; the spin-estimate flag is copied
     * unconditionally.
     */
    public void mevoBaseballPitchResultReceived(MevoBaseballPitchResult r) {
        if (safetyTimer != null) {
            safetyTimer.cancel();
            safetyTimer.purge();
        }
        if (!clearBetweenTrigerAndResult()) {
            LoggerFS.radarLogger().d(TAG, "Pitch result received after timeout");
            return;
        }
        shouldbeArmed = false;
        LoggerFS.radarLogger().d(TAG, "Pitch result received, " + r.toString());
        isBetweenTrigerAndResult = false;
        RadarPitchResult result = new RadarPitchResult();

        if (r.launchSpeedAvailable)
            result.setLaunchSpeed(new Double(r.launchSpeed));

        if (r.spinRPMAvailable)
            result.setSpin(new Double(r.spinRPM));

        result.setSpinIsEstimate(r.spinIsEstimate);

        postToMainThread(result);
    }

    @Subscribe
    public void onRecalculateRequest(RecalculateRequest recalculateRequest) {
        // Stored so the asynchronous model result can be linked back; a second request before the
        // first answer would relabel that answer.
        recalculatedResultId = recalculateRequest.getResultID();

        // Missing values become NaN. Example: a null launch speed gives Double.NaN, so
        // launchSpeed.floatValue() passes NaN to the model.
        final Double launchSpeed = recalculateRequest.getLaunchSpeed() == null ? Double.NaN : recalculateRequest.getLaunchSpeed();
        final Double launchElev = recalculateRequest.getLaunchElev() == null ? Double.NaN : recalculateRequest.getLaunchElev();
        final float teeHeight = MevoIntfManager.getInstance().TeeToGroundDistance();
        final float altitude = MevoIntfManager.getInstance().Altitude(0f);

        // The answer does not return here; it arrives through
        // mevoRunBaseballHitModelResultReceived.
        MevoIntfManager.getInstance().RunBaseballHitModel(
                teeHeight, altitude, launchSpeed.floatValue(), launchElev.floatValue()
        );
    }

    /**
     * A new Timer runs openRadarConnection after BETWEEN_SCAN_PERIOD; the shouldConnect check at
     * that point makes a Close issued in the meantime win.
     */
    private void startRescanDelay() {
        LoggerFS.radarLogger().d(TAG, "Start between detections delay.");

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                openRadarConnection();
            }
        };
        timer.schedule(task, BETWEEN_SCAN_PERIOD);
    }

    /**
     * Null until the first discovery pass finishes, and rebuilt on each pass.
     */
    List<DetectedMevoRadar> detectedMevoRadars;

    /**
     * Replies with the list from the last discovery pass, which may be null if no pass has
     * completed.
     */
    @Subscribe
    public void onDeviceListRequest(DetectedRadars.DetectedRadarsRequest deviceListRequest) {
        postToMainThread(new DetectedRadars.DetectedRadarsResponse(new DetectedRadars(detectedMevoRadars)));
    }

    public RadarFirmwareManager getRadarFirmware() {
        return mRadarFirmware;
    }

    /**
     * Classification: connected means the DSP is connected, or the AVR is connected with the DSP
     * powered off. An armed DSP returns early as Ready. An active but unconnected radar is
     * Connecting, and the busy combination overrides both. Example: avrConnected and dspPowerOff
     * true, dspConnected false gives Connected.
     */
    @Override
    public void radarStatusChanged(Status status) {
        LoggerFS.radarLogger().d(TAG, status.toString());
        RadarStatus radarStatus = RadarStatus.Disconnected;
        boolean connected = status.dspConnected || (status.avrConnected && status.dspPowerOff);

        if (connected) {
            radarStatus = RadarStatus.Connected;
            // Parameters are re-sent on every connected status so the radar always holds the
            // current settings.
            interalLoopThread.setParameters();
            postToMainThread(new ConnectedRadar(interalLoopThread.getSelectedDevice()));
        }

        isConnecting = false;

        if (status.dspArmed) {
            // While a shot is pending, Ready is only recorded, not posted, so the UI keeps its
            // tracking state; sendInvalidResult may post it later.
            if (isBetweenTrigerAndResult) {
                lastRadarStatus = RadarStatus.Ready;
                return;
            } else {
                postToMainThread(RadarStatus.Ready);
                App.getMobileToWearSpiker().sendRadarStatus(MevoRadarStatus.valueOf(RadarStatus.Ready.name()));
                return;
            }
        }

        // The local name shadows the field, which is why the field is written through this.
        boolean isConnecting = status.active && !connected;
        if (isConnecting) {
            radarStatus = RadarStatus.Connecting;
            this.isConnecting = true;
        }

        boolean busy = status.avrConnected &&
                !status.dspPowerOff &&
                !status.leveling &&
                status.dspConnected &&
                status.dspArming &&
                !status.dspArmed &&
                !status.dspTracking &&
                !status.powerSaveMode;

        if (busy) {
            radarStatus = RadarStatus.Busy;
        }

        // A disconnect while no AVR firmware write is running clears the selection, so
        // openRadarConnection falls back to detection; during a write the connection state is left
        // untouched.
        if (radarStatus != RadarStatus.Disconnected) {
            isConnected = true;
        } else if (!mRadarFirmware.isAVRWriting()) {
            isConnected = false;
            selectedRadar = null;
            openRadarConnection();
        }

        postToMainThread(radarStatus);
        // The wearable enum is looked up by the same constant name, so it needs a constant for
        // each RadarStatus posted here.
        App.getMobileToWearSpiker().sendRadarStatus(MevoRadarStatus.valueOf(radarStatus.name()));
    }

    @Override
    public void radarBatteryStatusChanged(BatteryStatus batteryStatus) {
        // Power level is narrowed to a byte for BatteryState.
        postToMainThread(new BatteryState(batteryStatus.charging, batteryStatus.externalPowerConnected, (byte) batteryStatus.powerLevel));
    }

    @Override
    public void radarTextMessageReceived(TextMessage textMessage) {
        RadarLoggerUtils.logRadarMessage(textMessage);
    }

    @Override
    public void radarBeginTrackingReceived(BeginTracking beginTracking) {
        // The GUID is handed over before the duplicate check, so a doubled trigger still updates
        // the downloader's shot GUID.
        if (sampleDownloader != null)
            sampleDownloader.setShotGuid(beginTracking.guid);

        LoggerFS.radarLogger().d(TAG, "RADAR: begin tracking: type: " + beginTracking.triggerType.toString() + " offset: " +
                beginTracking.triggerTimeDelay_s + " epoch time: " + beginTracking.epochTime + " parsed: " + new Date(beginTracking.epochTime).toString()
        );

        if (isBetweenTrigerAndResult) {
            LoggerFS.radarLogger().d(TAG, "RADAR: doubled trigger. Trigger received between trigger and result.");
            return;
        }

        // Only ball triggers notify the UI, with the delay in milliseconds. Example: 0.25 s
        // becomes 250. Every accepted trigger type still starts the wait and the timeout.
        if (beginTracking.triggerType == BeginTracking.TriggerTypesEnum.ttBallTrigger) {
            postToMainThread(new BeginTrackingMessage((long) (beginTracking.triggerTimeDelay_s * 1000.0), beginTracking.guid));
            sendWearableData(new RadarResult());
        }

        isBetweenTrigerAndResult = true;
        startRadarResponseTimeoutTimer();
    }

    @Override
    public void radarDidSynchronizeAVRReceived() {
        LoggerFS.radarLogger().d(TAG, "AVR = " + MevoIntfManager.getInstance().AVRFirmwareVersion());
        // The version is posted only when the interface reports that the AVR is not in its Bootman
        // state.
        if (!MevoIntfManager.getInstance().AVRInBootman())
            postToMainThread(new AVRVersion(MevoIntfManager.getInstance().AVRFirmwareVersion()));
    }

    @Override
    public void radarDidSynchronizeDSPReceived() {
        // Trailing separator appended so file names can be concatenated directly onto the PRC
        // path.
        interalLoopThread.setPRCPath(FileUtils.getPRCPointsDirectory().getAbsolutePath() + File.separator);
        LoggerFS.radarLogger().d(TAG, "DSP = " + MevoIntfManager.getInstance().DSPFirmwareVersion());
        if (!MevoIntfManager.getInstance().DSPInBootman())
            postToMainThread(new DSPVersion(MevoIntfManager.getInstance().DSPFirmwareVersion()));
    }

    @Override
    public void radarDeviceDiscoveryFinishedReceived(int i) {
        LoggerFS.radarLogger().d(TAG, "BT scan finished.");

        // A pass started by detection ends the Detecting state; other states are left for the
        // connection logic below.
        if (lastRadarStatus != null && lastRadarStatus == RadarStatus.Detecting) {
            postToMainThread(RadarStatus.Disconnected);
        }

        int deviceCount = MevoIntfManager.getInstance().GetBluetoothDeviceCount();
        // Keyed by RSSI, so the last entry is the device with the strongest signal
        TreeMap<Integer, String> mevoMap = new TreeMap<>();
        detectedMevoRadars = new ArrayList<>();

        isScanningForDevices = false;
        for (int t = 0; t < deviceCount; t++) {
            String name = MevoIntfManager.getInstance().GetBluetoothDeviceName(t);
            // Devices are kept if their name merely contains the literal, not if they match
            // MEVO_NAME_REGEX.
            if ((name != null) && name.contains("Mevo")) {
                int rssi = MevoIntfManager.getInstance().GetBluetoothDeviceRSSI(t);
                mevoMap.put(rssi, name);
                detectedMevoRadars.add(new DetectedMevoRadar(t, name, rssi, MevoIntfManager.getInstance().GetBluetoothDeviceAddress(t)));
            }
        }

        // A normal pass with matches auto-selects the strongest device. A single scan instead
        // reports DetectedMevo per distinct RSSI, then an end marker and the full list. A pass
        // with no match while idle schedules a rescan.
        if ((mevoMap.size() > 0) && (!isSingleScan)) {
            selectedRadar = mevoMap.lastEntry().getValue();
            if (shouldConnect) {
                isConnecting = false;
                openRadarConnection();
            }
        } else if (isScanningForDevices || isConnecting || isConnected || isSingleScan) {
            if (isSingleScan) {
                for (Map.Entry<Integer, String> e : mevoMap.entrySet()) {
                    postToMainThread(new DetectedMevo(e.getValue(), e.getKey()));
                }
                postToMainThread(new SingleDeviceDetectEnd());
                postToMainThread(new DetectedRadars(detectedMevoRadars));
                isSingleScan = false;
            }
        } else {
            startRescanDelay();
        }
    }

    @Override
    public void radarDeviceDiscoveryStartedReceived(int status) {
        // Lets openRadarConnection know a scan is in flight while no radar is selected.
        isScanningForDevices = true;
    }

    /**
     * Built like a live hit result but tagged with the requesting ID and sent as a recalculated
     * result; it does not touch the trigger state.
     */
    @Override
    public void mevoRunBaseballHitModelResultReceived(MevoBaseballHitResult r) {
        RecalculatedRadarHitResult result = new RecalculatedRadarHitResult();

        if (r.carryDistanceAvailable) {
            result.setCarryDistance(new Double(r.carryDistance));
        }

        if (r.flightTimeAvailable) {
            result.setFlightTime(new Double(r.flightTime));
        }

        if (r.launchElevDegAvailable) {
            result.setLaunchElev(new Double(r.launchElevDeg));
        }

        if (r.launchSpeedAvailable) {
            result.setExitSpeed(new Double(r.launchSpeed));
        }

        result.setPolyX(convertToDoubleArray(r.polyX));
        result.setPolyY(convertToDoubleArray(r.polyY));
        result.setPolyZ(convertToDoubleArray(r.polyZ));

        result.setOriginalResultID(recalculatedResultId);

        postToMainThread(result);
    }

    @Override
    public void radarPRCFileCreatedReceived(boolean success, String prcFilePath) {
        LoggerFS.radarLogger().d(TAG, "mevoPRCFileCreatedReceived, b = " + success + ", s = " + prcFilePath);
        // Posted directly on the bus from the callback's thread, not through postToMainThread.
        bus.post(new NewPRCFileEvent(success, prcFilePath));
    }
}
