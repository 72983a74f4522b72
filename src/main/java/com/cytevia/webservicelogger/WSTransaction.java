/*
 * Holds the state of one web-service call as plain fields: identifiers, the function name,
 * creation and end dates, timeout and completion flags, and the outgoing, incoming and final log
 * message texts. Setters store values as given without checks, and the Date fields keep the
 * caller's object rather than a copy.
 */
package com.cytevia.webservicelogger;

import java.util.Date;

public class WSTransaction {
	
	private long _transactionID;
	private String _webServiceFunctionName;
	private Date _dateCreated;
	/**
	 * One field records both ending and cancelling; setDateEnded writes it and
	 * getDateEndedOrCancelled reads it.
	 */
	private Date _dateEndedOrCancelled;
	
	private boolean _didTimeout = false;
	
	/**
	 * defaults to false on init
	 */
	private boolean _isCompleted = false;
	
	/**
	 * Stays -1 until setObjectLocalID is called.
	 */
	private long _localObjectID = -1;
	
	private String _outgoinMessage;
	private String _incomingMessage;
	private String _finalLogMsg;
	
	public void setTransactionID(long transactionID){
		_transactionID = transactionID;
	}
	
	public long getTransactionID(){
		return _transactionID;
	}
	public void setObjectLocalID(long objectLocalID){
		_localObjectID = objectLocalID;
	}
	
	public long getObjectLocalID(){
		return _localObjectID;
	}
	
	public void setWebServiceFunctionName(String functionName){
		_webServiceFunctionName = functionName;
	}
	
	public String getWebServiceFunctionName(){
		return _webServiceFunctionName;
	}
	
	public void setDateCreated(Date date){
		_dateCreated = date;
	}
	
	public Date getDateCreated(){
		return _dateCreated;
	}
	
	public void setDateEnded(Date date){
		_dateEndedOrCancelled = date;
	}
	
	public Date getDateEndedOrCancelled(){
		return _dateEndedOrCancelled;
	}
	
	public void setDidTimeout(boolean didTimeout){
		_didTimeout = didTimeout;
	}
	
	public boolean getDidTimeout(){
		return _didTimeout;
	}
	
	public void setIsCompleted(boolean isCompleted){
		_isCompleted = isCompleted;
	}
	
	public boolean getIsCompleted(){
		return _isCompleted;
	}
	
	public void setOutgoingMessage(String message){
		_outgoinMessage = message;
	}
	
	public String getOutgoingMessage(){
		return _outgoinMessage;
	}
	
	public void setIncomingMessage(String message){
		_incomingMessage = message;
	}
	
	public String getIncomingMessage(){
		return _incomingMessage;
	}
	
	public void setFinalLogMsg(String message){
		_finalLogMsg = message;
	}
	
	public String getFinalLogMsg(){
		return _finalLogMsg;
	}
}
