/*
 * Runs as a started Android service that uploads one recorded video and its thumbnail to Amazon
 * S3, reports the files to the web service, and shows progress in a single notification.
 * onStartCommand loads the logged-in user on a worker thread, fetches temporary S3 credentials,
 * builds the AmazonProxy and posts a ready event on the Otto bus. Upload or share requests then
 * arrive as bus events. Each checks the user's S3 listing and either goes straight to informing
 * the web service or starts the proxy, whose progress callbacks drive the notification until every
 * item is done. Requests must come after the ready event, because the handlers use the proxy and
 * credentials that the credential callback sets.
 */
package com.cytevia.mevo.utils.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.amazonaws.event.ProgressEvent;
import com.cytevia.amazonproxy.AmazonProxy;
import com.cytevia.amazonproxy.AmazonProxyItem;
import com.cytevia.amazonproxy.enums.AmazonProxyItemStatus;
import com.cytevia.amazonproxy.interfaces.AmazonProxyListener;
import com.cytevia.handlers.ResponseHandler;
import com.cytevia.interfaces.OnS3ListUserObjects;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.interfaces.OnUploadElementFinish;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.notifications.models.NotificationServiceEvents;
import com.cytevia.mevo.utils.notifications.models.NotificationServiceState;
import com.cytevia.mevo.utils.notifications.models.UploadItem;
import com.cytevia.mevo.webservices.WebserviceConnectionBuilder;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.InstructorModel;
import com.cytevia.model.S3Credentials;
import com.cytevia.model.S3UserObject;
import com.cytevia.webservice.WebserviceMethods;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The proxy built in onStartCommand registers this service as its listener, so every upload
 * progress event arrives in progressChanged.
 */
public class NotificationsThread extends Service implements AmazonProxyListener {
    private static final String TAG = NotificationsThread.class.getSimpleName();

    /**
     * Set when the proxy starts and cleared when it stops. Together with a non-empty uploadItems
     * it marks the service as busy, so a second request is turned away. It is volatile so a write
     * on one thread is seen by the event handlers on another.
     */
    private volatile boolean isUploading = false;
    /**
     * Set when the first item's file name is found in the user's S3 listing; the upload is then
     * skipped and only the web service is told.
     */
    private boolean isFileOnAmazon = false;
    /**
     * Keeps a second error dialog from being shown when sharing fails.
     */
    private boolean isDialogVisible = false;
    /**
     * Lets informWSAboutNewFiles send its report at most once per service instance, since nothing
     * shown here clears it.
     */
    private boolean isInforming = false;

    private User user;
    private WebserviceMethods webserviceMethods;
    private WebserviceManager manager;
    private S3Credentials s3Credentials;
    private AmazonProxy amazonProxy;
    /**
     * Items waiting for or in upload. A request is accepted only while this list is empty, and the
     * inform and share steps use only its first element.
     */
    private ArrayList<UploadItem> uploadItems;
    private InstructorModel instructor;

    /**
     * Shared builder for the one status notification. progressChanged reuses the builder made by
     * buildProgressNotification, so that method must run before the proxy reports progress.
     */
    private Notification.Builder mBuilder;

    private NotificationManager mNotifyManager;
    /**
     * Every notify call uses this id, so each new notification replaces the previous one rather
     * than stacking.
     */
    private static final int NOTIFICATION_ID = 1002;

    /**
     * Values for scenario; SHARE_VIDEO makes the inform step also share the media with the
     * instructor.
     */
    public static final int UPLOAD_VIDEO = 1000;
    public static final int SHARE_VIDEO = 1001;

    private int scenario;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering on the bus is what lets the @Subscribe handlers below receive requests.
        MainBus.getBus().register(this);
        uploadItems = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerFS.mainLogger().d(TAG, "onDestroy");
        // Mirrors the register in onCreate, so a destroyed service receives no more events.
        MainBus.getBus().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerFS.mainLogger().d(TAG, "onStartCommand");

