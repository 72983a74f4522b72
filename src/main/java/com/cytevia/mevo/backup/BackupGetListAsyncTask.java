/*
 * Fetches the list of app backups from the web service on a worker thread, waits for the
 * asynchronous SOAP callback, filters the list by a URL pattern and hands it to an optional
 * listener. A non-cancelable, indeterminate progress dialog covers the whole call from
 * onPreExecute to onPostExecute. On a missing argument or a null SOAP result, the listener
 * receives null.
 */
package com.cytevia.mevo.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevo.webservices.utils.WSUtils;
import com.cytevia.model.AppBackup;
import com.cytevia.model.AppBackups;

import java.util.ArrayList;

public class BackupGetListAsyncTask extends AsyncTask<String, Void, ArrayList<AppBackup>> implements OnSoapResultListener
{
	private final static String TAG = "BackupGetListAsyncTask";
	
	/**
	 * soapResult sets this flag after it assigns the result field; because the flag is volatile,
	 * the worker thread that sees true also sees that assignment.
	 */
	private volatile boolean responseReceived;
	private ProgressDialog progressDialog;
	private Context context;
	private OnBackupGetListComplete onBackupGetListCompleteListener;
	private AppBackups soapResult;
	
	/**
	 * Set OnBackupGetListCompleteListener
	 * 
	 * @param listener - Listener class
	 */
	public void setOnBackupGetListCompleteListener(OnBackupGetListComplete listener)
	{
		this.onBackupGetListCompleteListener = listener;
	}
	
	public BackupGetListAsyncTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		progressDialog = ProgressDialog.show(	context, 
												context.getString(R.string.please_wait_dialog), 
												context.getString(R.string.backup_downloading_list), 
												true, 
												false);
	}
	
	@Override
	protected ArrayList<AppBackup> doInBackground(String... params) 
	{
		LoggerFS.mainLogger().d(TAG, "Getting backup list");
		
		if(params == null || params.length == 0)
		{
			return null;
		}
		
		// Only the first parameter is used: the pattern, between slashes, of the URLs of the
		// backups that this app lists. getAppBackups is sent the app version.
		String backupListRegex = params[0];
		String appVersion = WSUtils.getAppVersion();
		LoggerFS.mainLogger().d(TAG, "App version " + appVersion);
		
		WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
		manager.getAppBackups(appVersion, this);
		
		// Polls every 20 ms until soapResult has been called; an interrupt is logged and the
		// waiting goes on, so the loop ends only when a response arrives.
		while(!responseReceived)
		{
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				LoggerFS.mainLogger().exception(TAG, e);
			}
		}
		
		if(soapResult != null)
		{
			ArrayList<AppBackup> backups = soapResult.getAppBackups();
			backups.removeIf(backup -> !backup.getUrl().matches(backupListRegex.substring(1, backupListRegex.length() - 1)));
			LoggerFS.mainLogger().d(TAG, "Got backup list. Length: " + backups.size());
			return backups;
		}
		else
		{
			LoggerFS.mainLogger().e(TAG, "Error getting backup list: Null soap result.");
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(ArrayList<AppBackup> appBackups) 
	{
		super.onPostExecute(appBackups);
		
		progressDialog.dismiss();
		
		if(onBackupGetListCompleteListener != null)
		{
			onBackupGetListCompleteListener.OnBackupGetListComplete(appBackups);
		}
	}

	@Override
	public void soapResult(Object result, String callerMethod) 
	{
		soapResult = (AppBackups)result;
		responseReceived = true;
	}
	
	public interface OnBackupGetListComplete
	{
		/**
		 * Called when backup list downloading completes
		 * 
		 * @param appBackups - Downloaded list
		 */
		void OnBackupGetListComplete(ArrayList<AppBackup> appBackups);
	}
}
