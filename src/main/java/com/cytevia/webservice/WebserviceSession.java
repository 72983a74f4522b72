/*
 * Wraps a single SOAP 1.1 call to the session service: it builds the request, sends it, logs the
 * exchange and reports the reply to an optional listener. The caller constructs it with a function
 * name and app label, adds string or long properties and a context object, sets a listener and
 * optionally null-on-error, then calls start or run. WebserviceMethods.MODE selects the namespace
 * in the constructor and the host and path in run. A logger row is opened before sending and
 * updated with either the response or the exception text.
 */
package com.cytevia.webservice;

import android.annotation.SuppressLint;

import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.webservice.host.SslManager;
import com.cytevia.webservicelogger.WebServiceLogger;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceSession implements Runnable {

	/**
	 * Static and shared by all instances of this class, so the endpoint summary is written only by
	 * the first instance constructed.
	 */
	private static boolean _didPrintAddress = false;
	
    /**
     * Production values. The constructors swap in the debug or stage namespace and url, while
     * server and file are read only by run's default transport branch.
     */
    private String namespace = "https://ws.service.example/soap/CyteViaSession"; 
    private String url       = "https://ws.service.example/soap/CyteViaSession"; 
    private String soapAction;
    private SoapObject request;
    private String server="ws.service.example";
    private String file="/soap/CyteViaSession";
    
    private String namespaceDebug 	= "http://soap2.devhost.example/soap/CyteViaSession"; 
    private String urlDebug			= "http://soap2.devhost.example/soap/CyteViaSession"; 
    private String serverDebug		= "soap2.devhost.example";
    private String fileDebug		= "/soap/CyteViaSession";
    
    private String namespaceStage 	= "https://soap-stage2.service.example/soap/CyteViaSession";
    private String urlStage			= "https://soap-stage2.service.example/soap/CyteViaSession";
    private String serverStage		= "soap-stage2.service.example";
    private String fileStage		= "/soap/CyteViaSession";

    /**
     * May stay null. Each callback checks for null, so calls without a listener are still sent and
     * logged.
     */
    private OnSoapResultListener listener; 
    private String cyteviaAppName = "Unknown Android version - Unknown app name - Unknown app version";
    /**
     * Context object passed unchanged to the logger and returned to the listener with the result.
     */
    private Object object;
    private String functionName;
    private long localObjectID;
    /**
     * With false, any failure is only logged and the listener hears nothing.
     */
    private boolean nullOnError = false;
    
    public WebserviceSession(String function,long localObjectID,String appLabel){
		switch(WebserviceMethods.MODE) {
			case DEBUG:
				namespace 		= namespaceDebug;
			    url 			= urlDebug;
				break;
			case STAGE:
				namespace 		= namespaceStage;
			    url 			= urlStage;
				break;
			default:
				break;
		}
		// The label is assigned before printLocalAddress, so the one-time summary logs the
		// caller's app label.
		cyteviaAppName = appLabel;
		printLocalAddress();
		
		// For example, function "start" gives soapAction "CyteViaSession#start" and a request
		// element named start.
		soapAction 		= "CyteViaSession#"+function;
    	request 		= new SoapObject(namespace, function);
    	functionName 	= function;
    	this.localObjectID = localObjectID;
    }
    
    public WebserviceSession(String function,String appLabel){
		switch(WebserviceMethods.MODE) {
			case DEBUG:
				namespace 		= namespaceDebug;
			    url 			= urlDebug;
				break;
			case STAGE:
				namespace 		= namespaceStage;
			    url 			= urlStage;
				break;
			default:
				break;
		}
    	cyteviaAppName = appLabel;
    	printLocalAddress();
    	
   		soapAction 		= "CyteViaSession#"+function;
    	request 		= new SoapObject(namespace, function);
    	functionName 	= function;
    	// The logger receives -2 as the object ID when no ID is supplied.
    	localObjectID 	= -2;
    }
    
    public void printLocalAddress() {
    	if(_didPrintAddress == true)
    		return;
    	
    	_didPrintAddress = true;
    	
    	WebServiceLogger logger = WebServiceLogger.getInstance();
    	logger.simpleMessage("SessionWSDL: \nNamespaceURL: "+namespace+"\nURL: "+url+"\nAppName: " + cyteviaAppName);
    }
    
    public void setOnResultListner(OnSoapResultListener lis){
    	listener = lis;
    }
    
    public void addObject(Object o){
    	object = o;	
    }
    
    public void addProperty(String name,String value){
    	// Properties are added in call order and serialized when run executes, so add them before
    	// start.
    	request.addProperty(name, value);
    }
    
    public void addProperty(String name,long value){
    	request.addProperty(name, value);
    }

    public void setNullOnError(boolean nullEnabled)
    {
    	nullOnError = nullEnabled;
    }
    
    /**
     * No thread is started here: run executes on the caller's thread and blocks until it finishes.
     */
    public void start(){
    	run();
    }

    @Override
    public void run() {
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.setOutputSoapObject(request);
    	allowAllSSL();

    	HttpsTransportSE httpsTransport;
    	// MODE is read again here. The host and path chosen must match the namespace the
    	// constructor put into the request.
    	switch(WebserviceMethods.MODE) {
			case DEBUG:
				httpsTransport = new HttpsTransportSE(serverDebug, 443, fileDebug, 60000, cyteviaAppName);
				break;
			case STAGE:
				httpsTransport = new HttpsTransportSE(serverStage, 443, fileStage, 60000, cyteviaAppName);
				break;
			default:
				httpsTransport = new HttpsTransportSE(server, 443, file, 60000, cyteviaAppName);
				break;
    	}
    	
        WebServiceLogger logger = WebServiceLogger.getInstance();
        // The row id returned here keys the later success or error update for this call.
        long rowId = logger.registerTransactionWithFunctionName(functionName, localObjectID, request.toString(), object);
        String contents = "";
        boolean resultDelivered = false;
        try {

            httpsTransport.debug = true;
           
            httpsTransport.call(soapAction, envelope);
            // There is no null check here. A null response throws a NullPointerException, which
            // the generic catch logs and, with nullOnError, reports as null.
            contents = envelope.getResponse().toString();
            
            logger.updateTransactionWithResponse(rowId, functionName,contents, object);

        	// Set before the listener call, so a runtime exception thrown by the listener does not
        	// trigger a second, null callback.
        	resultDelivered = true;
        	if (listener != null)
        		listener.soapResult(object, contents);
        }
        catch (IOException e) {
    		// Every catch here checks resultDelivered as well as nullOnError, so at most one
    		// callback is made per call.
    		logger.updateTransactionWithError(rowId, functionName, contents, e.toString());
            e.printStackTrace();
            if(nullOnError == true && listener != null && !resultDelivered)
            	listener.soapResult(object, null);
        }
        catch (XmlPullParserException e) {
    		logger.updateTransactionWithError(rowId, functionName, contents, e.toString());
            e.printStackTrace();
            if(nullOnError == true && listener != null && !resultDelivered)
            	listener.soapResult(object, null);
        }
        catch (Exception e) {
    		// This also catches the NullPointerException from an empty response and runtime errors
    		// from the logger or the listener.
    		logger.updateTransactionWithError(rowId, functionName, contents, e.toString());
            e.printStackTrace();
            if(nullOnError == true && listener != null && !resultDelivered)
            	listener.soapResult(object, null);
        }
    }
    
    @SuppressLint("TrulyRandom")
	public static void allowAllSSL() {
    	SslManager.allow();
    }
    
}
