/*
 * Coordinates pulling recorded samples off the radar, using the bus to reach the UI. An
 * availability report posts a request. The reply carries the activity and a start flag, and either
 * starts the download or re-arms the radar. Progress reports show and update a dialog, and
 * dismissing that dialog unlocks orientation, refreshes the grid and re-arms. Every later step
 * uses the activity saved from the reply.
 */
package com.cytevia.mevo.radar;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.cytevia.mevo.radar.busObjectsSendTo.comms.Action;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.SampleAvailableForDownloadEvent;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.dialogs.SampleDownloaderProgressDialog;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.sportintf.observers.RadarSampleDownloadAvailableObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadCompleteObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadProgressObserver;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * Handles the process of downloading samples off the device.
 * Generates events to handle seeing if samples are available, updating a progress dialog and handling when they have finished
 */

public class SampleDownloader implements RadarSampleDownloadAvailableObserver, RadarSampleDownloadProgressObserver, RadarSampleDownloadCompleteObserver, SampleDownloaderProgressDialog.SampleDownloaderProgressDialogInterface {

    public static final String TAG = "SampleDownloader";
    private Bus bus;
    private SampleDownloaderProgressDialog dialog;
    private boolean isDialogVisible;
    private AppCompatActivity activity;
    private String shotGuid;

    public SampleDownloader(Bus busObj) {
        bus = busObj;
        bus.register(this);
        // One dialog instance is reused across downloads; isDialogVisible tracks whether it is
        // currently shown.
        dialog = SampleDownloaderProgressDialog.newInstance(this);
    }

    /**
     * Must be set before a download starts, because it forms the sample file name.
     */
    public void setShotGuid(String value) {
        shotGuid = value;
    }

    @Subscribe
    public void onSampleAvailableForDownloadResponse(SampleAvailableForDownloadEvent.SampleAvailableForDownloadResponse response) {
        activity = response.getActivity();
        if (response.isStartDownload()) {
            // Orientation is locked for the whole download so a rotation does not recreate the
            // activity mid-transfer; handleDialogDismiss releases the lock.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            String sensorFileName = this.shotGuid + ".txt";
            String sensorFilePath = FileUtils.getSampleDirectory().getAbsolutePath();
            new File(sensorFilePath, sensorFileName).getAbsolutePath();
            MevoIntfManager.getInstance().DownloadSample();
        } else {
            bus.post(Action.Arm);
            bus.post(new SampleAvailableForDownloadEvent.RefreshBaseballGrid());
        }
    }

    @Override
    public void handleDialogDismiss() {
        isDialogVisible = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        bus.post(new SampleAvailableForDownloadEvent.RefreshBaseballGrid());
        bus.post(Action.Arm);
    }

    @Override
    public void radarSampleDownloadAvailableReceived() {
        bus.post(new SampleAvailableForDownloadEvent.SampleAvailableForDownloadRequest());
    }

    @Override
    public void radarSampleDownloadProgressReceived(int sampleIndex, int sampleSize, int totalSampleIndex, int totalSampleSize) {
        // Only the first progress report shows the dialog, and later ones just update it.
        // Dismissal clears the flag so the next download shows it again.
        if (!isDialogVisible) {
            isDialogVisible = true;
            dialog.showNow(activity.getSupportFragmentManager(), null);
        }

        dialog.updateProgress(sampleIndex, sampleSize, totalSampleIndex, totalSampleSize);
    }

    @Override
    public void radarSampleDownloadCompleteReceived(boolean errorOccured, String errorMessage) {
        // Completion only notifies the dialog; re-arming waits until the user dismisses it.
        activity.runOnUiThread(() -> dialog.downloadCompletedReceived(errorOccured, errorMessage));
    }
}
