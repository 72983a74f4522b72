package com.cytevia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat sync record pairing a result with its golf swing. The fields are public and are filled
 * directly by callers and by parseResponse.
 */
public class ResultAndGolfSwing {

	public long resultLocalId;
	public long resultServerId;
	public long playerServerId;
	public long creatorServerId;
	public long golfSwingLocalId;
	public long golfSwingServerId;
	public long ballServerId;
	public long clubServerId;
	public long sessionServerId;
	public int swingIndex;
	public boolean resultIsInvalid;
	public boolean resultIsDeleted;
	public String timeStamp;
	public String resultType;
	public String clubPRCPoints;
	public String galriNixData;
	public String resultParameters;
	public String golfSwingParameters;
	public boolean errorDuringSync;
	public boolean uploaded;
	
	/** Synchronization model, Result and Golf swing **/
	private static String TAG_GOLF_SWING_ID = "GolfSwingID";
	/**
	 * These keys are read from the upload response body.
	 */
	private static String TAG_RESULT_ID = "ResultID";
	
	/* Interface to public result and golf swing to web service */
	public interface ResultAndGolfSwingUploadInterface{
		
		/* Successful result/golf swing upload */
		public void successUpload(long resultServerId, long golfSwingServerId);
		
		/* Failure result/golf swing upload */
		public void failureUpload(String errorCode, String errorMessage);
	}
	
	/* This method parses the response from server after uploading */
	public static void parseResponse(String result, ResultAndGolfSwing resultAndGolf){
	
		// Writes the server ids into the given object in place. Invalid JSON leaves both ids
		// unchanged. If GolfSwingID is missing, resultServerId is already updated while
		// golfSwingServerId keeps its old value.
		try{
			
			/* Get the objects */
			JSONObject jsonObject = new JSONObject(result);
			resultAndGolf.resultServerId = jsonObject.getLong(TAG_RESULT_ID);
			resultAndGolf.golfSwingServerId = jsonObject.getLong(TAG_GOLF_SWING_ID);
			
		}catch(JSONException e){e.printStackTrace();}
	}
}
