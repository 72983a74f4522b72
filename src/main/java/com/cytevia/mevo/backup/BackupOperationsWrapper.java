/*
 * Drives the user-facing backup and restore flows as a chain of dialog and task callbacks, with
 * this object registered as the listener of each step. Export runs a prompt, zip creation, an S3
 * credential fetch and an upload; import runs a prompt, a backup list fetch, a backup choice, a
 * module choice, a credential fetch, a download, the restore and a final dialog. Fields set in one
 * step are read in later ones: the entry methods set destinationDirPath and backupZipPath, and the
 * two choice callbacks set selectedBackup and selectedModulesList. Each flow must therefore start
 * at exportBackup or importBackup and follow its callbacks in order.
 */
package com.cytevia.mevo.backup;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.dialogs.backup.BackupPromptSureDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestoreCompleteDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestorePromptSureDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestoreSelectBackupDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestoreSelectElementsDialogFragment;
import com.cytevia.model.AppBackup;
import com.cytevia.model.S3Credentials;

import java.io.File;
import java.util.ArrayList;

public class BackupOperationsWrapper implements BackupPromptSureDialogFragment.OnBackupPromptYesClick, 
												BackupCreateAsyncTask.OnBackupCreateComplete, 
												RestorePromptSureDialogFragment.RestorePromptOkClick,
												BackupGetListAsyncTask.OnBackupGetListComplete,
												RestoreSelectBackupDialogFragment.OnRestoreBackupApproval,
												BackupDownloadAsyncTask.OnBackupDownloadComplete,
												RestoreAsyncTask.OnRestoreBackupComplete,
												RestoreSelectElementsDialogFragment.RestoreSelectElementsListener,
												RestoreCompleteDialogFragment.RestoreCompleteDialog
												
