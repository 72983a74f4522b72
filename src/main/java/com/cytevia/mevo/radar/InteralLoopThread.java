/*
 * Runs a dedicated thread that performs discovery, connection and arming requests against the
 * radar interface manager in the order they are posted, and short-lived threads that push tuning
 * parameters. Before its loop starts, run registers every observer passed to the constructor with
 * the manager singleton. Parameter setters store the newest value in a field and queue a marker,
 * so that setParameters or postArm later sends each value once. A one-permit semaphore is held for
 * a whole parameter batch and checked by run before each action, so a batch and an action never
 * overlap. Methods that use manager without a null check need run to have started first.
 */
package com.cytevia.mevo.radar;

import androidx.annotation.NonNull;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.mevointf.observers.MevoBaseballHitResultObserver;
import com.cytevia.mevointf.observers.MevoBaseballPitchResultObserver;
import com.cytevia.mevointf.observers.MevoErrorObserver;
import com.cytevia.mevointf.observers.MevoGolfResultObserver;
import com.cytevia.mevointf.observers.MevoRunBaseballHitModelResultObserver;
import com.cytevia.sportintf.observers.RadarBatteryStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarBeginTrackingObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveryFinishedObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveryStartedObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizeAVRObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizeDSPObserver;
import com.cytevia.sportintf.observers.RadarPRCFileCreatedObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadAvailableObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadCompleteObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadProgressObserver;
import com.cytevia.sportintf.observers.RadarStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarTextMessageObserver;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * A thread wrapping the internal loop used to serialize the app's radar actions.
 * Actions posted from other threads are queued and executed one after another on this thread.
 *
 */
public class InteralLoopThread extends Thread {
    public static final String INTERNAL_RADAR_LOOP_THREAD_NAME = "Internal radar loop";
    public static final String PARAMS_SETTER_THREAD_NAME = "Params setter";
    private static final String TAG = MevoRadarNew.TAG;
    /**
     * The observers are only held here until run registers each of them with the manager on the
     * loop thread.
     */
    private final RadarStatusChangedObserver mevoStatusObserver;
    private final RadarBatteryStatusChangedObserver mevoBatteryStatusObserver;
    private final MevoErrorObserver mevoErrorObserver;
    private final MevoGolfResultObserver mevoGolfResultObserver;
    private final MevoBaseballHitResultObserver mevoBaseballHitResultObserver;
    private final MevoBaseballPitchResultObserver mevoBaseballPitchResultObserver;
    private final RadarTextMessageObserver mevoTextMessageObserver;
    private final RadarBeginTrackingObserver mevoBeginTrackingObserver;
    private final RadarDidSynchronizeAVRObserver mevoDidSynchronizeAVRObserver;
    private final RadarDidSynchronizeDSPObserver mevoDidSynchronizeDSPObserver;
    private final RadarPRCFileCreatedObserver mevoPRCFileCreatedObserver;
    private final MevoRunBaseballHitModelResultObserver mevoBaseballRerunBaseballHitModelResultObserver;
    private final RadarDeviceDiscoveryStartedObserver mevoDeviceDiscoveryStartedObserver;
    private final RadarDeviceDiscoveryFinishedObserver mevoDeviceDiscoveryFinishedObserver;
    private final RadarSampleDownloadAvailableObserver mevoSampleDownloadAvailableObserver;
    private final RadarSampleDownloadProgressObserver mevoSampleDownloadProgressObserver;
    private final RadarSampleDownloadCompleteObserver mevoSampleDownloadCompletedObserver;

    /**
     * Pending connection and arming requests, kept in arrival order. Duplicates are kept and run
     * one by one.
     */
    private final BlockingQueue<RadarInternalQueueAction> actionsQueue;

    /**
     * Latest values waiting to be pushed. Each setter overwrites its field, so a handler sends the
     * value that is current when it runs, not the value from when its marker was queued.
     */
    private float newAltitude;
    private float newDistanceToTee;
    private float newAssumedPRCTimeOffset;
    private float newLaunchAngleBreakPoint;
    private float newLaunchAngleBreakWeight;
    private float newLaunchSpeedOffset;
    private float newLaunchElevOffset;
    private float newTeeHeight;
    private float newDistanceToGround;
    private int newDetectionMode;
    private int newExtendedClubType;
    /**
     * Device from the last postConnectBT call. Null makes handleConnectBTAction run discovery
     * instead of connecting.
     */
    private String newSelectedDevice;
    private boolean singleShotMode;
    /**
     * Guards newExtendedClubType together with the manager null check, so a club type set around
     * start-up is not lost. Either run's block applies the stored value, or the setter finds
     * manager assigned and applies the value itself.
     */
    private final Object clubTypeLock = new Object();
    /**
     * Assigned only at the start of run, and null before the loop thread starts.
     */
    private MevoIntfManager manager;

