package com.cytevia.mevo.backup;

import android.content.Context;

import com.cytevia.sharedmodules.ZipUtils.ZipUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Static helper. setup must run first, because makeBackup and makeRestore pass the stored context
 * to every module.
 */
public class Backup 
{
	/**
	 * The same password zips and unzips. Archives made with one value cannot be opened by
	 * makeRestore after it changes.
	 */
	public static final String PASSWORD = "cytevia";
	private static String cacheDir;
	private static Context context;

	/**
	 * Setup backup resources
	 * 
	 * @param context - Activity context
	 * @param cacheDir - Cache directory 
	 */
	public static void setup(Context context, String cacheDir) 
	{
		Backup.cacheDir = cacheDir;
		Backup.context = context;
	}

	/**
	 * Make zip file and save it to a target path
	 * 
	 * @param zipDestinationPath - A path where the zip file will be saved 
	 * @param modules - Modules to zip
	 * @param outputDirPath - Directory that is cleared afterwards
	 */
	public static void makeBackup(String zipDestinationPath, ArrayList<BackupModule> modules, String outputDirPath) 
	{
		ArrayList<String> backupModulePaths = new ArrayList<String>();

		for(BackupModule backupModule : modules)
		{
			backupModule.setContext(context);
			// Each module writes its own file and returns its path. All the paths go into a single
			// archive.
			backupModulePaths.add(backupModule.makeBackup());
		}

		ZipUtils.ZipFiles(backupModulePaths, zipDestinationPath, PASSWORD);
		// Clearing happens only after zipping, so the module files still exist when they are
		// archived.
		clearFolder(new File(outputDirPath));
	}

	/**
	 * 
	 * Restore application data
	 * 
	 * @param backupFilePath - Path of the zip file with app data
	 * @param backupFileName - Name of the zip file
	 * @param modules - Modules to restore
	 * @param outputDirPath - Directory the archive is unzipped to
	 */
	public static void makeRestore(String backupFilePath, String backupFileName, ArrayList<BackupModule> modules, String outputDirPath) 
	{
		File outDir = new File(outputDirPath);
		
		if(!outDir.exists()) 
		{
			outDir.mkdirs();
		}

		// The archive is fully extracted before any module's makeRestore runs.
		ZipUtils.UnzipFile(backupFilePath, backupFileName, outputDirPath, PASSWORD);

		for (BackupModule backupModule : modules)
		{
			backupModule.setContext(context);
			backupModule.makeRestore();
		}

		// The downloaded archive and the extracted files are removed only after every module has
		// restored.
		File backupPackage = new File(backupFilePath + File.separator + backupFileName);
		backupPackage.delete();
		
		clearFolder(outDir);
	}
	
	private static void clearFolder(File folder)
	{
		File[] files = folder.listFiles();

		// listFiles returns null when the folder is missing or unreadable
		if(files == null)
		{
			return;
		}

		// Only direct children are deleted. File.delete fails on non-empty subdirectories, and the
		// folder itself stays.
		for(File file : files) 
		{
			file.delete();
		}
	}
}
