/*
 * Runs feedback upload as an Android foreground service. onCreate loads FeedbackState, builds the
 * actions and the file preparer, posts the notification and watches network changes.
 * onStartCommand and the network callback launch one coroutine job. That job copies the items to
 * the cache, creates the feedback on the API once, then uploads files, re-entering tryUploadFiles
 * until no file is marked not uploaded. Copy and upload callbacks refresh the notification
 * progress, and onDestroy broadcasts a restart while the status is not Finished.
 */
package com.example.feedback.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.example.feedback.FeedbackFactory
import com.example.feedback.R
import com.example.feedback.service.receivers.NetworkStateChangeReceiver
import com.example.feedback.utils.isNetworkEnabled
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Top-level and not private, so it is visible outside this file.
 */
const val TAG = "FeedbackService"
private const val channelId = "com.cytevia.feedback.service"

class FeedbackService : Service() {
    /**
     * Stays null when the stored state has no configuration at onCreate time.
     */
    internal var feedbackActions: FeedbackActions? = null
    private lateinit var networkReceiver: BroadcastReceiver
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    /**
     * Set true inside the launched coroutine and reset only when an earlier job is cancelled, so
     * it blocks a second launch while a run is active.
     */
    internal var inProgress: Boolean = false
    private lateinit var filesPreparer: FilesPreparer
    /**
     * A non-null job means a run was already launched; both start paths check it before calling
     * initSendingFeedback.
     */
    internal var job: Job? = null
    /**
     * Assigned first in onCreate; onDestroy and every upload step read it, so nothing may touch it
     * before onCreate.
     */
    internal lateinit var state: FeedbackState

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d(TAG, "onStartCommand")
        // Repeated start commands do not launch a second upload run.
        if (job == null) {
            initSendingFeedback()
        }
        // START_STICKY asks the system to recreate the service after it is killed, which resumes
        // the run through onCreate and onStartCommand.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    override fun onDestroy() {
        // Ask the restart receiver to bring the service back up while the run is unfinished
        if (state.getStatus() != FeedbackServiceStateEnum.Finished) {
            sendBroadcast(Intent("RestartService"))
        }
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Mirrors the SDK branch in initInternetConnectionHandler; only the matching lateinit was
        // assigned, so taking the other branch would throw on the uninitialized property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            unregisterReceiver(networkReceiver)
        }
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        // State must exist before the configuration is read and before any network callback can
        // fire.
        state = FeedbackState(this)
        state.configuration?.let { configuration ->
            feedbackActions = FeedbackFactory.provideFeedbackActions(configuration)
        }
        filesPreparer = FeedbackFactory.provideFilesPreparer(this)
        // On API 26 and later a started service must call startForeground soon, so this runs
        // during creation.
        initNotification()
        initInternetConnectionHandler()
    }

    private fun initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground()
        } else {
            startForeground(1, Notification())
        }
    }

    private fun initInternetConnectionHandler() {
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                // A new default network only resumes work when the helper also reports the network
                // as enabled; otherwise the service stops.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    Log.e(TAG, "Network is enabled onAvailable: ${isNetworkEnabled()}")
                    if (!isNetworkEnabled()) {
                        stop()
                    } else {
                        if (job == null) {
                            initSendingFeedback()
                        }
                    }
                }

                // Any loss of the default network stops the service.
                override fun onLost(network: Network) {
                    super.onLost(network)
                    Log.e(TAG, "Network is enabled onLost : ${isNetworkEnabled()}")
                    stop()
                }
            }
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            // Before API 24 connectivity changes arrive as broadcasts handled by
            // NetworkStateChangeReceiver.
            val filter =  IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            networkReceiver = NetworkStateChangeReceiver()
            registerReceiver(networkReceiver, filter)
        }
    }

    private fun initSendingFeedback() {
        // An existing job is cancelled and inProgress cleared first, so the inProgress check below
        // lets the fresh run start.
        val currentJob = job
        if (currentJob != null) {
            Log.e(TAG, "cancel job")
            currentJob.cancel()
            inProgress = false
        }

        // Without a configuration there is nothing to upload, so the service stops instead of
        // launching.
        if (state.configuration == null) {
            Log.e(TAG, "No feedback to send")
            stop()
            return
        }
        if (inProgress) {
            Log.d(TAG, "No run initSendingFeedback $inProgress")
            return
        }

        // The coroutine runs in GlobalScope, so it is not tied to the service lifecycle.
        job = GlobalScope.launch {
            inProgress = true
            Log.d(TAG, "configuration ${state.configuration}")
            Log.d(TAG, "itemsToSend.size ${state.itemsToSend.size}")
            Log.d(TAG, "configuration ${state.feedbackInfo}")
            Log.d(TAG, "Status: ${state.getStatus()}")

            tryUploadFiles()
        }
    }

    /**
     * Example: with 3 items and 3 copied, feedbackInfo present and 3 uploaded finalises; with only
     * 1 uploaded it goes to createFeedback, which skips creation and sends files. With 2 copied,
     * the cache copy runs first and then createFeedback.
     */
    private fun tryUploadFiles() {
        Log.d(TAG, "tryUploadFiles")
        val copiedFiles = state.getNumberOfCopiedFiles()
        if (copiedFiles == state.itemsToSend.size) {
            if (null != state.feedbackInfo && state.getNumberOfFilesMarkedAsUploaded() == state.itemsToSend.size) {
                setFeedbackAsProcess()
            } else {
                Log.e(TAG, "tryUploadFiles: try upload all files")
                createFeedback()
            }
        } else {
            Log.e(TAG, "tryUploadFiles: copy files to cash")
            filesPreparer.prepareFileToSend(
                state.itemsToSend,
                {
                    Log.e(TAG, "Status: progressCallback: (files are copied) ${state.getStatus()}")
                    createFeedback()
                },
                { _, _, _ -> updateNotificationProgress() }
            )
        }
    }

    private fun createFeedback() {
        Log.w(TAG, "createFeedback: create feedback on API")
        // The API feedback is created only once; later retries reuse the stored feedbackInfo.
        if (state.feedbackInfo == null) {
            createFeedbackInApi { sendFiles() }
        } else {
            sendFiles()
        }
    }

    private fun sendFiles() {
        Log.d(TAG, "sendFiles: send all files on API ${state.itemsToSend.size}")
        // The result is only logged; completion is decided by the not-uploaded count, and any
        // remaining file sends control back through tryUploadFiles, repeating until all files are
        // marked uploaded.
        uploadCashedFiles(
            finishCallback = { result ->
                Log.e(TAG, "sendFiles result ${result}")
                if (state.getNumberOfFilesMarkedAsNotUploaded() == 0) {
                    setFeedbackAsProcess()
                } else {
                    tryUploadFiles()
                }
            },
            progressCallback = {
                updateNotificationProgress()
            }
        )
    }

    /**
     * Deletes the cache directory and resets every stored field before stopping, so a later start
     * finds no configuration and stops at once.
     */
    internal fun clean() {
        Log.e(TAG, "clean cash")
        filesPreparer.removeCashDirectory(context = this)
        state.setFeedbackItems(listOf())
        state.setNewFeedbackInfo(null)
        state.setFeedbackConfiguration(null)
        state.setHardWareInformation("")
        state.setCustomUserMessage("")
        stop()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startMyOwnForeground() {
        val channelName = "Feedback service"
        val notificationId = 2
        // The channel starts at IMPORTANCE_NONE but is raised to HIGH before
        // createNotificationChannel, so it is registered with HIGH.
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        chan.importance = NotificationManager.IMPORTANCE_HIGH
        manager.createNotificationChannel(chan)
        val builder = NotificationCompat.Builder(this, channelId)
        val notification: Notification = builder.setOngoing(true)
            .setSmallIcon(R.drawable.ic_cloud_upload_black)
            .setContentTitle("Sending feedback to support team...")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        // Uses id 2, the same id updateNotificationProgress posts and cancels, so progress updates
        // replace this notification.
        startForeground(notificationId, notification)
    }

    // Each file counts twice toward progress: once when copied, once when uploaded
    private fun updateNotificationProgress() {
        val notificationId = 2
        // Example: 4 items give 8 steps; 4 copied and 1 uploaded show 5 of 8, and reaching 8
        // cancels the notification.
        val allFiles = state.itemsToSend.size * 2
        val copiedFiles = state.getNumberOfCopiedFiles()
        val uploadedFiles = state.getNumberOfFilesMarkedAsUploaded()

        val uploadProgress = copiedFiles + uploadedFiles
        Log.d(TAG, "updateNotificationProgress $allFiles $uploadProgress, $copiedFiles $uploadedFiles")
        if (uploadProgress < allFiles) {
            // Passing false draws a determinate bar.
            val builder = getNotificationBuild().setProgress(allFiles, uploadProgress, false);
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(notificationId, builder.build());
            Log.d(TAG, "updateNotificationProgress update notification")
        } else {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notificationId);
            Log.d(TAG, "updateNotificationProgress cancel notification")
        }
    }

    private fun getNotificationBuild(): NotificationCompat.Builder {
        // Same channel, icon and title as the foreground notification, without its priority or
        // category.
        return NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_cloud_upload_black)
            .setContentTitle("Sending feedback to support team...");
    }
}