    /**
     * Markers for parameters waiting to be sent. A setter skips adding a marker that is already
     * waiting, so repeated calls collapse into one transfer of the latest value.
     */
    private enum RadarInternalParametersQueueAction
    {
        SetAltitude,
        SetDetectionMode,
        SetDistanceToTee,
        SetClubType,
        SetAssumedPRCTimeOffset,
        SetLaunchAngleBreakPoint,
        SetLaunchAngleBreakWeight,
        SetLaunchSpeedOffset,
        SetTeeHeight,
        SetDistanceToGround,
        SetLaunchElevOffset,
        SingleShotMode
    }

    /**
     * Requests handled by the switch in run. Stop ends the loop.
     */
    private enum RadarInternalQueueAction
    {
        RunDetectDevices,
        ConnectBT,
        Disconnect,
        PowerOff,
        Arm,
        Disarm,
        Stop,
        ResetComms
    }

    /**
     * Drained oldest-first by the task from getParametersSetRunnable.
     */
    private final Queue<RadarInternalParametersQueueAction> parametersQueue;
    /**
     * One permit with fair ordering. A parameter batch holds it for the whole drain. Run takes it
     * briefly before each action, which makes the action wait until the batch ends.
     */
    private Semaphore parametersSetSemaphore;
    /**
     * The most recent parameter-setter thread, or null until setParameters is first called. Both
     * postArm and setParameters check whether it is alive.
     */
    private Thread setParametersThread;

    /**
     * Only stores the observers and builds the queues. Nothing reaches the manager until start
     * runs run on the new thread.
     */
    public InteralLoopThread(RadarStatusChangedObserver mevoStatusObserver,
                             RadarBatteryStatusChangedObserver mevoBatteryStatusObserver,
                             MevoErrorObserver mevoErrorObserver,
                             MevoGolfResultObserver mevoGolfResultObserver,
                             MevoBaseballHitResultObserver mevoBaseballHitResultObserver,
                             MevoBaseballPitchResultObserver mevoBaseballPitchResultObserver,
                             RadarTextMessageObserver mevoTextMessageObserver,
                             RadarBeginTrackingObserver mevoBeginTrackingObserver,
                             RadarDidSynchronizeAVRObserver mevoDidSynchronizeAVRObserver,
                             RadarDidSynchronizeDSPObserver mevoDidSynchronizeDSPObserver,
                             RadarPRCFileCreatedObserver mevoPRCFileCreatedObserver,
                             MevoRunBaseballHitModelResultObserver mevoBaseballRerunBaseballHitModelResultObserver,
                             RadarDeviceDiscoveryStartedObserver mevoDeviceDiscoveryStartedObserver,
                             RadarDeviceDiscoveryFinishedObserver mevoDeviceDiscoveryFinishedObserver,
                             RadarSampleDownloadAvailableObserver mevoSampleDownloadAvailableObserver,
                             RadarSampleDownloadProgressObserver mevoSampleDownloadProgressObserver,
                             RadarSampleDownloadCompleteObserver mevoSampleDownloadCompletedObserver) {
        super(INTERNAL_RADAR_LOOP_THREAD_NAME);

        this.mevoStatusObserver = mevoStatusObserver;
        this.mevoBatteryStatusObserver = mevoBatteryStatusObserver;
        this.mevoErrorObserver = mevoErrorObserver;
        this.mevoGolfResultObserver = mevoGolfResultObserver;
        this.mevoBaseballHitResultObserver = mevoBaseballHitResultObserver;
        this.mevoBaseballPitchResultObserver = mevoBaseballPitchResultObserver;
        this.mevoTextMessageObserver = mevoTextMessageObserver;
        this.mevoBeginTrackingObserver = mevoBeginTrackingObserver;
        this.mevoDidSynchronizeAVRObserver = mevoDidSynchronizeAVRObserver;
        this.mevoDidSynchronizeDSPObserver = mevoDidSynchronizeDSPObserver;
        this.mevoPRCFileCreatedObserver = mevoPRCFileCreatedObserver;
        this.mevoBaseballRerunBaseballHitModelResultObserver = mevoBaseballRerunBaseballHitModelResultObserver;
        this.mevoDeviceDiscoveryStartedObserver = mevoDeviceDiscoveryStartedObserver;
        this.mevoDeviceDiscoveryFinishedObserver = mevoDeviceDiscoveryFinishedObserver;
        this.mevoSampleDownloadAvailableObserver = mevoSampleDownloadAvailableObserver;
        this.mevoSampleDownloadProgressObserver = mevoSampleDownloadProgressObserver;
        this.mevoSampleDownloadCompletedObserver = mevoSampleDownloadCompletedObserver;

        actionsQueue = new LinkedBlockingQueue<>();
        parametersQueue = new ConcurrentLinkedQueue<>();
        // Fair mode hands the single permit to waiting threads in the order they asked for it.
        parametersSetSemaphore = new Semaphore(1, true);
    }

