/*
 * Writes an AVR firmware zip to a Bluetooth device through the Nordic DFU library and reports the
 * result in dialogs. The manager first shows the progress dialog, then calls tryWriteFirmware,
 * which stores the file, address and name. setup then builds a DfuServiceInitiator and registers
 * this object as progress listener, and DfuService is started unless the app is in the background.
 * Library callbacks drive the dialog: progress updates it, and completion, abort or error
 * unregisters the listener, unlocks orientation, hides the dialog, clears inProgress and shows a
 * success or failure dialog. The radar's Bluetooth connection is reopened after a disconnect and
 * again after completion.
 */
package com.cytevia.mevo.radar.firmware.write;

import android.app.ProgressDialog;
import android.view.WindowManager;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectedMevoRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.FirmwareProcessorName;
import com.cytevia.mevo.radar.firmware.base.SingleWriterBase;
import com.cytevia.mevo.radar.firmware.write.services.DfuService;
import com.cytevia.mevointf.MevoIntfManager;

import java.io.File;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class AVRWriter extends SingleWriterBase implements DfuProgressListener {
    private final static String TAG = "AVRWriter";
    /**
     * Built anew by each setup that succeeds, and used afterwards only by startUploadFile.
     */
    private DfuServiceInitiator mDfuServiceInitiator;

    private String firmwareFile = null;
    private String dfuDeviceAddress = null;
    private String dfuDeviceName = null;

    private ProgressDialog firmwareWriteProgressDialog;
    /**
     * Set when the progress dialog is shown or an upload starts. Cleared when the DFU completes,
     * is aborted or fails.
     */
    private boolean inProgress = false;

    public AVRWriter() {
        super(FirmwareProcessorName.AVR);
    }

    /**
     * processorId is not used here. startUpdate runs synchronously, so the service start is
     * requested, or skipped, before this method returns.
     */
    public void tryWriteFirmware(byte processorId, String fileA, String deviceAddress, String deviceName) {
        // Stored before startUpdate because setup reads the file, address and name fields.
        this.firmwareFile = fileA;
        this.dfuDeviceAddress = deviceAddress;
        this.dfuDeviceName = deviceName;
        startUpdate();
    }

    private void startUpdate() {
        //set up DFU, stop if the radar could not be found
        if (setup()) {
            return;
        }

        if (firmwareFile == null) {
            return;
        }

        startUploadFile(new File(firmwareFile));
    }

    /**
     * Needs a thread with a looper, such as the UI thread; RadarFirmwareManager calls it inside
     * runOnUiThread. Setting the owner activity lets hideFirmwareUpdateProgressDialog check
     * whether that activity is finishing, and inProgress is marked before any file is known.
     */
    public void showFirmwareUpdateProgressDialog() {
        // Show the dialog
        firmwareWriteProgressDialog = new ProgressDialog(App.getCurrentActivity());
        firmwareWriteProgressDialog.setOwnerActivity(App.getCurrentActivity());
        firmwareWriteProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        firmwareWriteProgressDialog.setMax(100);
        firmwareWriteProgressDialog.setTitle(App.getCurrentActivity().getString(R.string.fw_avr_write_progress));
        firmwareWriteProgressDialog.setMessage(App.getCurrentActivity().getString(R.string.warning_avr_writing));
        // A null number format hides the "current/max" text, leaving only the percentage.
        firmwareWriteProgressDialog.setProgressNumberFormat(null);
        firmwareWriteProgressDialog.setCancelable(false);
        // Keeps the screen on while the dialog's window is shown.
        firmwareWriteProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        firmwareWriteProgressDialog.show();
        lockScreenOrientation(true);
        inProgress = true;
    }

    public void hideFirmwareUpdateProgressDialog() {
        // Dismisses only when the dialog exists and its owner activity is not finishing. The field
        // is left set, and inProgress and the orientation lock are not touched here, so callers
        // clear those themselves.
        if (firmwareWriteProgressDialog != null && firmwareWriteProgressDialog.getOwnerActivity() != null && !firmwareWriteProgressDialog.getOwnerActivity().isFinishing()) {
            firmwareWriteProgressDialog.dismiss();
        }
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDeviceConnecting: " + deviceAddress);
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDeviceConnected: " + deviceAddress);
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDfuProcessStarting: " + deviceAddress);
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDfuProcessStarted: " + deviceAddress);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onEnablingDfuMode: " + deviceAddress);

    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        LoggerFS.radarLogger().d(TAG, "onProgressChanged: " + deviceAddress + ", percent = " + percent);
        // The library's percent fills the 0–100 range set by setMax(100). The null check covers an
        // upload that starts without the dialog having been shown.
        if (firmwareWriteProgressDialog != null) {
            firmwareWriteProgressDialog.setIndeterminate(false);
            firmwareWriteProgressDialog.setProgress(percent);
        }
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onFirmwareValidating: " + deviceAddress);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDeviceDisconnecting: " + deviceAddress);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDeviceDisconnected: " + deviceAddress);
        // Reopens the Bluetooth connection to the radar that RadarManager reports as connected;
        // onDfuCompleted requests the same reopen again after its pause.
        MevoIntfManager.getInstance().OpenBluetoothConnection(RadarManager.getInstance().getConnectedRadar());
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDfuCompleted: " + deviceAddress);
        lockScreenOrientation(false);
        DfuServiceListenerHelper.unregisterProgressListener(App.getCtx(), this);
        if (firmwareWriteProgressDialog != null) {
            firmwareWriteProgressDialog.setIndeterminate(true);
            hideFirmwareUpdateProgressDialog();
        }
        // Pauses the calling thread for 2 s between hiding the dialog and reopening the
        // connection; an interrupt only prints the stack trace and then continues.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LoggerFS.radarLogger().d(TAG, "onDfuCompleted: OpenBluetoothConnection: " + RadarManager.getInstance().getConnectedRadar());
        MevoIntfManager.getInstance().OpenBluetoothConnection(RadarManager.getInstance().getConnectedRadar());
        inProgress = false;
        displayWriteSuccessfulDiaog();
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        LoggerFS.radarLogger().d(TAG, "onDfuAborted: " + deviceAddress);
        lockScreenOrientation(false);
        // Does the same cleanup as onDfuCompleted, without the pause or the reconnect request, and
        // ends with the failure dialog.
        DfuServiceListenerHelper.unregisterProgressListener(App.getCtx(), this);
        hideFirmwareUpdateProgressDialog();
        inProgress = false;
        displayWriteFailedDialog();
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        LoggerFS.radarLogger().d(TAG, "onError: deviceAddress = " + deviceAddress + ", error = " + error + ", errorType = " + errorType + ", message = " + message);
        // An error ends the write as an abort does.
        onDfuAborted(deviceAddress);
    }

    //methods for dfu
    private void startUploadFile(File file) {
        // When the app is in the background, no service is started, inProgress keeps its previous
        // value, and the listener registered in setup stays registered.
        if (!App.isInBackground()) {
            inProgress = true;
            LoggerFS.radarLogger().d(TAG, "Starting firmware write.");
            mDfuServiceInitiator.start(App.getCtx(), DfuService.class);
        }
    }

    // Returns true if the DFU could not be set up.
    private boolean setup() {
        String deviceAddress = RadarManager.getInstance().getConnectedRadar();
        DetectedMevoRadar dfuRadar = null;

        List<DetectedMevoRadar> mevos = RadarManager.getInstance().getDetectedMevoRadars();

        // Without secure DFU the connected radar has to be among the detected radars.
        if (MevoIntfManager.getInstance().IsSecureDfu() == false) {
            for (DetectedMevoRadar mevo : mevos) {
                // Compares each detected radar's name with the connected radar's id; when several
                // match, the last one wins. The match is only logged, since the initiator is built
                // from the dfuDeviceAddress passed to tryWriteFirmware. With secure DFU this
                // lookup is skipped entirely.
                if (mevo.getName().equals(deviceAddress)) {
                    dfuRadar = mevo;
                }
            }

            if (dfuRadar == null) return true;
            LoggerFS.radarLogger().d(TAG, "setup: " + dfuRadar.toString());
        }

        // The bond is dropped, DFU is not forced, packet receipt notifications are off, and the
        // buttonless service is enabled for secure DFU.
        mDfuServiceInitiator = new DfuServiceInitiator(dfuDeviceAddress)
                .setDeviceName(dfuDeviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(0xC) // 12
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        // Registering before the service starts means progress events from the start are
        // delivered. The registration is undone only in onDfuCompleted and onDfuAborted.
        DfuServiceListenerHelper.registerProgressListener(App.getCtx(), this);
        // The zip is given by file path, with no Uri.
        mDfuServiceInitiator.setZip(null, firmwareFile);
        return false;
    }

    /**
     * Read by RadarFirmwareManager.isAVRWriting.
     */
    public boolean isInProgress() {
        return inProgress;
    }
}
