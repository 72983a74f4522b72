package com.cytevia.ftp;

import android.util.Log;

import com.cytevia.utils.MD5;

import java.sql.Timestamp;

public class SendingAvatarsToFTP {
	
	private static Timestamp photoServerTS = null;
	/**
	 * Sending player avatar to ftp server in new thread.
	 * @param localId Local id of player
	 * @param pathToPhoto Path to photo to send
	 * @param serverId Server Id of player
	 * @param localDemoPlayerId local id from sending entity
	 * @return Return new Timestamp if sending was successful.
	 */
	public static Timestamp sendAvatarAndUpdatePlayer(long localId, String pathToPhoto, long serverId,
			long localDemoPlayerId) {
		photoServerTS = null;
		if(pathToPhoto != null && pathToPhoto.length() > 0){
			
			
			if(serverId > 0 && localId == localDemoPlayerId){
				Thread t = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
							String localPath = pathToPhoto;
							String remotePath = "/Avatars/" + MD5.md5sum(Long.toString(serverId))+ ".png";
							
							FtpManager ftp = new FtpManager();
							int avatarStatus = ftp.send(localPath, remotePath);
							if(avatarStatus == 1){
								int thumbStatus = ftp.send(pathToPhoto + "_thumb", "/Avatars/" + MD5.md5sum(Long.toString(serverId)) + "_thumb.png");
								if (thumbStatus == 1){
									photoServerTS = new Timestamp(System.currentTimeMillis());
									Log.d("Webservice", "Avatar uploaded correctly. Uploading DB to Webservice");
								}
							}
							
						}catch(Exception e){
							Log.d("Webservice", "Sending avatar Error: " + e);
						}
					}
				},"sendingAvatarToFtpServer");
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		return photoServerTS;
		
		
	}
	/**
	 * Sending avatar from webservice.
	 * It is done at new thread.
	 * @param pathToPhoto Path to avatar photo
	 * @param lastUpdate Timestamp from Local db
	 * @param fsServerTS Timestamp of photo from server
	 * @return server Timestamp when avatar is sent correctly, otherwise null.
	 */
	public static Timestamp sendAvatarFromWebservice (String pathToPhoto, Timestamp lastUpdate,Timestamp fsServerTS, long serverId){
		photoServerTS = null;
		if(pathToPhoto != null && pathToPhoto.length() > 0){
			Log.d("Webservice", "Checking if avatar must be send to ftp server");
			boolean send = false;
			if(lastUpdate == null || fsServerTS == null || fsServerTS.getTime() < lastUpdate.getTime()){
				send = true;
			}
			if(send){
				Log.d("Webservice", "Sending avatar (DBSyncManagerThreadForSkills)");
				String localPath = pathToPhoto;
				String remotePath = "/Avatars/" + MD5.md5sum(Long.toString(serverId)) + ".png";
				
				FtpManager ftp = new FtpManager();
				int avatarStatus = ftp.send(localPath, remotePath);
				if(avatarStatus == 1){
					int thumbStatus = ftp.send(pathToPhoto + "_thumb", "/Avatars/" + MD5.md5sum(Long.toString(serverId)) + "_thumb.png");
					if (thumbStatus == 1){
						photoServerTS = new Timestamp(System.currentTimeMillis());
						Log.d("Webservice", "Avatar uploaded correctly (EditBasicPlayerInfo)");
					}
				}
			}
		}
		return photoServerTS;
	}

}