{
	private Activity context;
	/**
	 * Every module the user can back up; export always uses all of them, while restore uses only
	 * the subset chosen in the elements dialog.
	 */
	private final ArrayList<BackupModule> moduleList;
	private String backupZipPath;
	private OnRestoreComplete onRestoreCompleteListener;
	private String destinationDirPath;
	private final String backupListRegex;
	private final String cacheDirPath;
	private ArrayList<BackupModule> selectedModulesList;
	private AppBackup selectedBackup;
	
	/**
	 * @param context - Activity context
	 * @param modulesList - Modules list
	 * @param cacheDirPath - Path where zip file will be cached
	 */
	public BackupOperationsWrapper(Activity context, ArrayList<BackupModule> modulesList, String cacheDirPath, String backupListRegex)
	{
		this.context = context;
		this.moduleList = modulesList;
		this.backupListRegex = backupListRegex;
		this.cacheDirPath = cacheDirPath;
		
		// Backup keeps this context and path in static fields and gives the context to each module
		// before a backup or restore, so a later wrapper replaces them for all callers.
		Backup.setup(context, cacheDirPath);
	}
	
	/**
	 * Set OnRestoreCompleteListener
	 * 
	 * @param listener - Listener class
	 */
	public void setOnRestoreCompleteListener(OnRestoreComplete listener)
	{
		this.onRestoreCompleteListener = listener;
	}
	
	/**
	 * Import user data from webservice
	 * 
	 * @param destinationPath - Path where files will be installed (e.g. /data/com.package.app)
	 */
	public void importBackup(String destinationPath)
	{
		// Only destinationDirPath is stored here; OnBackupDownloaded reads it once the download
		// ends.
		this.destinationDirPath = destinationPath;
		
		RestorePromptSureDialogFragment restorePromp = new RestorePromptSureDialogFragment();
		restorePromp.setRestorePromptOkClickListener(this);
		restorePromp.show(context.getFragmentManager(), RestorePromptSureDialogFragment.class.getSimpleName());
	}
	
	/**
	 * Export application data
	 * 
	 * @param backupZipPath - path where backup zip archive will be saved (e.g. /cache/backup/backup.zip)
	 * @param destinationPath - path where backup data will be coppied (e.g. /data/com.package.app)
	 */
	public void exportBackup(String backupZipPath, String destinationPath)
	{
		this.backupZipPath = backupZipPath;
		this.destinationDirPath = destinationPath;
		
		BackupPromptSureDialogFragment backupPrompt = new BackupPromptSureDialogFragment();
		backupPrompt.setOnBackupPromptYesClickListener(this);
		backupPrompt.show(context.getFragmentManager(), BackupPromptSureDialogFragment.class.getSimpleName());
	}
	
	@Override
	public void backupPromptSureYesClick() 
	{
		// destinationDirPath becomes the output folder that Backup.makeBackup empties after
		// zipping, and backupZipPath is where the archive is written and later read for the
		// upload.
		BackupCreateAsyncTask createBackupTask = new BackupCreateAsyncTask(context, backupZipPath, destinationDirPath);
		
		// toArray fills this array, which is sized exactly to the module count, and returns it as
		// the varargs for execute.
		BackupModule[] modulesArray = new BackupModule[moduleList.size()];
		createBackupTask.setOnBackupCreateCompleteListener(BackupOperationsWrapper.this);
		createBackupTask.execute(moduleList.toArray(modulesArray));
	}

	@Override
	public void onBackupCreateComplete() 
	{
		// Runs only after the zip has been written, because the upload reads the archive at
		// backupZipPath; a null credential result shows an error dialog, and nothing is uploaded.
		GetS3CredentialsAsyncTask getS3CredentialsTask = new GetS3CredentialsAsyncTask(context);
		getS3CredentialsTask.setGetS3CredentialsCompleteListener(new GetS3CredentialsAsyncTask.GetS3CredentialsComplete()
		{
			@Override
			public void GetS3CredentialsComplete(S3Credentials result)
			{
				if(result == null)
				{
					ErrorDialog.newInstance(context.getString(R.string.cant_connect_to_mfs), true).show(context.getFragmentManager(), ErrorDialog.class.getSimpleName());
				}
				else
				{
					BackupUploadAsyncTask uploadTask = new BackupUploadAsyncTask(context, result);
					File backupFile = new File(backupZipPath);
					uploadTask.execute(backupFile);
				}
			}
		});
		
		getS3CredentialsTask.execute();
	}
	
	@Override
	public void onRestorePromptOkClick() 
	{
		BackupGetListAsyncTask backupGetListTask = new BackupGetListAsyncTask(context);
		backupGetListTask.setOnBackupGetListCompleteListener(BackupOperationsWrapper.this);
		// The pattern is the task's only argument and is used there to filter backup URLs.
		backupGetListTask.execute(backupListRegex);		
	}
	
	@Override
	public void OnBackupGetListComplete(ArrayList<AppBackup> appBackups) 
	{
		RestoreSelectBackupDialogFragment dialog = new RestoreSelectBackupDialogFragment();
		// The list may be null when fetching failed; it is passed on unchanged.
		dialog.setAppBackups(appBackups);
		dialog.setOnRestoreBackupApprovalListener(BackupOperationsWrapper.this);
		dialog.show(context.getFragmentManager(), RestoreSelectBackupDialogFragment.class.getSimpleName());;
	}

	@Override
	public void onBackupRestoreApproved(AppBackup appBackup) 
	{
		// Kept until the modules have been chosen, then passed to the download task.
		selectedBackup = appBackup;
		
		RestoreSelectElementsDialogFragment selectElementsDialog = new RestoreSelectElementsDialogFragment();
		selectElementsDialog.setBackupModulesList(moduleList);
		selectElementsDialog.setListener(BackupOperationsWrapper.this);
		selectElementsDialog.show(context.getFragmentManager(), RestoreSelectElementsDialogFragment.class.getSimpleName());
	}

	@Override
	public void OnBackupDownloaded(String backupPath) 
	{
		RestoreAsyncTask restoreTask = new RestoreAsyncTask(context, backupPath, destinationDirPath);
		restoreTask.setOnRestoreBackupCompleteListener(BackupOperationsWrapper.this);
		
		// Restores only the modules chosen in OnOkClickModulesSelected, which in this flow runs
		// before any download starts.
		BackupModule[] modulesArray = new BackupModule[selectedModulesList.size()];
		restoreTask.execute(selectedModulesList.toArray(modulesArray));
	}

	@Override
	public void OnOkClickModulesSelected(ArrayList<BackupModule> selectedModules) 
	{
		// Stored before the credentials are fetched because OnBackupDownloaded reads it after the
		// download finishes.
		this.selectedModulesList = selectedModules;
		
		GetS3CredentialsAsyncTask getS3CredentialsTask = new GetS3CredentialsAsyncTask(context);
		getS3CredentialsTask.setGetS3CredentialsCompleteListener(new GetS3CredentialsAsyncTask.GetS3CredentialsComplete()
		{
			@Override
			public void GetS3CredentialsComplete(S3Credentials result) 
			{
				// Without credentials the flow stops at an error dialog; selectedBackup and
				// selectedModulesList keep their values until the next choice.
				if(result == null)
				{
					ErrorDialog.newInstance("Error occurred, please try again later.", true).show(context.getFragmentManager(), ErrorDialog.class.getSimpleName());
				}
				else
				{
					BackupDownloadAsyncTask downloadBackupTask = new BackupDownloadAsyncTask(context, result, cacheDirPath);
					downloadBackupTask.setOnBackupDownloadCompleteListener(BackupOperationsWrapper.this);
					downloadBackupTask.execute(selectedBackup);
				}
			}
		});
		
		getS3CredentialsTask.execute();
	}

	@Override
	public void onRestoreBackupComplete() 
	{
		RestoreCompleteDialogFragment completeDialog = new RestoreCompleteDialogFragment();
		completeDialog.setRestoreCompleteDialogListener(BackupOperationsWrapper.this);
		completeDialog.show(context.getFragmentManager(), RestoreCompleteDialogFragment.class.getSimpleName());
	}
	
	@Override
	public void onRestoreCompleteDialogOk() 
	{
		// The listener is optional; the orientation is reset either way, after the listener has
		// run.
		if(onRestoreCompleteListener != null)
		{
			onRestoreCompleteListener.onRestoreComplete();
		}
		
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public interface OnRestoreComplete
	{
		/**
		 * Fired when restore operation is complete
		 */
		void onRestoreComplete();
	}
}
