/*
 * Downloads one backup archive from the S3 backup bucket into the cache directory on a worker
 * thread, with a horizontal progress dialog shown in onPreExecute and dismissed in onPostExecute.
 * doInBackground derives the object key and the local file name from the backup URL, runs the
 * transfer synchronously and maps the outcome to DownloadResult. onPostExecute then either shows
 * an error dialog or passes the local file path to the listener; backupFilePath is written on the
 * worker thread and read afterwards in onPostExecute.
 */
package com.cytevia.mevo.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.amazonaws.event.ProgressEvent;
import com.cytevia.amazonproxy.AmazonProxy;
import com.cytevia.amazonproxy.AmazonProxyItem;
import com.cytevia.amazonproxy.enums.AmazonProxyItemType;
import com.cytevia.amazonproxy.interfaces.AmazonProxyListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.model.AppBackup;
import com.cytevia.model.S3Credentials;

import java.io.File;

public class BackupDownloadAsyncTask extends AsyncTask<AppBackup, Integer, BackupDownloadAsyncTask.DownloadResult>
{
	private final static String TAG = "BackupDownloadAsyncTask";
	
	private final S3Credentials s3Credentials;
	private final Activity context;
	private final String cacheDirPath;
	private String backupFilePath;
	private ProgressDialog progressDialog;
	private OnBackupDownloadComplete onBackupDownloadCompleteListener;
	
	public BackupDownloadAsyncTask(Activity context, S3Credentials s3Credentials, String cacheDirPath)
	{
		this.context = context;
		this.s3Credentials = s3Credentials;
		this.cacheDirPath = cacheDirPath;
	}
	
	public enum DownloadResult
	{
		Error,
		Complete
	}
	
	/**
	 * Set OnBackupDownloadCompleteListener
	 * 
	 * @param listener - Listener class
	 */
	public void setOnBackupDownloadCompleteListener(OnBackupDownloadComplete listener)
	{
		this.onBackupDownloadCompleteListener = listener;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		showProgressDialog();
	}
	
	private void showProgressDialog()
	{
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(R.string.please_wait_dialog);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(context.getString(R.string.dowload_in_progress));
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}
	
	@Override
	protected DownloadResult doInBackground(AppBackup... params) 
	{
		LoggerFS.mainLogger().d(TAG, "Start downloading backup.");
		
		// Only params[0] is downloaded; a missing argument yields Error without any network call.
		if(params == null || params.length == 0)
		{
			return DownloadResult.Error;
		}
		
		try
		{
			File dir = new File(cacheDirPath);
			
			if(!dir.exists())
			{
				boolean dirs = dir.mkdirs();
				
				LoggerFS.mainLogger().d(BackupDownloadAsyncTask.class.getSimpleName() + " / DIRS", Boolean.toString(dirs));
			}
			
			String url = params[0].getUrl();
			String amazonKey = getAmazonKey(url);
			// The file name is appended with no separator, so cacheDirPath must end in one; for a
			// URL ending in /backup.zip and the cache path /cache/backup/, the file goes to
			// /cache/backup/backup.zip.
			backupFilePath = cacheDirPath + getBackupFileName(url);
			AmazonProxy amazonProxy = new AmazonProxy(	s3Credentials.getAccessKeyId(), 
														s3Credentials.getSecretAccessKey(), 
														s3Credentials.getSessionToken(), 
														s3Credentials.getBackupBucket());
			
			amazonProxy.addProgressListener(new AmazonProxyListener()
			{
				@Override
				public void progressChanged(AmazonProxy sender, AmazonProxyItem item, ProgressEvent e) 
				{
					// Percentage of bytes moved so far; for example, 512 of 2048 bytes gives (int)
					// 25.0 = 25.
					int percentage = (int) (100.0 * sender.getBytesTransfered() / sender.getTotalBytes());
					
					publishProgress(percentage);
				}
			});
			
			amazonProxy.addItem(new AmazonProxyItem(new File(backupFilePath), amazonKey, AmazonProxyItemType.Download));
			// run is called directly, so the transfer happens on this worker thread and has ended
			// before isSuccess is checked.
			amazonProxy.getUploaderRunnable().run();
			
			if(amazonProxy.getUploaderRunnable().isSuccess())
			{
				return DownloadResult.Complete;
			}
			else
			{
				return DownloadResult.Error;
			}
		}
		catch(Exception ex)
		{
			// Any exception while preparing or transferring is logged and reported as Error, so
			// onPostExecute still receives a result.
			LoggerFS.mainLogger().exception(TAG, ex);

			return DownloadResult.Error;
		}
	}
	
	private String getAmazonKey(String url)
	{
		String bucketName = s3Credentials.getBackupBucket();

		// The key is what follows the URL prefix, the bucket name and one separator character; for
		// a 24-character prefix and bucket "backups", the index is 24 + 7 + 1 = 32, and the key
		// starts at character 32.
		int idx = s3Credentials.getAmazonUrlPrefix().length() + bucketName.length() + 1;

		return url.substring(idx, url.length());
	}
	
	private String getBackupFileName(String url)
	{
		// Takes the segment after the last '/'; for example, "a/b/backup.zip" gives "backup.zip",
		// and a URL with no '/' is returned whole.
		String[] split = url.split("/");

		return split[split.length -1];
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(DownloadResult result) 
	{
		super.onPostExecute(result);
		
		progressDialog.dismiss();
		
		// Error shows an error dialog and does not call the listener; Complete, the only other
		// value, passes the downloaded file path to the listener.
		switch(result)
		{
		case Error:
			LoggerFS.mainLogger().e(TAG, "Error sile downloading backup.");
			
			ErrorDialog.newInstance(context.getString(R.string.restore_error_dialog), true).show(	context.getFragmentManager(), 
																									ErrorDialog.class.getSimpleName());
			
			break;
		default:
			LoggerFS.mainLogger().d(TAG, "Downloading backup complete.");
			
			if(onBackupDownloadCompleteListener != null)
			{
				onBackupDownloadCompleteListener.OnBackupDownloaded(backupFilePath);
			}
			break;
		}
	}
	
	public interface OnBackupDownloadComplete
	{
		/**
		 * Called when backup is downloaded
		 * 
		 * @param backupPath - full path to backup file
		 */
		void OnBackupDownloaded(String backupPath);
	}
}
