package com.cytevia.ftp;

import com.cytevia.interfaces.FTPListener;

public class FTPSendingThread {
	private String sourceFileName;
	private String destinationFileName;
	private FTPListener listener = null;
	/**
	 * Creates new Thread and send file.
	 * @param source Path to file that must be uploaded.
	 * @param dest Path to file after uploaded.
	 */
	public void send(String source, String dest){
		sourceFileName = source;
		destinationFileName = dest;
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				FTPSending ftp = new FTPSending();
				if(ftp.connect()){
					ftp.sendFile(sourceFileName, destinationFileName, listener);
					ftp.disconnect();
				}
			}
		}, "Sending To FTP");
		t.start();
		
	}
	public void addFTPListener(FTPListener listener){
		this.listener = listener;
	}
}
