/*
 * Keeps at most one database upload running across the whole process by using static flags shared
 * by every instance. When the webservice reports it is available, onWebserviceAvailable claims the
 * upload slot, hands the logger and this object to the sync thread as listeners, and then either
 * starts the thread or asks it to upload again. When the thread reports it has finished,
 * dbSyncFinished releases the slot. If stopUpload was called during the run, it starts another
 * attempt, up to five retries.
 */
package com.cytevia.manager;

import android.util.Log;

import com.cytevia.interfaces.LoggerListener;
import com.cytevia.interfaces.OnDBSyncFinishListener;
import com.cytevia.interfaces.WebserviceListener;
import com.cytevia.webservice.WebserviceMethods;

public class DBSyncManager implements WebserviceListener, OnDBSyncFinishListener {
    public enum WebserviceMode {

        @SuppressWarnings("WeakerAccess")
        CyteViaSkills, CyteViaX2, CyteViaChippingApp, CyteViaMevo
    }

    private BaseSyncManager syncManager;

    /**
     * Set only while a run holds the slot, and cleared when that run finishes or fails to launch;
     * readable from any thread through isUploading.
     */
    private static volatile boolean uploading = false;
    private static volatile boolean shouldStopUpload = false;
    private static boolean denyUpload = false;
    /**
     * Counts retries made by this instance and is never reset, so the limit in dbSyncFinished
     * covers the object's whole life.
     */
    private int reuploadCount;
    private LoggerListener loggerListener;
    private WebserviceMode mode;
    private WebserviceMethods webservice;

    public DBSyncManager(WebserviceMethods webservice, WebserviceMode mode,
                         BaseSyncManager syncManager,
                         LoggerListener loggerListener) {
        webservice.addWebserviceListener(this);

        this.webservice = webservice;
        this.mode = mode;
        this.loggerListener = loggerListener;
        reuploadCount = 0;

        this.syncManager = syncManager;
    }

    public static boolean isUploading() {
        return uploading;
    }

    public static void stopUpload() {
        shouldStopUpload = true;
    }

    public static boolean shouldStopUpload() {
        return shouldStopUpload;
    }

    /**
     * Synchronized on the class, so two availability events arriving together cannot both see the
     * slot as free and start two uploads.
     */
    private static synchronized boolean claimUpload() {
        if (uploading || denyUpload)
            return false;
        uploading = true;
        return true;
    }

    @Override
    public void onWebserviceAvailable() {
        if (claimUpload()) {
            try {
                shouldStopUpload = false;

                // The listeners are set before the run starts, so that its end reaches dbSyncFinished.
                syncManager.setLoggerListener(loggerListener);
                syncManager.setOnDBSyncFinishListener(this);

                // A thread can be started only once, so start is used while the thread is still
                // NEW and uploadData is used on every later run.
                if (syncManager.getState() != Thread.State.NEW)
                    syncManager.uploadData();
                else
                    syncManager.start();

                syncManager.setPriority(Thread.MIN_PRIORITY);
            } catch (Exception e) {
                // Releases the slot when launching fails, so the next availability event can try
                // again.
                uploading = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dbSyncFinished() {
        Log.d("Webservice", "Upload finished");

        // Cleared before the retry check, because the retry goes through claimUpload and would
        // otherwise be refused.
        uploading = false;
        // Example: reuploadCount runs 0 to 4 here, so at most five retries follow; the retry call
        // also resets shouldStopUpload to false.
        if (shouldStopUpload && reuploadCount < 5) {
            reuploadCount++;

            Log.d("Webservice", "Reupload try #" + reuploadCount);
            onWebserviceAvailable();
        }
    }
}
