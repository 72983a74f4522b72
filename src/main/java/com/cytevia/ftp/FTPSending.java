/*
 * Uploads one local file to an FTP server chosen by WebserviceMethods.MODE. The constructor picks
 * the development or live host and login from FtpInfo. connect() opens and logs in a fresh
 * FTPClient kept in the ftp field, sendFile() streams the file through a ProgressInputStream, and
 * disconnect() closes the socket. Calls must go connect(), then sendFile() only if connect()
 * returned true, then disconnect().
 */
package com.cytevia.ftp;

import android.util.Log;

import com.cytevia.interfaces.FTPListener;
import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservice.WebserviceMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPSending {
	
	public String server;
	public String user;
	public String password;
	
	public FTPClient ftp;

	public FTPSending() {
		super();
		// DEBUG mode uses the development credentials; any other mode uses the live ones.
		if(WebserviceMethods.MODE == WebserviceMode.DEBUG){
			this.server = FtpInfo.DEV_SERVER;
			this.user = FtpInfo.DEV_USER;
			this.password = FtpInfo.DEV_PASSWORD;
		}else{
			this.server = FtpInfo.LIVE_SERVER;
			this.user = FtpInfo.LIVE_USER;
			this.password = FtpInfo.LIVE_PASSWORD;
		}
	}
	
	/**
	 * 
	 * @return Return true if connected sucessfull
	 */
	public boolean connect(){
		boolean connectedToFtp = true;
		// Each call builds a new client and replaces the field, so sendFile() and disconnect() act
		// on the latest connection.
		ftp = new FTPClient();
		
		try {
			Log.d("FTPConnect", "Connecting to FTP");
			ftp.connect(this.server, FTP.DEFAULT_PORT);
			connectedToFtp = ftp.login(this.user, this.password);
			if(connectedToFtp){
			    Log.d("FTPConnect", "Logged to FTP server");
			}
			else {
			    Log.d("FTPConnect", "Cant log to FTP server");
			    // A refused login still leaves an open control connection, so it is closed here
			    // before false is returned.
			    disconnect();
			}
		} catch (SocketException e) {
			connectedToFtp = false;
			e.printStackTrace();
			Log.d("FTPConnect", "Connection to ftp: Socket Error");
			disconnect();
		} catch (IOException e) {
			connectedToFtp = false;
			e.printStackTrace();
			Log.d("FTPConnect", "Connection to ftp: IO Exception");
			disconnect();
		}
		
		return connectedToFtp;
	}
	
	/**
	 * 
	 * @param pathLocalFile File to sending
	 * @param pathRemoteFile Name of file after sending
	 * @param listener Interface for progress monitoring
	 */
	public void sendFile(String pathLocalFile, String pathRemoteFile, FTPListener listener){
		 FileInputStream myInputStream = null;
		 try {
			 Log.d("FTPConnect", "Sending File");
			 // Binary type keeps the bytes unchanged, and passive mode makes the client open the
			 // data connection to the server.
			 ftp.setFileType(FTP.BINARY_FILE_TYPE); 
			 	ftp.enterLocalPassiveMode();
			 	myInputStream= new FileInputStream( new File(pathLocalFile));
			 	
			 	ProgressInputStream progressInput = new ProgressInputStream(myInputStream, myInputStream.getChannel().size(), listener);

            ftp.storeFile(pathRemoteFile, progressInput);
			 	if (listener != null) {
			 		// The listener gets the total byte count only after storeFile() returns.
			 		// IOExceptions are only logged and the method returns nothing, so the caller
			 		// cannot tell whether the upload succeeded.
			 		listener.progressMax(myInputStream.getChannel().size());
			 	}
		   } catch (IOException e) {
			   Log.d("FTPConnect", "Error With Sending File");
		   } finally {
			   if (myInputStream != null) {
				   try {
					   myInputStream.close();
				   } catch (IOException e) {
					   Log.d("FTPConnect", "Error with closing local file");
				   }
			   }
		   }
	}
	public void disconnect(){
		try {
			Log.d("FTPConnect", "Disconnecting from ftp");
			ftp.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("FTPConnect", "Error with disconnecting from ftp");
		}
	}

}
