/*
 * Mutable record of one media item shared with a user: owner and media server IDs, the recipient's
 * ID and token, a status, a timestamp string and an integer copy mode, all stored as given with no
 * checks.
 */
package com.cytevia.model;

public class ShareMediaToUserModel {

	private long userServerId;
	private long mediaServerId;
	private long sharedUserId;
	private ShareMediaStatus status;
	private String timeStamp;
	private int copyMode;
	private String sharedUserToken;
	
	/**
	 * Declaration order fixes the ordinals, from invited at 0 to banned at 4, and name() yields
	 * these lowercase constant names.
	 */
	public enum ShareMediaStatus{
		
		invited, rejected, accepted, deleted, banned
	}

	public long getUserServerId() {
		return userServerId;
	}

	public void setUserServerId(long userServerId) {
		this.userServerId = userServerId;
	}

	public long getMediaServerId() {
		return mediaServerId;
	}

	public void setMediaServerId(long mediaServerId) {
		this.mediaServerId = mediaServerId;
	}

	public long getSharedUserId() {
		return sharedUserId;
	}

	public void setSharedUserId(long sharedUserId) {
		this.sharedUserId = sharedUserId;
	}
	
	public ShareMediaStatus getStatus() {
		return status;
	}
	
	public void setStatus(ShareMediaStatus status) {
		this.status = status;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}
	
	public void setTimeStamp(String timestamp) {
		this.timeStamp = timestamp;
	}
	
	public int getCopyMode() {
		return copyMode;
	}
	
	public void setCopyMode(int copyMode) {
		this.copyMode = copyMode;
	}

	public String getSharedUserToken() {
		return sharedUserToken;
	}

	public void setSharedUserToken(String sharedUserToken) {
		this.sharedUserToken = sharedUserToken;
	}	
}