        // The database and network calls run on one worker thread, off the main thread on which
        // Android calls onStartCommand.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed lookup stops the service before any credentials are requested.
                    user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
                } catch (SQLException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                    stopSelf();
                    return;
                }

                WebserviceConnectionBuilder connectionBuilder = new WebserviceConnectionBuilder(getApplicationContext());
                webserviceMethods = connectionBuilder.getWebserviceMethods();
                // The stored password is decrypted before it is passed to CurrentLoggedUser along
                // with the user's id and email.
                CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
                webserviceMethods.setCurrentLoggedUser(currentLoggedUser);
                manager = new WebserviceManager(webserviceMethods);
                manager.checkAndSetUser(user);
                LoggerFS.mainLogger().d(TAG, "getS3Credentials");
                manager.getS3Credentials(new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object object, String error) {
                        // If there is no result, no credentials were issued.
                        // The user is told in a notification and the service stops without a
                        // proxy.
                        if (object == null) {
                            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mBuilder = new Notification.Builder(NotificationsThread.this);
                            mBuilder.setContentText(getString(R.string.upload_faild_because_of_no_credentials))
                                    .setColor(getResources().getColor(R.color.colorPrimaryDark))
                                    .setSmallIcon(R.drawable.ic_cloud_upload_white)
                                    .setVisibility(Notification.VISIBILITY_PUBLIC);
                            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            LoggerFS.mainLogger().d(TAG, "getS3Credentials / " + getString(R.string.upload_faild_because_of_no_credentials));
                            stopSelf();
                            return;
                        }

                        s3Credentials = (S3Credentials) object;

                        // The proxy is built from the temporary key, secret, session token and
                        // bucket.
                        amazonProxy = new AmazonProxy(s3Credentials.getAccessKeyId(), s3Credentials.getSecretAccessKey(),
                                s3Credentials.getSessionToken(), s3Credentials.getGolfBucket());
                        amazonProxy.addProgressListener(NotificationsThread.this);
                        LoggerFS.mainLogger().d(TAG, "getS3Credentials / " + s3Credentials.getAmazonUrlPrefix());

                        // Subscribers learn from this event that requests can now be posted; a
                        // request handled before this point would find amazonProxy and
                        // s3Credentials null.
                        MainBus.getBus().post(new NotificationServiceState.NotificationServiceReady());
                    }
                });
            }
        });
        // shutdown lets the queued task finish and then releases the pool's thread; it does not
        // wait for the task.
        executor.shutdown();
        // START_STICKY asks the system to recreate the service if it is killed. When that happens,
        // onStartCommand runs again with a null intent, which this method does not read.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Handles an upload request for the last record in the response list; an empty list would
     * throw here.
     */
    @Subscribe
    public void onUploadVideoResponse(NotificationServiceEvents.UploadVideoResponse response) {
        Record record = response.getRecords().get(response.getRecords().size() - 1);
        LoggerFS.mainLogger().d(TAG, "onUploadVideoResponse / " + record.toString());
        // While an upload is running or an item is still queued, the request is refused and a
        // sending-item event is posted instead, so at most one record is in work at a time.
        if (isUploading || !uploadItems.isEmpty()) {
            MainBus.getBus().post(new NotificationServiceState.NotificationServiceSendingItem());
            return;
        }
        scenario = UPLOAD_VIDEO;
        // Each record becomes two proxy items, thumbnail and video. progressChanged counts them
        // down: 2 after adding, 1 after one completes, 0 after the other, which ends the upload.
        UploadItem uploadItem = new UploadItem(record, amazonProxy, s3Credentials.getAmazonUrlPrefix());
        amazonProxy.addItem(uploadItem.getProxyThumbnail());
        amazonProxy.addItem(uploadItem.getProxyVideo());
        uploadItems.add(uploadItem);

        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                // The user's S3 listing is fetched on a worker thread before anything is uploaded,
                // so a file already there is not sent again.
                manager.getS3ListUserObjects(2, new OnS3ListUserObjects() {
                    @Override
                    public void onSuccessfulGetList(ArrayList<S3UserObject> s3UserObjectArrayList) {
                        // Only the first queued item is compared, by bare file name: a local path
                        // ending in clip.mp4 matches an S3 object named clip.mp4.
                        File file = new File(uploadItems.get(0).getRecord().getMedia().getLocalPath());
                        for (S3UserObject object : s3UserObjectArrayList) {
                            if (object.getFileName().equals(file.getName())) {
                                isFileOnAmazon = true;
                            }
                        }
                        // A match skips the proxy entirely and goes straight to reporting the
                        // files. Otherwise the progress notification is built and the proxy
                        // started.
                        if (isFileOnAmazon) {
                            informWSAboutNewFiles();
                        } else {
                            buildProgressNotification();
                        }
                    }

                    @Override
                    public void onFailed(ResponseHandler.ErrorCodeEnum errorCode) {
                        LoggerFS.mainLogger().d(TAG, "getS3ListUserObjects / onFailed " + errorCode);
                        // A listing failure shows the failure notification and stops the service
                        // without starting the queued proxy items.
                        stopWithFailure();
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Follows the same flow as onUploadVideoResponse, but also keeps the instructor from the
     * response and marks the share scenario, so informWSAboutNewFiles later shares the media.
     */
    @Subscribe
    public void onShareVideoResponse(NotificationServiceEvents.ShareVideoResponse response) {
        Record record = response.getRecords().get(response.getRecords().size() - 1);
        LoggerFS.mainLogger().d(TAG, "onShareVideoResponse / " + record.toString());
        if (isUploading || !uploadItems.isEmpty()) {
            MainBus.getBus().post(new NotificationServiceState.NotificationServiceSendingItem());
            return;
        }
        scenario = SHARE_VIDEO;
        instructor = response.getInstructor();
        UploadItem uploadItem = new UploadItem(record, amazonProxy, s3Credentials.getAmazonUrlPrefix());
        amazonProxy.addItem(uploadItem.getProxyThumbnail());
        amazonProxy.addItem(uploadItem.getProxyVideo());
        uploadItems.add(uploadItem);

        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                manager.getS3ListUserObjects(2, new OnS3ListUserObjects() {
                    @Override
                    public void onSuccessfulGetList(ArrayList<S3UserObject> s3UserObjectArrayList) {
                        // As in the upload handler, the first queued item's file name decides
                        // whether the upload is skipped.
                        File file = new File(uploadItems.get(0).getRecord().getMedia().getLocalPath());
                        for (S3UserObject object : s3UserObjectArrayList) {
                            if (object.getFileName().equals(file.getName())) {
                                isFileOnAmazon = true;
                            }
                        }
                        if (isFileOnAmazon) {
                            informWSAboutNewFiles();
                        } else {
                            buildProgressNotification();
                        }
                    }

                    @Override
                    public void onFailed(ResponseHandler.ErrorCodeEnum errorCode) {
                        LoggerFS.mainLogger().d(TAG, "getS3ListUserObjects / onFailed " + errorCode);
                        stopWithFailure();
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Called by the proxy for each progress event of an item. It refreshes the notification's
     * title and bar, removes finished items, and finishes the upload once the proxy holds no
     * items.
     */
    @Override
    public void progressChanged(AmazonProxy proxy, AmazonProxyItem proxyItem, ProgressEvent progressEvent) {
        mBuilder.setContentTitle(getRecordNameByAmazonProxyItem(proxyItem));
        // The byte counts are narrowed to int for the progress bar, with the total as the maximum
        // and the bytes sent as the current value.
        mBuilder.setProgress((int) proxyItem.getTotalBytes(), (int) proxyItem.getBytesTransfered(), false);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

        if (proxyItem.getStatus() == AmazonProxyItemStatus.Completed) {
            // A video path that could not be saved ends the upload as failed, before the web
            // service is informed.
            if (!updateRecordInDatabase(proxyItem)) {
                amazonProxy.stop();
                isUploading = false;
                stopWithFailure();
                return;
            }
            // Removing the finished item is what makes the proxy's item count fall toward zero;
            // the count is shown as the notification number.
            amazonProxy.removeItem(proxyItem);
            mBuilder.setNumber(amazonProxy.getItemsSize());
            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

        // Checked on every event, not only on completion. Reaching zero marks the whole upload
        // done, stops the proxy and moves on to reporting the files.
        if (proxy.getItemsSize() == 0) {
            mBuilder.setContentText(getString(R.string.upload_completed));
            // A progress of 0 and 0 removes the bar from the notification.
            mBuilder.setProgress(0, 0, false);
            mBuilder.setNumber(0);
            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

            amazonProxy.stop();
            isUploading = false;
            informWSAboutNewFiles();
        }
    }

    /**
     * Shows the in-progress notification with the queued item count and starts the proxy. The
     * isUploading check keeps a later call from starting it twice.
     */
    private void buildProgressNotification() {
        LoggerFS.mainLogger().d(TAG, "buildProgressNotification");
        //Create the notification
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentText(getString(R.string.upload_in_progress))
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setSmallIcon(R.drawable.ic_cloud_upload_white)
                .setNumber(amazonProxy.getItemsSize())
                .setVisibility(Notification.VISIBILITY_PUBLIC);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

        if (!isUploading) {
            amazonProxy.start();
        }
        isUploading = true;
    }

    /**
     * Maps a proxy item to the name of the record it belongs to, matching either its thumbnail or
     * its video. An item that belongs to no upload item falls back to its file's name.
     */
    private String getRecordNameByAmazonProxyItem(AmazonProxyItem proxyItem) {
        for (UploadItem uploadItem : uploadItems) {
            if (uploadItem.getProxyThumbnail().equals(proxyItem)) {
                return uploadItem.getRecord().getName();
            } else if (uploadItem.getProxyVideo().equals(proxyItem)) {
                return uploadItem.getRecord().getName();
            }
        }
        return proxyItem.getFile().getName();
    }

    /**
     * Writes the uploaded path for the matching thumbnail or video to the database. Only the video
     * result counts, so a failed thumbnail write still returns true, and so does an item that
     * matches nothing.
     */
    private boolean updateRecordInDatabase(AmazonProxyItem proxyItem) {
        boolean saved = true;
        for (UploadItem uploadItem : uploadItems) {
            if (uploadItem.getProxyThumbnail().equals(proxyItem)) {
                uploadItem.updateInDatabaseThumbnailWSPath();
            } else if (uploadItem.getProxyVideo().equals(proxyItem)) {
                saved &= uploadItem.updateInDatabaseVideoWSPath();
            }
        }
        return saved;
    }

    /**
     * Tells the user in the notification that the upload failed, then stops the service.
     */
    private void stopWithFailure() {
        // A fresh builder replaces any progress notification under the same id, so the failure
        // text appears without the bar or count.
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentText(getString(R.string.upload_failed))
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setSmallIcon(R.drawable.ic_cloud_upload_white)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        stopSelf();
    }

    /**
     * Reports only the first queued upload item to the web service, on a worker thread. It is
     * reached both when the file is already on S3 and when the proxy empties.
     */
    private void informWSAboutNewFiles() {
        LoggerFS.mainLogger().d(TAG, "informWSAboutNewFiles");
        // Once a report has started, later calls return at once, so the two routes that lead here
        // cannot send it twice.
        if (isInforming) {
            return;
        }
        isInforming = true;
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<UploadItem> uploadItemList = new ArrayList<>();
                uploadItemList.add(uploadItems.get(0));
                // Replaces the manager field with one built on the service's own
                // webserviceMethods.
                manager = new WebserviceManager(webserviceMethods);
                manager.informWSAboutNewFilesOnAmazon(uploadItemList, new OnUploadElementFinish() {
                    @Override
                    public void successUpload(long id) {
                        LoggerFS.mainLogger().d(TAG, "informWSAboutNewFilesOnAmazon = successUpload = " + id);
                        // Only the share scenario goes on to a second call; an upload ends the
                        // service here.
                        if (scenario == SHARE_VIDEO) {
                            LoggerFS.mainLogger().d(TAG, "scenario == SHARE_VIDEO");
                            // Shares the first record with the instructor from the share request,
                            // stamped with the current time in milliseconds.
                            manager.shareMediaToUser(uploadItems.get(0).getRecord(), instructor, System.currentTimeMillis(), new OnUploadElementFinish() {
                                @Override
                                public void successUpload(long id) {
                                    stopSelf();
                                }

                                @Override
                                public void failureUpload(long id, String errorCode, String message) {
                                    // A dialog needs a current activity. Without one, or once a
                                    // dialog has been shown, the failure notification is used
                                    // instead.
                                    if (App.getCurrentActivity() != null && !isDialogVisible) {
                                        isDialogVisible = true;
                                        App.getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final AlertDialog.Builder builder = new AlertDialog.Builder(App.getCurrentActivity());
                                                builder.setMessage(message);
                                                builder.setTitle(R.string.error);
                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.show();
                                                // The service stops right after the dialog is shown;
                                                // the dialog is built on the activity's context, not
                                                // the service's.
                                                stopSelf();
                                            }
                                        });
                                    } else {
                                        stopWithFailure();
                                    }
                                }
                            });
                        } else {
                            LoggerFS.mainLogger().d(TAG, "scenario == UPLOAD_VIDEO");
                            stopSelf();
                        }
                    }

                    @Override
                    public void failureUpload(long id, String errorCode, String message) {
                        // A failed report stops the service without the failure notification, so
                        // whichever notification was last shown stays in place.
                        stopSelf();
                    }
                });
            }
        });
        executor.shutdown();
    }
}
