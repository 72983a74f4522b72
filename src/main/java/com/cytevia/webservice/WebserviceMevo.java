/*
 * Builds one SOAP 1.1 request for the service at the GolfMevo path, sends it, and passes the
 * response text to an optional listener. The caller names the operation in the constructor, adds
 * String or long parameters, and may set a listener, a pass-through object and nullOnError before
 * calling start or run. WebserviceMethods.MODE decides the namespace in the constructor and the
 * host and path in run. WebServiceLogger records each call as a registered transaction that is
 * later updated with the response or the error.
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

public class WebserviceMevo implements Runnable{
	private OnSoapResultListener listener;
	/**
	 * The transport in run uses only server and file; namespace and url go into the request
	 * namespace and the log message.
	 */
	private String namespace = "https://service.example/soap/GolfMevo";
	private String url = "https://service.example/soap/GolfMevo";
	private String server = "service.example";
	private String file = "/soap/GolfMevo";

	private String namespaceDebug = "http://devbox.example/soap/GolfMevo";
	private String urlDebug = "http://devbox.example/soap/GolfMevo";
	private String serverDebug = "devbox.example";
	private String fileDebug = "/soap/GolfMevo";
	
	private String namespaceStage = "https://staging.example/soap/GolfMevo";
	private String urlStage = "https://staging.example/soap/GolfMevo";
	private String serverStage = "staging.example";
	private String fileStage = "/soap/GolfMevo";
	
	private SoapObject request;
	/**
	 * This object is never part of the request; it is logged and then handed back as the first
	 * argument of each listener callback.
	 */
	private Object object;
	private String soapAction;
	private String functionName;
	private long localObjectID;
	private String cyteviaAppName = "Unknown Android version - Unknown app name - Unknown app version";
	private boolean nullOnError = false;
	
	/**
	 * A single static flag covers every instance, so the endpoint details are logged only by the
	 * first instance created.
	 */
	private static boolean _didPrintAddress = false;
	
	public WebserviceMevo(String functionName, long localObjectID, String appName){
		switch (WebserviceMethods.MODE) {
		case DEBUG:
			this.namespace = this.namespaceDebug;
			this.url = this.urlDebug;
			break;
        case STAGE:
            this.namespace = this.namespaceStage;
            this.url = this.urlStage;
            break;
		case LIVE:
			break;
		}		
		
		// For functionName "send", the action becomes "GolfMevo#send", and the request uses the
		// namespace chosen just above.
		this.soapAction = "GolfMevo#"+functionName;
		this.request = new SoapObject(namespace, functionName);
		this.functionName = functionName;
		this.localObjectID = localObjectID;
		this.cyteviaAppName = appName;
		this.printLocalAddress();
	}
	public WebserviceMevo(String functionName, String appName){
		switch (WebserviceMethods.MODE) {
			case DEBUG:
				this.namespace = this.namespaceDebug;
				this.url = this.urlDebug;
				break;
	        case STAGE:
                this.namespace = this.namespaceStage;
                this.url = this.urlStage;
                break;
			case LIVE:
				break;
		}
		this.soapAction = "GolfMevo#"+functionName;
		this.request = new SoapObject(namespace, functionName);
		this.functionName = functionName;
		// -2 is recorded as the local object id when the caller supplies none.
		this.localObjectID = -2;
		this.cyteviaAppName = appName;
		this.printLocalAddress();
	}

	public void printLocalAddress() {
		if (!_didPrintAddress) {
			_didPrintAddress = true;
			// This message uses the heading SessionWSDL, the same heading as some other service
			// classes, so only the namespace and URL lines identify this endpoint.
			WebServiceLogger.getInstance().simpleMessage("SessionWSDL: \nNamespaceURL: " + this.namespace + "\nURL: " + this.url + "\nAppName: " + this.cyteviaAppName);
		}
	}
    
	public void setOnResultListner(OnSoapResultListener listener){
		this.listener = listener; 
	}
	
	public void addObject(Object object){
		this.object = object;
	}

	public void addProperty(String name, String value) {
		this.request.addProperty(name, value);		
	}
	public void addProperty(String name, long value) {
		this.request.addProperty(name, value);		
	}
	public void setNullOnError(boolean nullOnError){
		this.nullOnError = nullOnError;
	}
	public void start() {
		// Calling run directly means the network call and the listener callback both happen before
		// start returns, on the same thread.
		this.run();
	}
	@Override
	public void run() {
        SoapSerializationEnvelope envelope = new
                SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // SslManager.allow runs on every call, just before the transport is chosen.
        WebserviceMevo.allowAllSSL();
        
		HttpsTransportSE androidHttpTransport = null;
        
		switch (WebserviceMethods.MODE) {
		case DEBUG:
			androidHttpTransport = new HttpsTransportSE(serverDebug, 443, fileDebug, 60000, cyteviaAppName);
			break;
        case STAGE:
            androidHttpTransport = new HttpsTransportSE(serverStage, 443, fileStage, 60000, cyteviaAppName);
            break;
		case LIVE:
			androidHttpTransport = new HttpsTransportSE(server, 443, file, 60000, cyteviaAppName);
			break;
		}
        
        // This stays empty in error entries unless the failure happened after the response text
        // was read.
        String stringResponse = "";
        WebServiceLogger instance = WebServiceLogger.getInstance();
        // Registering before the send gives one logID that both the success update and the error
        // update refer to.
        long logID = instance.registerTransactionWithFunctionName(functionName, localObjectID, request.toString(), object);
        boolean resultDelivered = false;
        try {
        	androidHttpTransport.debug = true;
        	androidHttpTransport.call(soapAction, envelope);
        	Object response = envelope.getResponse();
            // A null response makes this throw. The generic catch handles it, so the listener gets
            // null only if nullOnError is set.
            stringResponse = response.toString();
            instance.updateTransactionWithResponse(logID, functionName, stringResponse, object);

        	resultDelivered = true;
        	if (listener != null){
        		listener.soapResult(object, stringResponse);
        	}
            
        } 
        catch (IOException e) {
        	// Along with network failures, SOAP faults arrive here, because ksoap2's SoapFault
        	// extends IOException.
        	instance.updateTransactionWithError(logID, functionName, stringResponse, e.toString());
            e.printStackTrace();
            if (nullOnError && listener != null){
        		listener.soapResult(object, null);
            }
        }
        catch (XmlPullParserException e) {
        	instance.updateTransactionWithError(logID, functionName, stringResponse, e.toString());
            e.printStackTrace();
            if (nullOnError && listener != null){
        		listener.soapResult(object, null);
            }
        }
        catch (Exception e) {
        	instance.updateTransactionWithError(logID, functionName, stringResponse, e.toString());
        	e.printStackTrace();
        	if (nullOnError && listener != null){
        		// The null callback is skipped only when the listener already received a result
        		// and then threw, which prevents two callbacks for one call.
        		if (!resultDelivered){
        			listener.soapResult(object, null);
        		}
            }
        }
	}
	
	@SuppressLint("TrulyRandom")
    public static void allowAllSSL() {
        SslManager.allow();
    }
}
