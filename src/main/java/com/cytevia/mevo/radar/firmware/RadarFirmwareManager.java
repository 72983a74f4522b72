/*
 * Runs the radar firmware update flow against the MevoIntfManager singleton. It registers itself
 * for that manager's firmware callbacks and for bus events, and sends at most one package check
 * per day. A package is downloaded only after a StartDownloadFirmware bus event arrives. A
 * positive check stores the zip URL and shows DownloadFirmwareDialog, and download progress and
 * completion are reposted on the bus. When the radar reports an update for a processor, ids 0x12
 * and 0x30 go to the DSP writer, while 0x40 starts a DFU process whose start callback then hands
 * the file to the AVR writer.
 */
package com.cytevia.mevo.radar.firmware;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.FwDownloadFinished;
import com.cytevia.mevo.radar.firmware.events.DownloadFirmwareEvents;
import com.cytevia.mevo.radar.firmware.write.AVRWriter;
import com.cytevia.mevo.radar.firmware.write.DSPWriter;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.PermissionUtils;
import com.cytevia.mevo.views.dialogs.DownloadFirmwareDialog;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.mevointf.observers.MevoWriteDfuFirmwareStartObserver;
import com.cytevia.sportintf.observers.RadarFirmwarePackageDownloadCompleteObserver;
import com.cytevia.sportintf.observers.RadarFirmwarePackageDownloadProgressObserver;
import com.cytevia.sportintf.observers.RadarFirmwarePackageUpdateAvailableObserver;
import com.cytevia.sportintf.observers.RadarFirmwareUpdateAvailableObserver;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class RadarFirmwareManager implements RadarFirmwareUpdateAvailableObserver, RadarFirmwarePackageDownloadProgressObserver, RadarFirmwarePackageDownloadCompleteObserver, RadarFirmwarePackageUpdateAvailableObserver, MevoWriteDfuFirmwareStartObserver {
    private static final String TAG = "RadarFirmwareManager";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int and is widened to long when added
     * to the stored timestamp in shouldCheckFirmwareUpdate.
     */
    private static final int ONE_DAY_FIRMWARE_CHECK = 24 * 60 * 60 * 1000;
    private DSPWriter mDspWriter;
    private AVRWriter mAvrWriter;
    private Bus mBus;
    /**
     * Holds the URL from the last update check that was successful and found a package;
     * onStartDownloadFirmwareEvent downloads nothing while it is null.
     */
    private String mDownloadZipURL;
    private boolean inProgress;

    public RadarFirmwareManager(Bus bus) {
        mBus = bus;
        // Bus registration is what delivers StartDownloadFirmware events to
        // onStartDownloadFirmwareEvent.
        mBus.register(this);
        inProgress = false;
        // The writers are created before the interface listeners are added, so a callback arriving
        // during registration already finds them set.
        mDspWriter = new DSPWriter();
        mAvrWriter = new AVRWriter();
        MevoIntfManager.getInstance().addRadarFirmwarePackageUpdateAvailableListener(this);
        MevoIntfManager.getInstance().addRadarFirmwarePackageDownloadCompleteListener(this);
        MevoIntfManager.getInstance().addRadarFirmwarePackageDownloadProgressListener(this);
        MevoIntfManager.getInstance().addRadarFirmwareUpdateAvailableListener(this);
        MevoIntfManager.getInstance().addMevoWriteDfuFirmwareStartListener(this);
    }

    /**
     * Returns without doing anything when storage permission is missing. The temp and firmware
     * paths are set on every permitted call, before the in-progress and daily checks can return
     * early.
     */
    public void checkForNewFirmwareVersion(AppCompatActivity activity) {
        if (!PermissionUtils.hasStoragePermissions(activity)) {
            return;
        }
        MevoIntfManager.getInstance().SetTempDownloadLocation(FileUtils.getExternalCacheDir().getAbsolutePath());
        MevoIntfManager.getInstance().SetFirmwareLocation(FileUtils.getFirmwareDirectory().getAbsolutePath());

        // inProgress is set once a check is sent and is cleared when the check response arrives
        // or a package download completes.
        if (inProgress) {
            // already in progress.
            return;
        }

        if (!shouldCheckFirmwareUpdate()) {
            return;
        }

        LoggerFS.radarLogger().d(TAG, "TempDownloadLocation = " + MevoIntfManager.getInstance().TempDownloadLocation());
        LoggerFS.radarLogger().d(TAG, "FirmwareLocation = " + MevoIntfManager.getInstance().FirmwareLocation());

        // The flag and timestamp are set right after the request is sent, so a second call before
        // the response, or within 24 hours, returns early.
        MevoIntfManager.getInstance().CheckForPackageUpdate();
        inProgress = true;
        RadarSettings.setTimeStampLastFirmwareUpdateCheck(System.currentTimeMillis());
    }

    /**
     * True only when more than ONE_DAY_FIRMWARE_CHECK ms have passed since the stored timestamp;
     * for a check stored at T, a call at T + 86,400,000 returns false and one at T + 86,400,001
     * returns true.
     */
    private boolean shouldCheckFirmwareUpdate() {
        long timeChecked = RadarSettings.getTimeStampLastFirmwareUpdateCheck();

        if (System.currentTimeMillis() > (timeChecked + ONE_DAY_FIRMWARE_CHECK)) {
            return true;
        }

        return false;
    }

    public void forceFirmwareWrite() {
    }

    @Subscribe
    public void onStartDownloadFirmwareEvent(DownloadFirmwareEvents.StartDownloadFirmware startDownloadFirmware) {

        // Downloads only if an earlier update response stored a URL; otherwise the event is
        // ignored.
        if (mDownloadZipURL != null) {
            MevoIntfManager.getInstance().DownloadFirmwarePackage(mDownloadZipURL);
            LoggerFS.radarLogger().d(TAG, "onStartDownloadFirmwareEvent");
        }
    }

    /**
     *  Normalizes a version string like 1.3.2.3: anything after the first space is dropped and
     *  each dot-separated part is parsed as an integer, which removes leading zeros.
     */
    public static String formatDSPVersion(String version){
        LoggerFS.radarLogger().d(TAG, "formatDSPVersion: value = " + version);
        // Null, empty and "-" all map to "-" before any parsing.
        if (version == null || version.isEmpty() || version.equals("-")) return "-";

        // Example: "01.03.002 build" splits on the space to "01.03.002", and each part is then
        // parsed, giving "1.3.2". A part that is not a number, or an empty part as in "1..2",
        // makes Integer.parseInt throw NumberFormatException.
        String[] array = version.split(" ");
        String ver = (array.length > 1) ? array[0] : version;
        String[] dot = ver.split("\\.");
        String formattedVersion = Integer.toString(Integer.parseInt(dot[0]));
        for (int i = 1; i < dot.length; i++)
        {
            formattedVersion = formattedVersion + "." + Integer.parseInt(dot[i]);
        }
        return formattedVersion;
    }

    /**
     * Version the interface manager reports for the downloaded package;
     * radarFirmwarePackageDownloadCompleteReceived sends it inside FwDownloadFinished.
     */
    public static String getDownloadedFirmwareVersion(){
        return MevoIntfManager.getInstance().FirmwarePackageVersion();
    }

    @Override
    public void mevoWriteDfuFirmwareStart(boolean canStart, String fileName, String deviceAddress, String deviceName) {
        LoggerFS.radarLogger().d(TAG, "mevoWriteDfuFirmwareStart, canStart = " + canStart + ", deviceName = " + deviceName);
        // When DFU may start, the radar connection is closed and the AVR write is scheduled 10 s
        // later with processor id 0x40. Handler() with no argument binds to the current thread's
        // looper, so it is created inside runOnUiThread. When DFU may not start, only the progress
        // dialog shown by radarFirmwareUpdateAvailableReceived is dismissed.
        if (canStart) {
            MevoIntfManager.getInstance().CloseConnection();

            App.getCurrentActivity().runOnUiThread(()-> {
                new Handler().postDelayed(() -> {
                    LoggerFS.radarLogger().d(TAG, " mAvrWriter.tryWriteFirmware(processor_id, filename, rssi, deviceName); : " + fileName);
                    mAvrWriter.tryWriteFirmware((byte) 0X40, fileName, deviceAddress, deviceName);
                }, 10000);
            });

        } else {
            mAvrWriter.hideFirmwareUpdateProgressDialog();
        }

        LoggerFS.radarLogger().d(TAG,"mevoWriteDfuFirmwareStart : canStart="+canStart+" , filename="+fileName+", rssi="+deviceAddress+", deviceName= "+deviceName);
    }

    /**
     * Reflects AVRWriter's own flag, which is set when its progress dialog is shown and cleared
     * when its DFU completes, aborts or fails.
     */
    public boolean isAVRWriting() {
        return mAvrWriter.isInProgress();
    }

    @Override
    public void radarFirmwareUpdateAvailableReceived(byte processor_id, String filenameA, String filenameB) {
        LoggerFS.radarLogger().d(TAG, "mevoFirmwareUpdateAvailable: processor_id = " + processor_id +
                ", fileNameA = " + filenameA +
                ", fileNameB = " + filenameB
        );
        // Runs on the UI thread because the 0x40 branch creates and shows a dialog; any id other
        // than 0x12, 0x30 or 0x40 is only logged.
        App.getCurrentActivity().runOnUiThread(() -> {
            // 0x12 -- 18 decimal
            if (processor_id == 0x12) {
                LoggerFS.radarLogger().d(TAG, "Firmware Update Available for Pi : " +  filenameA);
                mDspWriter.tryWriteFirmware(processor_id, filenameA, filenameB);
            }
            // 0x30 -- 48 decimal
            if (processor_id == 0x30) {
                LoggerFS.radarLogger().d(TAG, "Firmware Update Available for DSP : " + filenameA);
                mDspWriter.tryWriteFirmware(processor_id, filenameA, filenameB);
            }

            if (processor_id == 0x40) {
                LoggerFS.radarLogger().d(TAG, "Firmware Update Available for AVR : " + filenameA);
                // show progress and start the DFU process; the write itself begins in mevoWriteDfuFirmwareStart
                mAvrWriter.showFirmwareUpdateProgressDialog();
                MevoIntfManager.getInstance().DfuInitializeProcess(filenameA);
            }
        });

    }

    @Override
    public void radarFirmwarePackageDownloadProgressReceived(long bytesRead, long contentLength) {
        Log.d(TAG, "mevoFirmwarePackageDownloadProgressReceived: bytesRead = " + bytesRead +
                ", totalBytes = " + contentLength
        );
        // Example: 512 of 2048 bytes gives 0.25, which is posted as 25 percent alongside the raw
        // counts.
        double percent = (double) bytesRead / (double) contentLength;
        mBus.post(new DownloadFirmwareEvents.DownloadingProgressEvent(bytesRead, contentLength, (int)(percent * 100)));
    }

    @Override
    public void radarFirmwarePackageDownloadCompleteReceived(boolean success) {
        LoggerFS.radarLogger().d(TAG, "mevoFirmwarePackageDownloadFinishedReceived: " + success);
        // Posted on failure too, so listeners can close their progress UI; on the main thread, as
        // the settings screen shows the downloaded version.
        String version = getDownloadedFirmwareVersion();
        // The version is read on the callback thread, and only the bus post is moved to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> mBus.post(new FwDownloadFinished(success, version)));
        // make sure in progress says false for the next check
        inProgress = false;
    }

    @Override
    public void radarFirmwarePackageUpdateAvailableReceived(boolean success, boolean updateAvailable, String versionAvailable, String zipurl) {
        LoggerFS.radarLogger().d(TAG, "mevoFirmwarePackageUpdateResponse: " +
                "successful = " + success +
            ", updateAvailable = " + updateAvailable +
            ", versionAvailable = " + versionAvailable +
            ", zipURL = " + zipurl);
        // the check has answered, so a later daily check may run
        inProgress = false;

        // Only a successful check that reports an update stores the URL and offers the dialog. The
        // dialog is skipped when there is no current activity or it is finishing, but the URL
        // stays stored for a later StartDownloadFirmware event.
        if (success == true && updateAvailable == true) {
            mDownloadZipURL = zipurl;
            if (App.getCurrentActivity() != null) {
                FragmentManager fm = App.getCurrentActivity().getSupportFragmentManager();
                if (fm != null && !App.getCurrentActivity().isFinishing()) {
                    // show dialog if a package is available for download
                    new Handler(Looper.getMainLooper()).post(() -> DownloadFirmwareDialog.newInstance().show(fm, DownloadFirmwareDialog.class.getSimpleName()));
                }
            }
        }
    }
}
