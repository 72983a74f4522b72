/*
 * Keeps a rolling set of daily text log files under the app's external cache directory and can
 * bundle them into one zip. The constructor must run on a thread with a Looper, because it creates
 * the Handler. It then ensures the logs directory exists, lists its files, deletes those last
 * modified over two weeks ago and creates today's file. logMessage posts each write to that
 * Handler, so writes run one after another on that thread, each appending to today's file. The
 * cached file list is shared by the writer, the cleaner and generateZIPpackage.
 */
package com.cytevia.webservicelogger;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogFileManager {

	private String _logsDirectoryName;
	private String _logFileExt;
	private String _appName;
	private Handler _handler;
	
	private static String NEW_LINE = "\r\n";
	
	/**
	 * Cached contents of the logs directory; getCurrentLogFile appends newly created files to it,
	 * and cleanOldLogs replaces it with a fresh listing.
	 */
	private ArrayList<File> _listOfFiles;
	private File _logsDirectory;
	public LogFileManager(){}
	
	public void logMessage(final String logMsg){
		
		Runnable runnable = new Runnable(){
			@Override
			public void run() {
				// The timestamp is taken when the runnable runs on the Handler's thread, not when
				// logMessage was called.
				String newLogText = getTime() + logMsg + NEW_LINE;
				File currentLogFile = getCurrentLogFile();
				
				if(currentLogFile != null){
					try{
						String outFilePath = getLogsDirectoryPath().getPath() + "/" + currentLogFile.getName();
						FileWriter out = new FileWriter(outFilePath, true);
						BufferedWriter bw = new BufferedWriter(out);
						bw.write(newLogText);
						bw.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		};
		
		_handler.post(runnable);
	}
	
	private ArrayList<File> getListOfFilesAtPath(File path){
		ArrayList<File> listOfFiles = new ArrayList<File>();
		// The path must be an existing directory, because listFiles returns null otherwise and
		// files.length would throw.
		File[] files = path.listFiles();
		
		for(int i = 0; i < files.length; i++){
			listOfFiles.add(files[i]);
		}
		
		return listOfFiles;
	}
	
	/**
	 * Finds today's file by parsing each cached file name, up to its last dot, as a day-of-year
	 * number; for example "45.log" yields 45. If none matches, it creates "<day>.<ext>" with a
	 * "Created Log File." line, adds it to the cache, and returns null if that write fails.
	 */
	private File getCurrentLogFile(){
		int currentDayOfYear = getDayOfYear();
		File tempLogFile = null;
		
		if(_listOfFiles != null){
			for(File file : _listOfFiles){
				String fileName = file.getName();
				int dayOfYearForFile = -1;
				try{
					// A name without a dot makes substring throw, and a non-numeric stem makes
					// valueOf throw; both leave -1, which never equals a day of year (1 to 366).
					String tempFileName = fileName.substring(0, fileName.lastIndexOf("."));
					dayOfYearForFile = Integer.valueOf(tempFileName);
				}catch(Exception e){}

				if(dayOfYearForFile == currentDayOfYear){
					tempLogFile = file;
					break;
				}
			}
		}
		
		if(tempLogFile == null){
			//new file, day of year has changed
			String newFilePath = Integer.toString(currentDayOfYear) + "." + _logFileExt;
			try {
				String createFileString = getExternalCacheDir().getPath() + "/" + _logsDirectoryName + "/" + newFilePath;
				BufferedWriter bw = new BufferedWriter(new FileWriter(createFileString, true));
				bw.write(getTime() + "Created Log File." + NEW_LINE);
				bw.close();
				
				tempLogFile = new File(createFileString);
				_listOfFiles.add(tempLogFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return tempLogFile;
	}
	
	private String getTime(){
		return "[" + new Timestamp(new Date().getTime()) +"]: ";
	}
	
	private void cleanOldLogs(){
		ArrayList<File> filesToDelete = new ArrayList<>();
		for(File file: _listOfFiles){
			long dateLastModified = file.lastModified();
			// 1209600000 ms is 14 × 24 × 3600 × 1000, two weeks, compared against each file's
			// last-modified time.
			if(dateLastModified < (new Date().getTime() - 1209600000L)){
				//file is older than 2 weeks
				
				File fileToDelete = new File(getExternalCacheDir().getPath() + "/" + _logsDirectoryName + "/" + file.getName());
				filesToDelete.add(file);
				if(fileToDelete.exists()){
					fileToDelete.delete();
				}
			}
		}
		
		// Re-listing the directory after deletion keeps the cache from naming removed files.
		_listOfFiles = getListOfFilesAtPath(_logsDirectory);
	}
	
	private File getLogsDirectoryPath(){
		return new File(getExternalCacheDir().getPath() + "/" + _logsDirectoryName + "/");
	}
	
	private int getDayOfYear(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(new Date().getTime());

		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public File getExternalCacheDir() {
		File cache = new File(android.os.Environment.getExternalStorageDirectory() + "/Android/data/" + _appName
				+ "/cache/");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		return cache;
	}
	
	public String getExternalFilesDir(){
		return android.os.Environment.getExternalStorageDirectory() + "/Android/data/" + _appName + "/files/";
	}
	
	public LogFileManager(String logsDirectoryName, String logFileName, String logFileExt, String appName){
		_handler = new Handler();
		_logsDirectoryName = logsDirectoryName;
		_logFileExt = logFileExt;
		_appName = appName;
		
		// getLogsDirectoryPath goes through getExternalCacheDir, which creates the cache directory
		// with mkdirs first, so the single-level mkdir here has its parent in place.
		_logsDirectory = getLogsDirectoryPath();
		if(!_logsDirectory.exists()){
			_logsDirectory.mkdir();
		}
		
		_listOfFiles = getListOfFilesAtPath(_logsDirectory);
		cleanOldLogs();
		getCurrentLogFile();
	}

	/**
	 * Zips every cached log file into packageWS.zip in the cache directory, outside the logs
	 * directory, copying 2048 bytes at a time. Returns the zip's path, or null if any step throws.
	 */
	public String generateZIPpackage(){
		try{
			String dataPath = getExternalCacheDir().getPath() + "/packageWS.zip";
			
			FileOutputStream dest = new FileOutputStream(dataPath);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[2048];

			for (int i = 0; i < _listOfFiles.size(); i++) {
				FileInputStream fi = new FileInputStream(_listOfFiles.get(i).getAbsolutePath());
				BufferedInputStream origin = new BufferedInputStream(fi, 2048);
				
				// The entry name is the part after the last slash, so ".../logs/45.log" is stored
				// as "45.log".
				ZipEntry entry = new ZipEntry(_listOfFiles.get(i).getAbsolutePath().substring(_listOfFiles.get(i).getAbsolutePath().lastIndexOf("/")+1));
				out.putNextEntry(entry);
				
				int count;

				while ((count = origin.read(data, 0, 2048)) != -1) {
				  out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
			
			return (getExternalCacheDir().getPath() + "/packageWS.zip");
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
}
