/*
 * Runs Backup.makeBackup for a set of modules on a background thread while a progress dialog is
 * shown, then tells an optional listener once it has finished. The dialog is shown from the
 * constructor, so the task must be built on the UI thread; onPostExecute dismisses it before
 * calling the listener.
 */
package com.cytevia.mevo.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;

import java.util.ArrayList;

public class BackupCreateAsyncTask extends AsyncTask<BackupModule, Void, Void> 
{
	private final static String TAG = "BackupCreateAsyncTask";
	
	private final ProgressDialog progressDialog;
	private final String backupZipPath;
	private final String destinationDirPath;
	private OnBackupCreateComplete onBackupCreateCompleteListener;
	
	public BackupCreateAsyncTask(Context context, String backupZipPath, String destinationDirPath) 
	{ 
		this.backupZipPath = backupZipPath;
		this.destinationDirPath = destinationDirPath;
		
		// Shown with indeterminate false and cancelable true, so the user can close the dialog
		// while the backup keeps running.
		progressDialog = ProgressDialog.show(	context,
												context.getString(R.string.please_wait_dialog),
												context.getString(R.string.preparing_backup_dialog),
												false,
												true);
	}
	
	/**
	 * Set OnBackupCreateCompleteListener
	 * 
	 * @param listener - Listener class
	 */
	public void setOnBackupCreateCompleteListener(OnBackupCreateComplete listener)
	{
		this.onBackupCreateCompleteListener = listener;
	}
	
	@Override
	protected Void doInBackground(BackupModule... params) 
	{
		LoggerFS.mainLogger().d(TAG, "Start creating backup package");
		
		ArrayList<BackupModule> modules = new ArrayList<BackupModule>();
		
		for(BackupModule module : params)
		{
			modules.add(module);
		}

		// Zips each module's backup file to backupZipPath, then deletes the files in
		// destinationDirPath.
		Backup.makeBackup(backupZipPath, modules, destinationDirPath);
		
		LoggerFS.mainLogger().d(TAG, "Finished creating backup package");
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		
		progressDialog.dismiss();
		
		if(onBackupCreateCompleteListener != null)
		{
			onBackupCreateCompleteListener.onBackupCreateComplete();
		}
	}
	
	public interface OnBackupCreateComplete
	{
		/**
		 * Fired when async operation is done
		 */
		void onBackupCreateComplete();
	}
}