    @Override
    public void run() {
        // The manager reference is taken on the loop thread. The observer registration and all
        // later action handlers go through this singleton.
        manager = MevoIntfManager.getInstance();

        LoggerFS.radarLogger().d(TAG, "MevoControllerVersion: " + MevoIntfManager.getInstance().GetMevoControllerVersion());
        manager.addRadarStatusChangedListener(mevoStatusObserver);
        manager.addRadarBatteryStatusChangedListener(mevoBatteryStatusObserver);
        manager.addMevoErrorListener(mevoErrorObserver);
        manager.addMevoGolfResultListener(mevoGolfResultObserver);
        manager.addMevoBaseballHitResultListener(mevoBaseballHitResultObserver);
        manager.addMevoBaseballPitchResultListener(mevoBaseballPitchResultObserver);
        manager.addRadarTextMessageListener(mevoTextMessageObserver);
        manager.addRadarBeginTrackingListener(mevoBeginTrackingObserver);
        manager.addRadarDidSynchronizeAVRListener(mevoDidSynchronizeAVRObserver);
        manager.addRadarDidSynchronizeDSPListener(mevoDidSynchronizeDSPObserver);
        manager.addRadarPRCFileCreatedListener(mevoPRCFileCreatedObserver);
        // Applies the latest club type stored by setNewExtendedClubType, or 0 if none was stored.
        synchronized (clubTypeLock) {
            manager.SetExtendedClubType(newExtendedClubType);
        }
        manager.addMevoRunBaseballHitModelResultListener(mevoBaseballRerunBaseballHitModelResultObserver);
        manager.addRadarDeviceDiscoveryStartedListener(mevoDeviceDiscoveryStartedObserver);
        manager.addRadarDeviceDiscoveryFinishedListener(mevoDeviceDiscoveryFinishedObserver);
        manager.addRadarSampleDownloadAvailableListener(mevoSampleDownloadAvailableObserver);
        manager.addRadarSampleDownloadProgressListener(mevoSampleDownloadProgressObserver);
        manager.addRadarSampleDownloadCompleteListener(mevoSampleDownloadCompletedObserver);
        LoggerFS.radarLogger().i(TAG, "SetPRCFileLocation = " + FileUtils.getPRCPointsDirectory().getAbsolutePath() + File.separator);
        // The location passed to the manager ends with File.separator, so it reads as a directory
        // prefix.
        manager.SetPRCFileLocation(FileUtils.getPRCPointsDirectory().getAbsolutePath() + File.separator);
        // Cleared only by a Stop action. An interrupt leaves the loop through the catch instead.
        boolean shouldRun = true;

        while (shouldRun) {
            RadarInternalQueueAction action;

            try {
                // Blocks until a request arrives. The queue hand-off also makes fields written
                // before add, such as newSelectedDevice in postConnectBT, visible on this thread.
                action = actionsQueue.take();
                // Wait until a running parameters update has finished
                parametersSetSemaphore.acquire();
                // Released at once so the permit acts only as a gate. Holding it would block the
                // parameters setter until the next action arrived. The gate is checked after
                // take(), so the action waits for any update running when it is dequeued.
                parametersSetSemaphore.release();
                LoggerFS.radarLogger().d(TAG, "Processing action: " + action);
                switch (action) {
                    case RunDetectDevices:
                        handleDetectDevicesAction();
                        break;
                    case ConnectBT:
                        handleConnectBTAction();
                        break;
                    case Disconnect:
                        handleDisconnect();
                        break;
                    case Arm:
                        handleArmAction();
                        break;
                    case Disarm:
                        handleDisarmAction();
                        break;
                    case Stop:
                        // The loop ends after this action, so requests queued behind Stop are
                        // never run.
                        shouldRun = false;
                        break;
                }
            }
            catch (InterruptedException e) {
                // An interrupt while waiting for an action or for the gate ends the thread, and
                // any queued requests are left unprocessed.
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * Closes the connection, then holds the loop thread for 2000 ms. A ConnectBT posted right
     * after a disconnect therefore starts no sooner than two seconds later.
     */
    private void handleDisconnect() {
        manager.CloseConnection();

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device from the latest postConnectBT, not the one given with this particular
     * request. For example, quick calls with device A and then B connect to B twice.
     */
    private void handleConnectBTAction() {
        if (newSelectedDevice == null) {
            handleDetectDevicesAction();
        }
        else {
            LoggerFS.radarLogger().d(TAG, "handleConnectBTAction, device = " + newSelectedDevice);
            MevoIntfManager.getInstance().OpenBluetoothConnection(newSelectedDevice);
        }
    }

    private void handleDisarmAction() {
        manager.SetTargetArmed(false);
    }

    private void handleArmAction() {
        manager.SetTargetArmed(true);
    }

    public void postArm() {
        // only run if the parameters setter thread isn't running
        if (setParametersThread != null && !setParametersThread.isAlive()) {
            // Runs synchronously on the caller's thread, so the batch is applied before Arm is
            // queued below.
            getParametersSetRunnable().run();
        }
        // Queued after the flush, so the loop thread handles it after the new parameters have been
        // sent.
        actionsQueue.add(RadarInternalQueueAction.Arm);
    }

    public void postDisarm()
    {
        actionsQueue.add(RadarInternalQueueAction.Disarm);
    }

    public void postStop() {
        actionsQueue.add(RadarInternalQueueAction.Stop);
    }

    public void postPowerOff() {
        actionsQueue.add(RadarInternalQueueAction.PowerOff);
    }

    public void postConnectBT(String device) {
        // The device is stored before the request is queued, and the queue hand-off makes it
        // visible to the loop thread.
        newSelectedDevice = device;
        actionsQueue.add(RadarInternalQueueAction.ConnectBT);
    }

    public void postDetectDevices() {
        actionsQueue.add(RadarInternalQueueAction.RunDetectDevices);
    }

    public void postResetComms() {
    }

    public void postDisconnect() {
        actionsQueue.add(RadarInternalQueueAction.Disconnect);
    }

    /**
     * Allows one setter thread at a time, and a call while one is alive returns without starting
     * another. Markers added before that thread's poll returns null are taken by it. Markers added
     * later wait for the next setParameters or postArm.
     */
    public void setParameters()
    {
        if (setParametersThread != null && setParametersThread.isAlive())
        {
            return;
        }
        setParametersThread = new Thread(getParametersSetRunnable(), PARAMS_SETTER_THREAD_NAME);
        setParametersThread.start();
    }

    @NonNull
    private Runnable getParametersSetRunnable() {
        // Runnable task that drains the parameters queue and applies each parameter
        return new Runnable() {
            @Override
            public void run() {
                try {

                    // An empty queue returns before taking the semaphore, so an empty call never
                    // delays queued actions.
                    if (parametersQueue.size() == 0)
                    {
                        return;
                    }
                    // Holding the permit for the whole drain makes the gate in run wait, so no
                    // connection or arming request runs between two parameter transfers.
                    parametersSetSemaphore.acquire();
                    try {
                        boolean shouldRun = true;

                        while (shouldRun) {
                            try {
                                RadarInternalParametersQueueAction action;
                                // Poll returns null once the queue is empty, which ends the batch.
                                // Markers added by setters during the drain are applied in this
                                // same batch.
                                action = parametersQueue.poll();
                                if (action == null) {
                                    shouldRun = false;
                                    break;
                                }
                                switch (action) {
                                    case SetAltitude:
                                        handleSetAltitudeAction();
                                        break;
                                    case SetDistanceToTee:
                                        handleSetDistanceToTeeAction();
                                        break;
                                    case SetDetectionMode:
                                        handleSetDetectionAction();
                                        break;
                                    case SetAssumedPRCTimeOffset:
                                        handleSetAssumedPRCTimeOffset();
                                        break;
                                    case SetLaunchAngleBreakPoint:
                                        handleSetLaunchAngleBreakPoint();
                                        break;
                                    case SetLaunchAngleBreakWeight:
                                        handleSetLaunchAngleBreakWeight();
                                        break;
                                    case SetLaunchSpeedOffset:
                                        handleSetLaunchSpeedOffset();
                                        break;
                                    case SetLaunchElevOffset:
                                        handleSetLaunchElevOffset();
                                        break;
                                    case SetTeeHeight:
                                        handleSetTeeHeight();
                                        break;
                                    case SetDistanceToGround:
                                        handleSetDistanceToGround();
                                        break;
                                    case SingleShotMode:
                                        handleSingleShotMode();
                                        break;
                                }
                            } catch (Exception e) {
                                // A failing transfer stops the batch. Its marker has already been
                                // removed, so that value is not retried, while the markers after
                                // it stay queued for the next task.
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    finally {
                        // Released in finally so that an exception cannot leave run blocked on the
                        // gate.
                        parametersSetSemaphore.release();
                    }
                } catch (InterruptedException e) {
                    // Interrupted while waiting for the permit: nothing was applied, and the
                    // markers stay queued.
                    e.printStackTrace();
                }

            }
        };
    }

    private void handleSetDetectionAction() {
        LoggerFS.radarLogger().d(TAG,"Setting new detection mode: " + newDetectionMode);
        manager.SetMevoProcessingMode(newDetectionMode);
    }

    private void handleSetDistanceToTeeAction() {
        LoggerFS.radarLogger().d(TAG,"Setting new distance to tee: " + newDistanceToTee);
        manager.SetSensorToTeeDistance(newDistanceToTee);
    }

    private void handleSetAltitudeAction() {
        LoggerFS.radarLogger().d(TAG,"Setting new altitude: " + newAltitude);
        manager.SetAltitude(newAltitude);
    }

    private void handleSetAssumedPRCTimeOffset() {
        LoggerFS.radarLogger().d(TAG,"Setting new assumed PRC time offset: " + newAssumedPRCTimeOffset);
        manager.SetAssumedPRCTimeOffset(newAssumedPRCTimeOffset);
    }

    private void handleSetLaunchAngleBreakPoint() {
        LoggerFS.radarLogger().d(TAG,"Setting new launch angle break point: " + newLaunchAngleBreakPoint);
        manager.SetLaunchAngleBreakPoint(newLaunchAngleBreakPoint);
    }

    private void handleSetLaunchAngleBreakWeight() {
        LoggerFS.radarLogger().d(TAG,"Setting new launch angle break weight: " + newLaunchAngleBreakWeight);
        manager.SetLaunchAngleBreakWeight(newLaunchAngleBreakWeight);
    }

    private void handleSetLaunchSpeedOffset() {
        LoggerFS.radarLogger().d(TAG,"Setting new launch speed offset: " + newLaunchSpeedOffset);
        manager.SetLaunchSpeedOffset(newLaunchSpeedOffset);
    }

    private void handleSetLaunchElevOffset() {
        LoggerFS.radarLogger().d(TAG,"Setting new launch elev offset: " + newLaunchElevOffset);
        manager.SetLaunchElevOffset(newLaunchElevOffset);
    }

    private void handleSetTeeHeight() {
        LoggerFS.radarLogger().d(TAG,"Setting new tee height: " + newTeeHeight);
        // Tee height is sent to the manager as the tee-to-ground distance.
        manager.SetTeeToGroundDistance(newTeeHeight);
    }

    private void handleSetDistanceToGround() {
        LoggerFS.radarLogger().d(TAG,"Setting new distance to ground: " + newDistanceToGround);
        manager.SetSensorToGroundDistance(newDistanceToGround);
    }

    private void handleSingleShotMode() {
        LoggerFS.radarLogger().d(TAG,"Setting single shot mode: " + singleShotMode);
        manager.SetSingleShotMode(singleShotMode);
    }

    /**
     * Records the value and queues a single marker. Calling again before the batch runs only
     * replaces the value. For example, 2.0f and then 2.5f leave one SetDistanceToTee marker, and
     * the manager receives 2.5.
     */
    public void setDistanceToTee(float newDistanceToTee) {
        this.newDistanceToTee = newDistanceToTee;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetDistanceToTee)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetDistanceToTee);
        }
    }

    public void setAltitude(float newAltitude) {
            this.newAltitude = newAltitude;
            // only queue up the parameter if the param queue does not contain an Altitude set request yet
            if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetAltitude)) {
                parametersQueue.add(RadarInternalParametersQueueAction.SetAltitude);
            }
    }

    /**
     * Unlike the other setters, this bypasses both queues. It calls the manager at once on the
     * caller's thread when run has already assigned manager.
     */
    public void setNewExtendedClubType(int extendedClubType) {
        LoggerFS.radarLogger().d(TAG,"Setting new extended club type: " + extendedClubType);
        synchronized (clubTypeLock) {
            newExtendedClubType = extendedClubType;
            if (manager != null)
            {
                manager.SetExtendedClubType(extendedClubType);
            }
        }
    }

    /**
     * Coalesces like the other setters. The value reaches the manager only after setParameters or
     * postArm drains the queue.
     */
    public void setAssumedPRCTimeOffset(float assumedPRCTimeOffset) {
        this.newAssumedPRCTimeOffset = assumedPRCTimeOffset;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetAssumedPRCTimeOffset)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetAssumedPRCTimeOffset);
        }
    }

    public void setLaunchAngleBreakPoint(float launchAngleBreakPoint) {
        this.newLaunchAngleBreakPoint = launchAngleBreakPoint;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetLaunchAngleBreakPoint)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetLaunchAngleBreakPoint);
        }
    }

    public void setLaunchAngleBreakWeight(float launchAngleBreakWeight) {
        this.newLaunchAngleBreakWeight = launchAngleBreakWeight;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetLaunchAngleBreakWeight)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetLaunchAngleBreakWeight);
        }
    }

    public void setLaunchSpeedOffset(float launchSpeedOffset) {
        this.newLaunchSpeedOffset = launchSpeedOffset;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetLaunchSpeedOffset)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetLaunchSpeedOffset);
        }
    }

    public void setLaunchElevOffset(float launchElevOffset) {
        this.newLaunchElevOffset = launchElevOffset;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetLaunchElevOffset)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetLaunchElevOffset);
        }
    }

    public void setTeeHeight(float teeHeight) {
        this.newTeeHeight = teeHeight;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetTeeHeight)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetTeeHeight);
        }
    }

    public void setDistanceToGround(float distanceToGround) {
        this.newDistanceToGround = distanceToGround;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetDistanceToGround)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetDistanceToGround);
        }
    }

    /**
     * Takes the raw integer code, such as one from DetectionMode.getDetectionModeInt. For example,
     * Chipping passes 2.
     */
    public void setDetectionMode(int detectionMode) {
        newDetectionMode = detectionMode;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SetDetectionMode)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SetDetectionMode);
        }
    }

    public void setPRCPath(String path) {
        // Calls the manager directly on the caller's thread and replaces the location set in run.
        // Run must have assigned manager first.
        manager.SetPRCFileLocation(path);
    }

    private void handleDetectDevicesAction() {
        // Also reached from handleConnectBTAction when no device has been chosen.
        MevoIntfManager.getInstance().FindBluetoothDevices();
    }

    public void setSingleShotMode(boolean singleShotMode) {
        // A repeated call before the next batch keeps one marker, and the manager gets the last
        // boolean. For example, true and then false sends only false.
        this.singleShotMode = singleShotMode;
        if (!parametersQueue.contains(RadarInternalParametersQueueAction.SingleShotMode)) {
            parametersQueue.add(RadarInternalParametersQueueAction.SingleShotMode);
        }
    }

    public String getSelectedDevice()
    {
        // Returns the device from the latest postConnectBT, whose request may still be waiting in
        // the queue, or null if none was posted.
        return newSelectedDevice;
    }
}
