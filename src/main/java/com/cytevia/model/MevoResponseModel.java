/*
 * Wraps one JSON reply and, in the constructor, pulls out its creation date, its server ID and,
 * when an "error" object is present, that error's code and message. Every field is set once at
 * construction. The getters only read the fields back.
 */
package com.cytevia.model;

import com.cytevia.handlers.ResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MevoResponseModel {

	private String dateString;
	private Date date;
	private long serverId;
	private JSONObject jsonObject;
	private JSONObject errorObject;
	/**
	 * Each instance owns its formatter, so no SimpleDateFormat state is shared between models.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ResponseHandler.ErrorCodeEnum errorCodeEnum;
	private String errorMessage;
	private boolean isError = false;
	
	public MevoResponseModel(JSONObject jsonObject) {

		this.jsonObject = jsonObject;
		
		// The steps run in order, and a ParseException or JSONException ends the rest: an
		// unparseable CreateDate leaves serverId at 0 and isError false, even when an error object
		// follows.
		try{
			
			if(jsonObject.has("CreateDate")){
				
				this.dateString = jsonObject.getString("CreateDate");
				this.date = dateFormat.parse(dateString);
			}
		
			// ID is required unless the response carries an error: if it is missing otherwise, getLong
			// throws and the error object is never read, so isError stays false.
			this.serverId = jsonObject.has("error") ? jsonObject.optLong("ID") : jsonObject.getLong("ID");
			
			if(jsonObject.has("error")){
				
				errorObject = jsonObject.getJSONObject("error");
				
				if(errorObject != null){
					
					// The flag is set before Code and Message are read, so an error object without
					// Code still leaves isError true, with a null code and message.
					isError = true;
					errorCodeEnum = ResponseHandler.ErrorCodeEnum.stringToEnum(errorObject.getString("Code"));
					errorMessage = errorObject.getString("Message");					
				}
			}
		}
		
		catch(ParseException e){e.printStackTrace();}
		catch(JSONException e){e.printStackTrace();}
	}
	
	public String getDateString(){
		
		return dateString;
	}
	
	public Date getDate(){
		
		return date;
	}
	
	public long getServerId(){
		
		return serverId;
	}
	
	public JSONObject getJsonObject(){
		
		return jsonObject;
	}
	
	public boolean isError(){
		
		return isError;
	}
	
	public JSONObject getErrorObject(){
		
		return errorObject;
	}
	
	public ResponseHandler.ErrorCodeEnum getErrorCodeEnum(){
		
		return errorCodeEnum;
	}
	
	public String getErrorMessage(){
		
		return errorMessage;
	}

}
