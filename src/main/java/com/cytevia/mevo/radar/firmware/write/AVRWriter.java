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

/**
 * Writes AVR firmware through Nordic DFU and receives the DFU progress callbacks itself.
 */
public class AVRWriter extends SingleWriterBase implements DfuProgressListener {
    private final static String TAG = "AVRWriter";
    private DfuServiceInitiator mDfuServiceInitiator;

    private String firmwareFile = null;
    private String dfuDeviceRssi = null;
    private String dfuDeviceName = null;

    private ProgressDialog firmwareWriteProgressDialog;
    /**
     * Set when the progress dialog is shown or an upload starts. Cleared only in onDfuCompleted.
     */
    private boolean inProgress = false;

    public AVRWriter() {
        super(FirmwareProcessorName.AVR);
    }

    public void tryWriteFirmware(byte processorId, String fileA, String rssi, String deviceName) {
        // Stored before startUpdate because setup reads the file, rssi and name fields.
        this.firmwareFile = fileA;
        this.dfuDeviceRssi = rssi;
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

    public void showFirmwareUpdateProgressDialog() {
        // Show the dialog
        firmwareWriteProgressDialog = new ProgressDialog(App.getCurrentActivity());
        firmwareWriteProgressDialog.setOwnerActivity(App.getCurrentActivity());
        firmwareWriteProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        firmwareWriteProgressDialog.setMax(100);
        firmwareWriteProgressDialog.setTitle(App.getCurrentActivity().getString(R.string.fw_avr_write_progress));
        firmwareWriteProgressDialog.setMessage(App.getCurrentActivity().getString(R.string.warning_avr_writing));
        // A null format hides the "n/max" text, so only the percentage shows.
        firmwareWriteProgressDialog.setProgressNumberFormat(null);
        firmwareWriteProgressDialog.setCancelable(false);
        // Keeps the screen on while the write runs.
        firmwareWriteProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        firmwareWriteProgressDialog.show();
        lockScreenOrientation(true);
        inProgress = true;
    }

    public void hideFirmwareUpdateProgressDialog() {
        // Dismissed only while its owner activity is alive. Otherwise the dialog is left as it is.
        if (firmwareWriteProgressDialog != null && firmwareWriteProgressDialog.getOwnerActivity() != null && !firmwareWriteProgressDialog.getOwnerActivity().isFinishing()) {
            firmwareWriteProgressDialog.dismiss();
        }
    }

    @Override
    public void onDeviceConnecting(String s) {
        LoggerFS.radarLogger().d(TAG, "onDeviceConnecting: " + s);
    }

    @Override
    public void onDeviceConnected(String s) {
        LoggerFS.radarLogger().d(TAG, "onDeviceConnected: " + s);
    }

    @Override
    public void onDfuProcessStarting(String s) {
        LoggerFS.radarLogger().d(TAG, "onDfuProcessStarting: " + s);
    }

    @Override
    public void onDfuProcessStarted(String s) {
        LoggerFS.radarLogger().d(TAG, "onDfuProcessStarted: " + s);
    }

    @Override
    public void onEnablingDfuMode(String s) {
        LoggerFS.radarLogger().d(TAG, "onEnablingDfuMode: " + s);

    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        LoggerFS.radarLogger().d(TAG, "onProgressChanged: " + deviceAddress + ", percent = " + percent);
        if (firmwareWriteProgressDialog != null) {
            // The first progress report switches the bar to determinate.
            firmwareWriteProgressDialog.setIndeterminate(false);
            firmwareWriteProgressDialog.setProgress(percent);
        }
    }

    @Override
    public void onFirmwareValidating(String s) {
        LoggerFS.radarLogger().d(TAG, "onFirmwareValidating: " + s);
    }

    @Override
    public void onDeviceDisconnecting(String s) {
        LoggerFS.radarLogger().d(TAG, "onDeviceDisconnecting: " + s);
    }

    @Override
    public void onDeviceDisconnected(String s) {
        LoggerFS.radarLogger().d(TAG, "onDeviceDisconnected: " + s);
        // Reopens the Bluetooth link to the connected radar on every DFU disconnect, not only
        // after completion.
        MevoIntfManager.getInstance().OpenBluetoothConnection(RadarManager.getInstance().getConnectedRadar());
    }

    @Override
    public void onDfuCompleted(String s) {
        LoggerFS.radarLogger().d(TAG, "onDfuCompleted: " + s);
        lockScreenOrientation(false);
        // setup registers the listener again for each write, so unregistering here keeps a later
        // write from receiving duplicate callbacks.
        DfuServiceListenerHelper.unregisterProgressListener(App.getCtx(), this);
        if (firmwareWriteProgressDialog != null) {
            firmwareWriteProgressDialog.setIndeterminate(true);
            hideFirmwareUpdateProgressDialog();
        }
        try {
            // Blocks the thread that delivers this callback for 2000 ms before the connection is
            // reopened.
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
    public void onDfuAborted(String s) {
        LoggerFS.radarLogger().d(TAG, "onDfuAborted: " + s);
    }

    @Override
    public void onError(String s, int i, int i1, String s1) {
        LoggerFS.radarLogger().d(TAG, "onError: deviceAddress = " + s + ", error = " + i + ", errorType = " + i1 + ", message = " + s1);
    }

    //methods for dfu
    private void startUploadFile(File file) {
        // No upload is started while the app is in the background.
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
                if (mevo.getName().equals(deviceAddress)) {
                    dfuRadar = mevo;
                }
            }

            if (dfuRadar == null) return true;
            LoggerFS.radarLogger().d(TAG, "setup: " + dfuRadar.toString());
        }

        mDfuServiceInitiator = new DfuServiceInitiator(dfuDeviceRssi)
                .setDeviceName(dfuDeviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(0xC) // 12
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        DfuServiceListenerHelper.registerProgressListener(App.getCtx(), this);
        // With a null URI the zip is read from the firmwareFile path.
        mDfuServiceInitiator.setZip(null, firmwareFile);
        return false;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
