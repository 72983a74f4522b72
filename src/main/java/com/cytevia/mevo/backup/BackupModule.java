package com.cytevia.mevo.backup;

import android.content.Context;

/**
 * One backup or restore unit. Backup always calls setContext before makeBackup or makeRestore.
 */
public interface BackupModule 
{
	void setContext(Context context);
	
	/**
	 * Backup current module
	 * 
	 * @return path of the backup file for this module
	 */
	String makeBackup();
	
	/**
	 * Restore backup
	 */
	void makeRestore();
}
