/*
 * Records web-service traffic and plain events as text lines, sending each to Android logcat when
 * _printToLogCat is set and to a LogFileManager once initFileManager has run. Callers open a
 * transaction with registerTransactionWithFunctionName and keep the returned ID. They later close
 * it with one of the update methods, which look the transaction up in the shared _transactionList
 * and build a log line from its stored outgoing and incoming messages. A Handler loop started by
 * initFileManager ticks every second, removing transactions already marked completed and timing
 * out, logging and removing those still open after more than 70 seconds. A response that arrives
 * after its transaction has left the list is logged as not found.
 */
package com.cytevia.webservicelogger;

import android.os.Handler;
import android.util.Log;

import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.TokenHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WebServiceLogger {
	/**
	 * Delay in milliseconds between timeout checks; the Runnable reposts itself with this delay
	 * after each tick.
	 */
	private final int	_timeIntervalMilli 	= 1000;
	/**
	 * A pending transaction times out once its whole elapsed seconds exceed this value, so the
	 * first tick at or after 71 seconds catches it.
	 */
	private final int 	_timeoutIntervalSec = 70;

	/**
	 * Holds only transactions still awaiting a response or awaiting removal by the next tick.
	 * Single add and remove calls are locked by the wrapper, but each loop over it holds the
	 * list's own lock, because iterating a synchronized list needs that lock to avoid concurrent
	 * modification.
	 */
	private List<WSTransaction>		_transactionList= Collections.synchronizedList(new ArrayList<WSTransaction>());
	
	/**
	 * Counters are pre-incremented, so the first event and the first transaction both get ID 1;
	 * the two sequences are independent of each other.
	 */
	private long	_uniqueSimpleEventID  = 0;
	private long	_uniqueTransactionID  = 0;
	
	/**
	 * Set only by initFileManager; until then every message goes to logcat at most and file writes
	 * are skipped.
	 */
	private boolean	_initialized 	= false;
	
	// logCat configuration
	private boolean	_printToLogCat 	= false;
	private String	_logCatFilterName	= "WS_LOGGER";
	
	// Log Messages Configuration 
	private String	_incomingTitle	= "Incoming";
	private String	_outgoingTitle	= "Outgoing";
	
	// log file configurations:
	private static String _logFileDir  = "wslogs";
	private static String _logFilename  = "ws-log";
	private static String _logFileExt  = "txt";
	
	private static String LINE_SEPARATOR = "--------------------";
	/**
	 * Lines are joined with CR LF regardless of platform.
	 */
	private static String NEW_LINE = "\r\n";
	
	private static WebServiceLogger _instance = null;
	private LogFileManager _logFileManager;
	
	private Handler _handler;
	
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards; the
	 * constructor stays public, so separate instances with their own lists and counters can also
	 * be made.
	 */
	public static WebServiceLogger getInstance()
	{
		if (_instance == null)
			_instance = new WebServiceLogger();
		
		return _instance;
	}

	public WebServiceLogger()
	{
	}
	
	/**
	 * Must run before getLogsZipPackagePath, because _logFileManager is assigned only here. It
	 * also starts the timeout loop, so transactions registered before this call are not timed out
	 * until it runs.
	 */
	public void initFileManager(String identifierFileName)
	{
		_logFileManager = new LogFileManager(_logFileDir, _logFilename, _logFileExt, identifierFileName);
		
		_initialized = true;
		
		startTimeoutTimer();
	}
	
	public String getLogsZipPackagePath()
	{
		return _logFileManager.generateZIPpackage();
	}
	
	/**
	 * Returns the new event ID so the caller can later pass it to updateSimpleEvent, which tags
	 * its line with the same ID; no event state is kept.
	 */
	public long registerSimpleEvent(String message)
	{
		long eventID = getSimpleEventUniqueID();
		
		String logMessage = 
				message + 
				" " + getEventIDString(eventID);
		
		if (_printToLogCat)
			Log.i(_logCatFilterName, logMessage);
		
		if (_initialized)
			_logFileManager.logMessage(logMessage);
		
		return eventID;
	}
	
	/**
	 * Touches no transaction state; eventID is only echoed into the line, so any value, issued or
	 * not, is accepted.
	 */
	public void updateSimpleEvent(String message, long eventID)
	{	
		String logMessage = 
				message + 
				" " + getEventIDString(eventID);
		
		if (_printToLogCat)
			Log.i(_logCatFilterName, logMessage);
		
		if (_initialized)
			_logFileManager.logMessage(logMessage);
	}
	
	/**
	 * Writes the text untagged; no ID is issued.
	 */
	public void simpleMessage(String message)
	{	
		if (_printToLogCat)
			Log.i(_logCatFilterName, message);
		
		if (_initialized)
			_logFileManager.logMessage(message);
	}
	
	/**
	 * The transaction is added to the list before anything is logged, so its ID can be found by
	 * the update methods as soon as it is returned. Logcat receives the header plus the full
	 * outgoing message and two line breaks; the file receives the header only.
	 */
	public long registerTransactionWithFunctionName(String functionName, long transactionObjectLocalID, String message, Object appData)
	{
		WSTransaction transaction = new WSTransaction();
		
		long transactionID = getTransactionUniqueID();

		transaction.setTransactionID(transactionID);
		transaction.setWebServiceFunctionName(functionName);
		transaction.setObjectLocalID(transactionObjectLocalID);
		transaction.setOutgoingMessage(message);
		transaction.setDateCreated(new Date());
		
		synchronized (_transactionList)
		{
			_transactionList.add(transaction);
		}
		
		String localIDString = "";
		if (transactionObjectLocalID != -2)
			localIDString = "LocalID: " + Long.toString(transactionObjectLocalID);
		
		// With function f, local ID 5 and transaction 3 this gives "Outgoing: (f) -  LocalID: 5
		// TransactionID: 3"; with -2 the empty localIDString leaves only extra spaces before
		// TransactionID.
		String logMessage = 
			getOutgoingMsgStart(functionName) + 
			" " + localIDString + 
			" " + getTransactionIDString(transactionID);
		
		if (_printToLogCat)
			Log.i(_logCatFilterName, 	logMessage 	+ 
										NEW_LINE 	+ 
										message 	+ 
										NEW_LINE 	+ 
										NEW_LINE);
		
		if (_initialized)
			_logFileManager.logMessage(logMessage);
		
		return transactionID;
	}
	
	/**
	 * The not-found text is the default and is replaced only when the ID is still in the list.
	 * Marking the transaction completed lets the next timer tick remove it instead of timing it
	 * out. Logcat gets the response body appended to the header, but the file gets only the header
	 * ending in RESPONSE and a line break.
	 */
	public void updateTransactionWithResponseSoap1(long transactionID, String webServiceFunctionName, String message, Object appData)
	{
		String logMessage = getIncomingMsgStart(webServiceFunctionName) + " Transaction Not Found" ;
		
		WSTransaction transaction = getTransactionWithID(transactionID);
		if (transaction != null)
		{
			transaction.setIncomingMessage(message);
			transaction.setDateEnded(new Date());
			transaction.setIsCompleted(true);
			transaction.setDidTimeout(false);
			
			logMessage = 	getIncomingMsgStart(webServiceFunctionName) + 
							" " + getTransactionIDString(transactionID) + 
							" RESPONSE:" + NEW_LINE;
			transaction.setFinalLogMsg(logMessage);
		}
		
		if (_printToLogCat)
			Log.i(_logCatFilterName, 	logMessage + message);
					
		if (_initialized)
			_logFileManager.logMessage(logMessage);
	}

	/**
	 * Same lookup and completion as the response path, but the line carries errorMessage and, when
	 * found, both stored messages through getOutgoingIncomingErrorString; logcat uses error level.
	 * ERROR follows the prefix's trailing space directly.
	 */
	public void updateTransactionWithErrorSoap1(long transactionID, String webServiceFunctionName, String message, String errorMessage)
	{
		String logMessage = getIncomingMsgStart(webServiceFunctionName) + " Transaction Not Found / ERROR" + 
				NEW_LINE + 
				errorMessage;
		
		WSTransaction transaction = getTransactionWithID(transactionID);
		if (transaction != null)
		{
			transaction.setIncomingMessage(message);
			transaction.setDateEnded(new Date());
			transaction.setIsCompleted(true);
			transaction.setDidTimeout(false);
			
			logMessage = 	getIncomingMsgStart(webServiceFunctionName) + 
							"ERROR " + 
							getTransactionIDString(transactionID) +
							NEW_LINE + errorMessage +
						NEW_LINE +
						NEW_LINE + getOutgoingIncomingErrorString(transaction);
							
			transaction.setFinalLogMsg(logMessage);
		}
		
		if (_printToLogCat)
			Log.e(_logCatFilterName, 	logMessage);
					
		if (_initialized)
			_logFileManager.logMessage(logMessage);
	}
	
	/**
	 * Unlike the SOAP1 variant, the text for a found transaction comes from getResponseString,
	 * which chooses a summary by function name; the same text goes to logcat and the file.
	 */
	public void updateTransactionWithResponse(long transactionID, String webServiceFunctionName, String message, Object appData)
	{
		String logMessage = getIncomingMsgStart(webServiceFunctionName) + " Transaction Not Found" ;
		
		WSTransaction transaction = getTransactionWithID(transactionID);
		if (transaction != null)
		{
			transaction.setIncomingMessage(message);
			transaction.setDateEnded(new Date());
			transaction.setIsCompleted(true);
			transaction.setDidTimeout(false);
			
			logMessage = getResponseString(transaction, appData);
			transaction.setFinalLogMsg(logMessage);
		}
		
		if (_printToLogCat)
			Log.i(_logCatFilterName, 	logMessage);
					
		if (_initialized)
			_logFileManager.logMessage(logMessage);
	}

	/**
	 * Builds the same text as updateTransactionWithErrorSoap1, with the same lookup, completion
	 * and error-level logging.
	 */
	public void updateTransactionWithError(long transactionID, String webServiceFunctionName, String message, String errorMessage)
	{
		String logMessage = getIncomingMsgStart(webServiceFunctionName) + " Transaction Not Found / ERROR" + 
				NEW_LINE + 
				errorMessage;
		
		WSTransaction transaction = getTransactionWithID(transactionID);
		if (transaction != null)
		{
			transaction.setIncomingMessage(message);
			transaction.setDateEnded(new Date());
			transaction.setIsCompleted(true);
			transaction.setDidTimeout(false);
			
			logMessage = 	getIncomingMsgStart(webServiceFunctionName) + 
							"ERROR " + 
							getTransactionIDString(transactionID) +
							NEW_LINE + errorMessage +
						NEW_LINE +
						NEW_LINE + getOutgoingIncomingErrorString(transaction);
							
			transaction.setFinalLogMsg(logMessage);
		}
		
		if (_printToLogCat)
			Log.e(_logCatFilterName, 	logMessage);
					
		if (_initialized)
			_logFileManager.logMessage(logMessage);
	}
	
	/**
	 * The Handler is created without a Looper argument, so it binds to the calling thread's Looper
	 * and every tick runs on that thread; initFileManager therefore has to be called from a thread
	 * that has one. The first tick runs one interval after this call, then each run schedules the
	 * next, and nothing here cancels the loop.
	 */
	private void startTimeoutTimer()
	{
		_handler = new Handler();
		
		 // Loop forever, calling WS timeout method every 1 sec
		_handler.postDelayed(new Runnable() {
			Date currentDate;
			
            public void run() {
            	currentDate = new Date();
            	timerTick(currentDate);
                _handler.postDelayed(this, _timeIntervalMilli);
            }
		}, 
		_timeIntervalMilli);						
	}
	
	/**
	 * Completed entries, whether closed by an update method or timed out in this pass, are
	 * gathered first and removed after the loop, since removing during the for-each would throw
	 * ConcurrentModificationException. Example: for a transaction created at 0 ms, a tick at 70900
	 * ms gives 70 s, not over 70; a tick at 71000 ms or later gives 71 s and times it out.
	 */
	private void timerTick(Date currentDate)
	{		
		ArrayList<WSTransaction> completedList = new ArrayList<WSTransaction>();
		
		synchronized (_transactionList)
		{
			for (WSTransaction transaction : _transactionList)
			{			
				if (transaction.getIsCompleted() == true)
				{
					completedList.add(transaction);
				}
				else
				{
					long intervalMS = currentDate.getTime() - transaction.getDateCreated().getTime();
					long intervalSec = intervalMS / 1000;
					if (intervalSec > _timeoutIntervalSec)
					{
						// timeout
						transaction.setDateEnded(new Date());
						transaction.setDidTimeout(true);
						transaction.setIsCompleted(true);
						
						// The line reports the limit in seconds and the outgoing message only,
						// since an uncompleted transaction has had no incoming message stored.
						String logMessage = 
								"Timeout for (" + transaction.getWebServiceFunctionName() + ")" + " after " + Integer.toString(_timeoutIntervalSec) + NEW_LINE +
								NEW_LINE + 
								_outgoingTitle + NEW_LINE +
								transaction.getOutgoingMessage() +
								NEW_LINE +	NEW_LINE;
						
						if (_printToLogCat)
							Log.d(_logCatFilterName, logMessage);
									
						if (_initialized)
							_logFileManager.logMessage(logMessage);
						
						// add to completedList
						completedList.add(transaction);
					}
				}			
			}
			
			// remove all from _transactionList that are in completedList
			for (WSTransaction transaction: completedList)
			{
				_transactionList.remove(transaction);
			}
		}
	}
	
	private long getTransactionUniqueID()
	{
		_uniqueTransactionID++;
		return _uniqueTransactionID;
	}

	private long getSimpleEventUniqueID()
	{
		_uniqueSimpleEventID++;
		return _uniqueSimpleEventID;
	}

	private String getEventIDString(long eventID)
	{
		return "EventID: " + Long.toString(eventID);
	}
	
	private String getTransactionIDString(long transactionID)
	{
		return "TransactionID: " + Long.toString(transactionID);
	}
	
	private String getIncomingMsgStart(String functionName)
	{
		return _incomingTitle + ": " + "(" + functionName + ")" + " - ";
	}
	
	private String getOutgoingMsgStart(String functionName)
	{
		return _outgoingTitle + ": " + "(" + functionName + ")" + " - ";
	}
	
	/**
	 * Substitutes (empty) for a message that is null or at most two characters, so a stored "OK"
	 * prints as (empty). The block ends with LINE_SEPARATOR.
	 */
	private String getOutgoingIncomingErrorString(WSTransaction transaction)
	{
		String outcomeMsg = ((transaction.getOutgoingMessage() == null) || (transaction.getOutgoingMessage().length() <= 2)) ? "(empty)" : transaction.getOutgoingMessage();
		String incomeMsg = ((transaction.getIncomingMessage() == null) 		|| (transaction.getIncomingMessage().length() 	<= 2)) ? "(empty)" : transaction.getIncomingMessage();
		
		return 	_outgoingTitle + ":" + 	NEW_LINE +			
				outcomeMsg + 			
				NEW_LINE + NEW_LINE +		
				_incomingTitle + ":" + NEW_LINE +		
				incomeMsg + 			
				NEW_LINE + 				
				LINE_SEPARATOR;	
	}
	
	/**
	 * Linear search under the list lock; returns null when the ID was never issued or the
	 * transaction was already removed by a tick, which the callers report as Transaction Not
	 * Found.
	 */
	private WSTransaction getTransactionWithID(long transactionID)
	{
		WSTransaction foundTramsaction = null;
		
		synchronized (_transactionList)
		{
			for (WSTransaction transaction : _transactionList)
			{			
				if (transaction.getTransactionID() == transactionID)
				{
					foundTramsaction = transaction;
					break;
				}
			}
		}
		
		return foundTramsaction;
	}
	
	/**
	 * Starts from a FUNC NOT SUPPORTED line, kept for any function name that no branch matches.
	 * helloWorld and deviceRegistration are checked before ResponseHandler.isError, so they log OK
	 * whatever the response holds; every other name is first checked for an error response.
	 */
	private String getResponseString(WSTransaction transaction, Object appData)
	{
		String functionName = transaction.getWebServiceFunctionName();
		String incomeMessage = transaction.getIncomingMessage();
		
		String logMessage = getIncomingMsgStart(functionName) + " FUNC NOT SUPPORTED " + getTransactionIDString(transaction.getTransactionID());
		
		if (functionName.equals("helloWorld"))
		{
			logMessage = getIncomingMsgStart(functionName) + " OK " + getTransactionIDString(transaction.getTransactionID());
		}
		else if (functionName.equals("deviceRegistration"))
		{
			logMessage = getIncomingMsgStart(functionName) + " OK " + getTransactionIDString(transaction.getTransactionID());
		}
		else if (ResponseHandler.isError(incomeMessage))
		{
			logMessage = getResponseStringForError(transaction, appData);
		}
		else
		{			
			if (functionName.equals("UserAuthentication"))
			{
				// Logs only whether a non-empty token came back, not the token text, plus the
				// parsed player ID.
				String token 	= TokenHandler.parseTokenData(incomeMessage);
				long playerID	= TokenHandler.parsePlayerID(incomeMessage);
				logMessage = getIncomingMsgStart(functionName) + " Token: " + ((token != null && token.length() > 0) ? "received" : "missing") + " PlayerID: " + Long.toString(playerID) + " " + getTransactionIDString(transaction.getTransactionID());
			}
			else if (functionName.equals("UpdatePlayer") ||
					 functionName.equals("InsertPlayer") ||
					 functionName.equals("InsertSkillsAssessmentTemplate") ||
					 functionName.equals("UpdateSkillsAssessmentTemplate") ||
					 functionName.equals("InsertSession") ||
					 functionName.equals("UpdateSession") ||
					 functionName.equals("InsertPlayerForSession") ||
					 functionName.equals("UpdatePlayerForSession") ||
					 functionName.equals("InsertGolfSwingForSession") ||
					 functionName.equals("UpdateGolfSwingForSession") ||
					 functionName.equals("InsertPlayerForSessionStats") ||
					 functionName.equals("AddSkillsAssessmentTemplateToPlayerPlaybook") ||
					 functionName.equals("InsertResult") ||
					 functionName.equals("UpdateResult") ||
					 functionName.equals("InsertBall") ||
					 functionName.equals("UpdateBall") ||
					 functionName.equals("InsertClub") ||
					 functionName.equals("UpdateClub") || 
					 functionName.equals("InsertGolfbag") ||
					 functionName.equals("UpdateGolfbag") ||
					 functionName.equals("RemoveSkillsAssessmentTemplateFromPlayerPlaybook") ||
					 functionName.equals("InsertDrawing") ||
					 functionName.equals("UpdateDrawing") ||
					 functionName.equals("InsertMedia") ||
					 functionName.equals("UpdateMedia") ||
					 functionName.equals("InsertNote") ||
					 functionName.equals("UpdateNote") ||
					 functionName.equals("InsertVideoComparison") ||
					 functionName.equals("UpdateVideoComparison")
					 )
			{
				// For these insert, update, add and remove calls, the response content is logged
				// as the server-side ID.
				String responseContent = ResponseHandler.getResponseContent(incomeMessage);
				logMessage = getIncomingMsgStart(functionName) + " ServerID: " + responseContent + " " + getTransactionIDString(transaction.getTransactionID());
			}
			else if (functionName.equals("getCombineSkillsAssessmentTemPlates"))
			{		
				try {
					// These fetch branches embed the whole incoming message in the line.
					logMessage = getIncomingMsgStart(functionName) + ", incomeMessage = " + incomeMessage + ", " + getTransactionIDString(transaction.getTransactionID());
				}
				catch (Exception ex)
				{
					logMessage = getResponseStringForParsingError(transaction, ex.toString());
				}
			}
			else if (functionName.equals("getSkillsAssessmentTemplate"))
			{
				try {
					logMessage = getIncomingMsgStart(functionName) + ", incomeMessage = " + incomeMessage + ", " + getTransactionIDString(transaction.getTransactionID());
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}
			else if (functionName.equals("GetPlayerPlaybook"))
			{
				try {
					logMessage = getIncomingMsgStart(functionName) + ", incomeMessage = " + incomeMessage+ ", " + getTransactionIDString(transaction.getTransactionID());
				}
				catch (Exception ex)
				{
					logMessage = getResponseStringForParsingError(transaction, ex.toString());
				}
			}
			else if (functionName.equals("SimpleSearchPlayerProfileLike"))
			{
				try {
					logMessage = getIncomingMsgStart(functionName) + ", incomeMessage = " + incomeMessage+ ", " + getTransactionIDString(transaction.getTransactionID());
				}
				catch (Exception ex)
				{
					logMessage = getResponseStringForParsingError(transaction, ex.toString());
				}
			}
			else if (functionName.equals("getPlayerGolfbags"))
			{
				try {
					logMessage = getIncomingMsgStart(functionName) + ", incomeMessage = " + incomeMessage+ ", " + getTransactionIDString(transaction.getTransactionID());
				}
				catch (Exception ex)
				{
					logMessage = getResponseStringForParsingError(transaction, ex.toString());
				}
			}
			else if (functionName.equals("setPressureMatData"))
			{
				// Here the same response content is read as a count of modified rows.
				String responseContent = ResponseHandler.getResponseContent(incomeMessage);
				String modifiedRowsString = "Number of modified rows: " + responseContent;
				logMessage = getIncomingMsgStart(functionName) + " " + modifiedRowsString + " " + getTransactionIDString(transaction.getTransactionID());
			}
		}
		
		return logMessage;
	}
	
	/**
	 * Each listed ErrorCodeEnum value prints its own name with the parsed error message; any other
	 * value prints DUNNO.
	 */
	private String getResponseStringForError(WSTransaction transaction, Object appData)
	{
		String logMessage = "";
		
		String incomeMessage = transaction.getIncomingMessage();
		
		// A null incoming message skips error parsing entirely and logs the outgoing message
		// instead.
		if (incomeMessage != null)
		{
			ResponseHandler.ErrorCodeEnum errorCodeEnum 	= ResponseHandler.getErrorCode(incomeMessage);
			String errorMessage				= ResponseHandler.getErrorMessage(incomeMessage);
			
			String parsedMessage = "";
			
			switch (errorCodeEnum)
			{
				case UNKNOWN:
				{
					parsedMessage = "ErrorCode: UNKNOWN" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case INVALID_XML:
				{
					parsedMessage = "ErrorCode: INVALID_XML" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case ERROR_COMMUNICATION:
				{
					parsedMessage = "ErrorCode: ERROR_COMMUNICATION" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case ERROR_PHP:
				{
					parsedMessage = "ErrorCode: ERROR_PHP" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case ERROR_SQL:
				{
					parsedMessage = "ErrorCode: ERROR_SQL" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case PLAYER_EMAIL_NOT_EXIST_OR_DELETED:
				{
					parsedMessage = "ErrorCode: PLAYER_EMAIL_NOT_EXIST_OR_DELETED" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case RECORD_DOES_NOT_EXIST_ANYMORE:
				{
					parsedMessage = "ErrorCode: RECORD_DOES_NOT_EXIST_ANYMORE" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case INVALID_LOGIN_OR_PASSWORD:
				{
					parsedMessage = "ErrorCode: INVALID_LOGIN_OR_PASSWORD" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
			
				case RECORD_ALREADY_EXIST:
				{
					parsedMessage = "ErrorCode: RECORD_ALREADY_EXIST" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case RECORD_NOT_INSERTED_PROPERLY:
				{
					parsedMessage = "ErrorCode: RECORD_NOT_INSERTED_PROPERLY" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case RECORD_NOT_UPDATED_PROPERLY:
				{
					parsedMessage = "ErrorCode: RECORD_NOT_UPDATED_PROPERLY" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case TOKEN_NOT_EXIST:
				{
					parsedMessage = "ErrorCode: TOKEN_NOT_EXIST" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case TOKEN_OUTDATED:
				{
					parsedMessage = "ErrorCode: TOKEN_OUTDATED" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case CANT_MODIFY_RECORD_CREATED_BY_OTHER_PERSON:
				{
					parsedMessage = "ErrorCode: CANT_MODIFY_RECORD_CREATED_BY_OTHER_PERSON" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case CANT_VIEW_RECORD_CREATED_BY_OTHER_PERSON:
				{
					parsedMessage = "ErrorCode: CANT_VIEW_RECORD_CREATED_BY_OTHER_PERSON" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case INVALID_ARGUMENTS:
				{
					parsedMessage = "ErrorCode: INVALID_ARGUMENTS" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				
				case ERROR_CLIENT_TEMPORARY_SUSPENDED:
				{
					parsedMessage = "ErrorCode: ERROR_CLIENT_TEMPORARY_SUSPENDED" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				case ERROR_APPLICATION_BANNED:
				{
					parsedMessage = "ErrorCode: ERROR_APPLICATION_BANNED" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				
				case SHARING_VIOLATION:
				{
					parsedMessage = "ErrorCode: SHARING_VIOLATION" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				
				case TOKEN_STATUS_REJECTED:
				{
					parsedMessage = "ErrorCode: TOKEN_STATUS_REJECTED" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
				
				default:
				{
					parsedMessage = "ErrorCode: DUNNO" + NEW_LINE + "ErrorMessage: " + errorMessage;
					break;
				}
			}
			
			// The parsed code and message sit between the header and the stored outgoing and
			// incoming messages, separated by blank lines.
			logMessage = 	getIncomingMsgStart(transaction.getWebServiceFunctionName()) 	+ 
							" " + getTransactionIDString(transaction.getTransactionID()) 	+ 
							NEW_LINE 														+ 
							parsedMessage 													+
							NEW_LINE 														+ 
							NEW_LINE 														+ 
							getOutgoingIncomingErrorString(transaction);
		}
		else
		{
			// Here the outgoing message is followed directly by LINE_SEPARATOR with no line break.
			logMessage = 	getIncomingMsgStart(transaction.getWebServiceFunctionName()) 		+ 
							" NULL RESPONSE " + getTransactionIDString(transaction.getTransactionID()) 		+ 
							NEW_LINE 															+ NEW_LINE		+
							_outgoingTitle + ":" + NEW_LINE 							+ 
							transaction.getOutgoingMessage() + 									
							LINE_SEPARATOR;
		}
		
		return logMessage;
	}
	
	/**
	 * Used by the fetch branches of getResponseString; LINE_SEPARATOR precedes errorMessage
	 * directly, and the stored messages follow through getOutgoingIncomingErrorString.
	 */
	private String getResponseStringForParsingError(WSTransaction transaction, String errorMessage)
	{
		return 	getIncomingMsgStart(transaction.getWebServiceFunctionName()) 	+ " " 
								+ getTransactionIDString(transaction.getTransactionID()) 		+ "  ERROR OCCURED:"
								+
								NEW_LINE +
								LINE_SEPARATOR +
								errorMessage
								+
								NEW_LINE +
								NEW_LINE + getOutgoingIncomingErrorString(transaction);
	}
}
