/*
 * Drives a user-confirmed firmware write to the radar's DSP processor. tryWriteFirmware records
 * the processor and file names and, if the first file exists, shows an update prompt. The prompt's
 * listener callbacks either postpone the update or run battery checks and start the write through
 * the interface manager. Progress and completion arrive as observer callbacks, which update and
 * then close a progress dialog. The inProgress and abort flags are shared across these callbacks
 * to stop re-prompting and to suppress the result dialog after a user abort.
 */
package com.cytevia.mevo.radar.firmware.write;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.RadarController;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.FirmwareProcessorName;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.FwWriteFinished;
import com.cytevia.mevo.radar.firmware.base.SingleWriterBase;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.views.dialogs.fwUpdate.FwUpdateNewVersionDialogFragment;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.sportintf.observers.RadarWriteFirmwareCompleteObserver;
import com.cytevia.sportintf.observers.RadarWriteFirmwareProgressObserver;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DSPWriter extends SingleWriterBase implements RadarWriteFirmwareProgressObserver,
        RadarWriteFirmwareCompleteObserver, FwUpdateNewVersionDialogFragment.FwUpdateNewVersionListener {

    private static final String TAG = "DSPWriter";

    /**
     * Built from fileNameA only; its existence gates both the prompt and the write call.
     */
    private File firmwareFile;
    private byte processorId;
    private String fileNameA;
    private String fileNameB;
    private ProgressDialog firmwareWriteProgressDialog;
    /**
     * Set when the user proceeds and cleared on postponement, on an early battery exit or on
     * completion; while true, new prompts are skipped.
     */
    private boolean inProgress = false;
    /**
     * Set by the progress dialog's abort button and reset at each proceed, so only the write it
     * was pressed during skips the result dialog.
     */
    private boolean abort = false;

    public DSPWriter(){
        super(FirmwareProcessorName.DSP);
    }

    /**
     * Arguments are stored even when file A is missing; in that case nothing is shown and the call
     * ends silently.
     */
    public void tryWriteFirmware(byte processorId, String fileNameA, String fileNameB){
        LoggerFS.radarLogger().d(TAG, "tryWriteFirmware: ");
        firmwareFile = new File(fileNameA);
        this.processorId = processorId;
        this.fileNameA = fileNameA;
        this.fileNameB = fileNameB;

        if (!firmwareFile.exists()) {
            return;
        }

        showOrNotUpdateFWPrompt();
    }

    private void showOrNotUpdateFWPrompt() {
        LoggerFS.radarLogger().d(TAG, "showOrNotUpdateFWPrompt: ");
        // Skipped while a write is under way or the app is in the background, since the dialog
        // needs the current activity's fragment manager.
        if(inProgress || App.isInBackground()) return;

        FwUpdateNewVersionDialogFragment fwUpdateNewVersionDialogFragment = new FwUpdateNewVersionDialogFragment();
        fwUpdateNewVersionDialogFragment.setFwUpdateNewVersionListener(this);

        // Orientation stays locked until a listener callback or the completion callback unlocks
        // it.
        lockScreenOrientation(true);
        fwUpdateNewVersionDialogFragment
                .show(App.getCurrentActivity().getSupportFragmentManager(), FwUpdateNewVersionDialogFragment.class.getSimpleName());
    }

    @Override
    public void onProceed() {
        inProgress = true;
        abort = false;
        // A true result means a low-battery warning was shown instead of starting; the flag and
        // the orientation lock are released so a later attempt can prompt again.
        if (displayDialogs()) {
            inProgress = false;
            lockScreenOrientation(false);
            return;
        }

        if (firmwareFile.exists()) {
            LoggerFS.radarLogger().d(TAG, "File: " + firmwareFile.getAbsolutePath() + " size: " + firmwareFile.length());

            // Listeners are registered before WriteFirmware so its progress and completion
            // callbacks reach this object; both are removed on completion.
            MevoIntfManager.getInstance().addRadarWriteFirmwareProgressListener(this);
            MevoIntfManager.getInstance().addRadarWriteFirmwareCompleteListener(this);

            MevoIntfManager.getInstance().WriteFirmware(processorId, fileNameA, fileNameB);
        }
    }

    private void showFirmwareUpdateProgressDialog() {
        firmwareWriteProgressDialog = new ProgressDialog(App.getCurrentActivity());
        firmwareWriteProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        firmwareWriteProgressDialog.setMax(100);
        firmwareWriteProgressDialog.setMessage(App.getCurrentActivity().getString(R.string.fw_write_progress));
        firmwareWriteProgressDialog.setProgressNumberFormat(null);
        firmwareWriteProgressDialog.setCancelable(false);
        firmwareWriteProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        firmwareWriteProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                App.getCurrentActivity().getText(R.string.fw_download_abort),
                (dialog, which) -> {
                    LoggerFS.radarLogger().d(TAG, "FW abort requested." );
                    // The abort goes to the interface layer; cleanup still waits for the
                    // completion callback, which sees abort set and skips the result dialog.
                    MevoIntfManager.getInstance().SetAbortFlag(true);
                    abort = true;
                });
        lockScreenOrientation(true);
        firmwareWriteProgressDialog.show();
    }

    @Override
    public void onRemindTommorow() {
        inProgress = false;
        lockScreenOrientation(false);
        LoggerFS.radarLogger().d(TAG, "onRemindTommorow: " );
        // Postpones by one day from now, e.g. a choice made at time t stores t + 86,400,000 ms.
        RadarSettings.setPostponeTill(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
    }

    @Override
    public void onRemintInWeek() {
        inProgress = false;
        lockScreenOrientation(false);
        LoggerFS.radarLogger().d(TAG, "onRemintInWeek: ");
        // Postpones by seven days, i.e. 604,800,000 ms past the current time.
        RadarSettings.setPostponeTill(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
    }

    private boolean displayDialogs() {
        // A phone battery at 20 percent or less blocks the write.
        if (checkLocalBatteryLevel() <= 20) {
            LoggerFS.radarLogger().d(TAG, "Android device battery level to low.");
            displayAndroidDeviceBatteryToLow();
            return true;
        }

        RadarController radarController = RadarManager.getInstance();

        // The radar limit depends on charging: while charging it needs at least 10 percent,
        // otherwise at least 30; e.g. 25 percent blocks on battery but passes while charging.
        if ((radarController.isCharging() && radarController.getBatteryLevel() < 10) ||
            !radarController.isCharging() && radarController.getBatteryLevel() < 30) {

            LoggerFS.radarLogger().d(TAG, "Mevo radar battery level to low.");
            displayMevoDeviceBatteryToLow();
            return true;
        }
        LoggerFS.radarLogger().d(TAG, "Starting firmware write." );
        // The progress dialog is built on the UI thread; returning false lets onProceed start the
        // write.
        App.getCurrentActivity().runOnUiThread(this::showFirmwareUpdateProgressDialog);
        return false;
    }
    
    @Override
    public void radarWriteFirmwareProgressReceived(int bytesWritten, int totalBytes) {
        // The callback may arrive off the main thread, so dialog updates are posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> {

            // Percent comes from double division then truncation: 1,500 of 4,000 bytes gives 37.5,
            // shown as 37.
            int progress = (int) ((double)bytesWritten / totalBytes * 100);
            Log.d(TAG, "mevoWriteFirmwareProgress: bytesWritten = " + bytesWritten + ", totalBytes = "
                    + totalBytes + ", progress = " + progress);
            
            firmwareWriteProgressDialog.setProgress(progress);
        });
    }

    @Override
    public void radarWriteFirmwareCompleteReceived(boolean success) {
        inProgress = false;
        MevoIntfManager.getInstance().removeRadarWriteFirmwareProgressListener(this);
        MevoIntfManager.getInstance().removeRadarWriteFirmwareCompleteListener(this);
        MainBus.getBus().post(new FwWriteFinished(success));
        // Resets the abort flag that the abort button may have set.
        MevoIntfManager.getInstance().SetAbortFlag(false);
        firmwareWriteProgressDialog.dismiss();
        lockScreenOrientation(false);
        // After a user abort no success or failure dialog follows, though FwWriteFinished was
        // already posted.
        if(abort) return;
        if (success) {
            displayWriteSuccessfulDiaog();
        } else {
            displayWriteFailedDialog();
        }
    }
}
