/*
 * Builds one SOAP 1.1 request for the BaseballMevo service and hands the response text to a
 * listener. A caller constructs it with a function name, adds properties and an optional context
 * object, sets a listener and the null-on-error flag, then calls start or run. The build mode in
 * WebserviceMethods picks the namespace and URL at construction, and picks the host and path again
 * when the request is sent. Each call is registered with the shared WebServiceLogger before it
 * goes out and is updated afterwards with either the response or the error.
 */
package com.cytevia.webservice;

import android.annotation.SuppressLint;

import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.webservice.host.SslManager;
import com.cytevia.webservicelogger.WebServiceLogger;

import java.io.IOException;

import javax.net.ssl.TrustManager;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceBaseballMevo implements Runnable {

	private OnSoapResultListener listener;
	private SoapObject request;
	/**
	 * Caller-supplied value that is passed unchanged to the logger and back to the listener with
	 * every result, so one listener can tell several calls apart.
	 */
	private Object object;
	private String functionName, namespace = "https://service.example/soap/BaseballMevo",
			url = "https://service.example/soap/BaseballMevo", soapAction, server = "service.example",
			file = "/soap/BaseballMevo";
	private String namespaceDebug = "http://debug.example/soap/BaseballMevo",
			urlDebug = "http://debug.example/soap/BaseballMevo", serverDebug = "debug.example",
			fileDebug = "/soap/BaseballMevo";
	private String namespaceStage = "https://staging.example/soap/BaseballMevo",
			urlStage = "https://staging.example/soap/BaseballMevo", serverStage = "staging.example",
			fileStage = "/soap/BaseballMevo";
	/**
	 * Holds -2 when the constructor without an object ID is used; it is given to the logger when
	 * the transaction is registered.
	 */
	private long localObjectID;
	private String cyteviaAppName = "Unknown Android version - Unknown app name - Unknown app version";
	/**
	 * While false, a failed call gives the listener no callback at all; when true, the listener
	 * receives a null result instead.
	 */
	private boolean nullOnError = false;

	private static TrustManager[] trustManagers;
	/**
	 * Static, so it is shared by every instance: only the first instance constructed in the
	 * process logs its endpoint details.
	 */
	private static boolean _didPrintAddress = false;

	public WebserviceBaseballMevo(String functionName, String cyteviaAppName) {
		// STAGE falls through to default, which only breaks; in any other mode the production
		// namespace and URL from the field initialisers stay in place.
		switch (WebserviceMethods.MODE) {
			case DEBUG:
				namespace = namespaceDebug;
				url = urlDebug;
				break;
			case STAGE:
				namespace = namespaceStage;
				url = urlStage;
			default:
				break;
		}
		// For example, a function name "getSwing" gives the action "BaseballMevo#getSwing", while
		// the request element carries the bare function name in the chosen namespace.
		soapAction = "BaseballMevo#" + functionName;
		request = new SoapObject(namespace, functionName);
		this.functionName = functionName;
		this.localObjectID = -2;
		this.cyteviaAppName = cyteviaAppName;
		printLocalAddress();
	}


	public WebserviceBaseballMevo(String functionName, long objectID, String cyteviaAppName) {
		switch (WebserviceMethods.MODE) {
			case DEBUG:
				namespace = namespaceDebug;
				url = urlDebug;
				break;
			case STAGE:
				namespace = namespaceStage;
				url = urlStage;
			default:
				break;
		}
		soapAction = "BaseballMevo#" + functionName;
		request = new SoapObject(namespace, functionName);
		this.functionName = functionName;
		this.localObjectID = objectID;
		this.cyteviaAppName = cyteviaAppName;
		printLocalAddress();
	}

	public void printLocalAddress() {
		if (!_didPrintAddress) {
			_didPrintAddress = true;

			WebServiceLogger.getInstance().simpleMessage("SessionWSDL: " + "\n" + "NamespaceURL: " + namespace + "\n"
					+ "URL: " + url + "\n" + "AppName: " + cyteviaAppName);
		}
	}

	public void setOnResultListner(OnSoapResultListener listener) {
		this.listener = listener;
	}

	public void addObject(Object object) {
		this.object = object;
	}

	public void addProperty(String name, String value) {
		request.addProperty(name, value);
	}

	public void addProperty(String name, long value) {
		request.addProperty(name, value);
	}

	public void setNullOnError(boolean value) {
		nullOnError = value;
	}

	/**
	 * Calls run directly, so the network call blocks the calling thread; because the class is
	 * Runnable, it can be handed to a Thread instead.
	 */
	public void start() {
		run();
	}

	@Override
	public void run() {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		allowAllSSL();
		HttpsTransportSE httpsTransport;
		// The host and path are chosen from the mode here rather than taken from the url field,
		// with port 443, 60000 and the app name as the remaining arguments.
		switch (WebserviceMethods.MODE) {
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

		final WebServiceLogger log = WebServiceLogger.getInstance();
		// Registered before sending, so every error branch below has a transaction id to update
		// even when the call itself fails.
		final long transaction = log.registerTransactionWithFunctionName(this.functionName, this.localObjectID,
				request.toString(), object);

		// Stays empty in the error log when the failure happens before a response is read; it
		// holds the response text if a later step fails.
		String result = "";
		boolean resultDelivered = false;
		try {
			httpsTransport.debug = true;
			httpsTransport.call(soapAction, envelope);

			result = envelope.getResponse().toString();
			log.updateTransactionWithResponse(transaction, this.functionName, result, object);
			// Set before the listener runs, so an exception thrown inside the listener reaches the
			// last handler without causing a second, null callback.
			resultDelivered = true;
			if (listener != null)
				listener.soapResult(object, result);
		} catch (IOException e) {
			log.updateTransactionWithError(transaction, this.functionName, result, e.toString());
			e.printStackTrace();
			// A null result is sent only when nullOnError is set and a listener exists.
			if (nullOnError)
				if (listener != null)
					listener.soapResult(object, null);
		} catch (XmlPullParserException e) {
			log.updateTransactionWithError(transaction, this.functionName, result, e.toString());
			e.printStackTrace();
			if (nullOnError)
				if (listener != null)
					listener.soapResult(object, null);
		} catch (Exception e) {
			log.updateTransactionWithError(transaction, this.functionName, result, e.toString());
			e.printStackTrace();
			if (nullOnError)
				if (listener != null)
					if (!resultDelivered)
						listener.soapResult(object, null);
		}
	}


	@SuppressLint("TrulyRandom")
	public static void allowAllSSL() {
		SslManager.allow();
	}


}
