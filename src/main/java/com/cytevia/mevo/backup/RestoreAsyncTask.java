/*
 * Restores application data from a backup zip into a target directory for a chosen set of backup
 * modules, off the UI thread. The progress dialog is created and shown in the constructor, so it
 * appears as soon as the task is built rather than when it is executed, and the object must be
 * constructed on the UI thread. doInBackground hands the zip's directory, its file name, the
 * module list and the unpack path to Backup.makeRestore. onPostExecute closes the dialog and then
 * notifies the optional listener.
 */
package com.cytevia.mevo.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;

import java.io.File;
import java.util.ArrayList;

public class RestoreAsyncTask extends AsyncTask<BackupModule, Void, Void>
{
    //########################################################################################################################
    // Interface
    //########################################################################################################################
    public interface OnRestoreBackupComplete {void onRestoreBackupComplete();}

    //########################################################################################################################
    // Class Constants
    //########################################################################################################################
    private static final String TAG = RestoreAsyncTask.class.getSimpleName();

    //########################################################################################################################
    // Instance fields
    //########################################################################################################################
    private final String backupZipPath;
    private final String unpackPath;
    private final ProgressDialog progressDialog;

    private OnRestoreBackupComplete onRestoreBackupCompleteListener;

    //########################################################################################################################
    // Constructor
    //########################################################################################################################
    public RestoreAsyncTask(Context context, String backupZipPath, String unpackPath)
    {
        this.backupZipPath = backupZipPath;
        this.unpackPath = unpackPath;
        // The dialog is cancelable, but no cancel handler is attached, so cancelling it only hides
        // it and does not stop the restore.
        progressDialog = ProgressDialog.show(context,
                context.getString(R.string.please_wait_dialog),
                context.getString(R.string.restoring_backup_dialog),
                false, true);
    }

    //########################################################################################################################
    // Public methods
    //########################################################################################################################
    public void setOnRestoreBackupCompleteListener(OnRestoreBackupComplete listener)
    {
        this.onRestoreBackupCompleteListener = listener;
    }

    //########################################################################################################################
    // Async methods
    //########################################################################################################################
    @Override
    protected Void doInBackground(BackupModule... params)
    {
        LoggerFS.mainLogger().d(TAG, "Start backup restore.");

        // The varargs are copied into a list for makeRestore; calling execute with no modules
        // gives an empty list.
        ArrayList<BackupModule> modules = new ArrayList<>();
        for (BackupModule module : params)
        {
            modules.add(module);
        }

        File backupZipFile = new File(backupZipPath);

        // Splits the zip path into directory and name, e.g. "/sdcard/bk/x.zip" becomes
        // "/sdcard/bk" and "x.zip"; backupZipPath therefore needs a parent directory.
        String path = backupZipFile.getParentFile().getAbsolutePath();
        String fileName = backupZipFile.getName();
        Backup.makeRestore(path, fileName, modules, unpackPath);
        LoggerFS.mainLogger().d(TAG, "Finished backup restore.");

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // The dialog is dismissed before the listener runs, so the listener may open new UI
        // without the dialog on top.
        progressDialog.dismiss();
        if(onRestoreBackupCompleteListener != null)
            onRestoreBackupCompleteListener.onRestoreBackupComplete();
    }
}
