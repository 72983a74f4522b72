package com.cytevia.mevo.utils.notifications;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CsvBaseballUtils;
import com.cytevia.mevo.utils.FFMpegUtils;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.ShareManager;
import com.cytevia.mevo.utils.notifications.models.NotificationServiceEvents;
import com.cytevia.mevo.utils.notifications.models.NotificationServiceState;
import com.cytevia.mevo.utils.video.watermark.WatermarkProcessor;
import com.cytevia.mevo.utils.video.watermark.models.GridPosition;
import com.cytevia.mevo.views.activities.share.ShareActivity;
import com.cytevia.mevo.views.dialogs.ShareOptionsDialog;
import com.cytevia.mevo.views.dialogs.ShareOptionsDialogInterface;
import com.cytevia.mevo.views.dialogs.ShareVideoDialog;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Sharing of the shown shot, from playback and trajectory: the decision pop-up (ShareVideoDialog)
 * and what each of its choices starts: the upload to the cloud (the NotificationsThread service),
 * sharing with an instructor (ShareActivity), sharing with other apps (a copy of the video with the
 * logo and, for golf, the data grid, offered through ShareOptionsDialog and ShareManager) and the
 * session as a CSV file.
 */
public class ShareVideoHelper implements ShareVideoDialog.ShareVideoDialogInterface, WatermarkProcessor.WatermarkProcessorEvents {
    private static final String TAG = ShareVideoHelper.class.getSimpleName();
    private static final String PROVIDER = "com.cytevia.mevo.provider";

    private final AppCompatActivity activity;
    private final ShareManager shareManager;
    private Bus bus;
    private Record currentRecord;
    private GridPosition gridPosition;
    /** Waits for the upload service to be ready. */
    private Record recordToUpload;
    private ProgressDialog progressDialog;

    public ShareVideoHelper(AppCompatActivity activity, Bus bus) {
        this.activity = activity;
        this.shareManager = new ShareManager(activity);
        connectWithEventBus(bus);
    }

    public void connectWithEventBus(Bus bus) {
        this.bus = bus;
        bus.register(this);
    }

    public void destroyConnectionWithBus() {
        if (bus != null) {
            bus.unregister(this);
            bus = null;
        }
    }

    public Record getCurrentRecord() {
        return currentRecord;
    }

    public void setRecord(Record record) {
        currentRecord = record;
    }

    /** The share choices for the current record; the video shared with other apps carries the grid at gridPosition. */
    public void showGolfDecisionPopUp(GridPosition gridPosition) {
        this.gridPosition = gridPosition;
        ShareVideoDialog.newInstance(this, currentRecord).show(activity.getSupportFragmentManager(), ShareVideoDialog.class.getSimpleName());
    }

    public void showBaseballDecisionPopUp() {
        this.gridPosition = null;
        ShareVideoDialog.newInstance(this, currentRecord).show(activity.getSupportFragmentManager(), ShareVideoDialog.class.getSimpleName());
    }

    @Override
    public void onUploadVideo(Record record) {
        recordToUpload = record;
        activity.startService(new Intent(activity, NotificationsThread.class));
    }

    @Subscribe
    public void onNotificationServiceReady(NotificationServiceState.NotificationServiceReady ready) {
        if (recordToUpload != null && bus != null) {
            ArrayList<Record> records = new ArrayList<>(Collections.singletonList(recordToUpload));
            recordToUpload = null;
            bus.post(new NotificationServiceEvents.UploadVideoResponse(records, NotificationsThread.UPLOAD_VIDEO));
        }
    }

    @Subscribe
    public void onNotificationServiceSendingItem(NotificationServiceState.NotificationServiceSendingItem sendingItem) {
        activity.runOnUiThread(() -> Toast.makeText(activity, R.string.upload_in_progress, Toast.LENGTH_LONG).show());
    }

    @Override
    public void onShareWithTeacher(Record record) {
        activity.startActivity(new Intent(activity, ShareActivity.class).putExtra(ShareActivity.RECORD_ID, record.getId()));
    }

    @Override
    public void onShowSystemSharingOption(Record record) {
        String input = record.getMedia().getLocalPath();
        String output = new File(FileUtils.getExternalCacheDir(), "shared_" + new File(input).getName()).getAbsolutePath();
        WatermarkProcessor.OrientationHint orientationHint = record.getMedia().getVideoOrientation() == VideoOrientationEnum.Portrait.getIndex()
                ? WatermarkProcessor.OrientationHint.Portrait : WatermarkProcessor.OrientationHint.Landscape;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.share_video_preparing));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new FFMpegUtils(activity).addWatermark(input, output, orientationHint, this, gridPosition);
    }

    @Override
    public void onWatermarkAdded(String outputFile) {
        activity.runOnUiThread(() -> {
            dismissProgress();
            shareManager.setWatermarkedVideoPath(outputFile);
            ShareOptionsDialog.newInstance(new ShareOptions(this)).show(activity.getSupportFragmentManager(), ShareOptionsDialog.class.getSimpleName());
        });
    }

    @Override
    public void onError() {
        activity.runOnUiThread(() -> {
            dismissProgress();
            Toast.makeText(activity, R.string.share_video_failed, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onShareSessionOption() {
        try {
            File csv = new CsvBaseballUtils(activity).prepareCsvFile();
            Uri uri = FileProvider.getUriForFile(activity, PROVIDER, csv);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/csv")
                    .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        } catch (IOException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The choices of ShareOptionsDialog, which keeps its listener in its arguments: it is a
     * Parcelable that holds on to this helper while the dialog lives in this process.
     */
    private static class ShareOptions implements ShareOptionsDialogInterface {
        private final transient ShareVideoHelper helper;

        ShareOptions(ShareVideoHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onAppSelected(String packageName) {
            if (helper.shareManager.isPackageInstalled(packageName)) {
                helper.shareManager.shareWithPackage(packageName);
            } else {
                Toast.makeText(helper.activity, helper.activity.getString(R.string.share_app_not_installed,
                        helper.shareManager.getAppNameByPackage(packageName)), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onMoreOptionsSelected() {
            helper.shareManager.shareWithOtherOptions();
        }

        @Override
        public void onShareToCloudSelected() {
            helper.onUploadVideo(helper.currentRecord);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
