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

public class WebserviceChipping {

	/*
	Used for the soap request using HttpsTransportSE.call() : The soapAction = ("Root_Namespace_Alias#" + functionName), stored as a String!
	*/
	private String soapAction;

	/*
	The actual functionName that will be called
	*/
	private String functionName;

	/* Root_Namespace_Alias
	The NameSpace of the Soap Object which holds the WSDL methods, Properties, etc. stored as a String!
	Root Namespace is Alias (XMLNS)
	*/
	private String namespace = "https://soap.service.example/soap/GolfChipping";

	/*
	The URL of the RootAlias stored as a String!
	*/
	private String url = "https://soap.service.example/soap/GolfChipping";

	/*
	If you use a plain domain such as yahoo.com, google.com...
	If you use an IP address use ifconfig to attain the IP address
	*/
	private String server = "soap.service.example";

	/*
	The path to the Root Namespace Alias (url)
	*/
	private String file = "/soap/GolfChipping";


	/* Root_Namespace_Alias DEBUG
	The NameSpace of the Soap Object which holds the WSDL methods, Properties, etc. stored as a String!
	Root Namespace is Alias (XMLNS)
	*/
	private String namespaceDebug = "http://soap-debug.service.example/soap/GolfChipping";

	/*
	The URL of the RootAlias stored as a String!
	*/
	private String urlDebug = "http://soap-debug.service.example/soap/GolfChipping";

	/*
	If you use a plain domain such as yahoo.com, google.com...
	If you use an IP address use ifconfig to attain the IP address
	If your application is running in localhost and not hosted use localhost as server
	*/
	private String serverDebug = "soap-debug.service.example";

	/*
	The path to the Root Namespace Alias (url)
	*/
	private String fileDebug = "/soap/GolfChipping";
	
	
	/* Root_Namespace_Alias STAGE
	The NameSpace of the Soap Object which holds the WSDL methods, Properties, etc. stored as a String!
	Root Namespace is Alias (XMLNS)
	*/
	private String namespaceStage = "https://soap-stage.service.example/soap/GolfChipping";

	/*
	The URL of the RootAlias stored as a String!
	*/
	private String urlStage = "https://soap-stage.service.example/soap/GolfChipping";

	/*
	If you use a plain domain such as yahoo.com, google.com...
	If you use an IP address use ifconfig to attain the IP address
	*/
	private String serverStage = "soap-stage.service.example";

	/*
	The path to the Root Namespace Alias (url)
	*/
	private String fileStage = "/soap/GolfChipping";


	/* The complete Soap Object which will be called, stored a SoapObject!
	Complete Soap Object includes, Namespace, URL, FunctionName, Properties, etc.
	*/
	private SoapObject request;

	/*
	For used in webservice log
	*/
	private long localObjectID;
	
	/*
	 App name and version
	*/
	private String cyteviaAppName = "Unknown Android version - Unknown app name - Unknown app version";
	
	
	/*
	 * Supply a null result to the onSoapResult method if there is an error with the web service call. The default it to ignore all errors occurring with the web service call
	 */
	private boolean nullOnError = false;
	
	/*
	Whether the service address has already been logged
	*/
	private static boolean _didPrintAddress = false;

	/*
	Interface definition for a callback to be invoked when a soap result is ready
	*/
	private OnSoapResultListener listener;

	/*
	Object handed back to the listener together with the result
	*/
	private Object object;
	
	
	public WebserviceChipping( String functionName , long objectId , String flightscopAppName )
	{
		switch (WebserviceMethods.MODE) {
		case DEBUG:
			namespace = this.namespaceDebug;
			url = this.urlDebug;
			break;
		case STAGE:
			namespace = this.namespaceStage;
			url = this.urlStage;
			break;
		default:
			// nothing to do here
			break;
		}

		this.soapAction = "GolfChipping#"+functionName;
		this.request = new SoapObject(namespace,functionName);
		this.functionName = functionName;
		this.localObjectID = objectId;
		this.cyteviaAppName = flightscopAppName;
		printLocalAddress();

	}

	public WebserviceChipping( String functionName , String flightscopAppName)
	{
		switch (WebserviceMethods.MODE) {
		case DEBUG:
			namespace = this.namespaceDebug;
			url = this.urlDebug;
			break;
		case STAGE:
			namespace = this.namespaceStage;
			url = this.urlStage;
			break;
		default:
			// nothing to do here
			break;
		}

		this.soapAction = "GolfChipping#"+functionName;
		this.request = new SoapObject(namespace,functionName);
		this.functionName = functionName;
		this.localObjectID = -2L;
		this.cyteviaAppName = flightscopAppName;
		printLocalAddress();
	}

	public void printLocalAddress()
	{
		if (!_didPrintAddress){
		_didPrintAddress=true;
		WebServiceLogger.getInstance().simpleMessage("PlayerWSDL: "
				+ "\nNamespaceURL: " + namespace
				+ "\nURL: " + url
				+ "\nAppName: " + cyteviaAppName);
		}
	}

	/*
	Will add/set the object that will be called back to the user when a result is ready
	*/
	public void setOnResultListner( OnSoapResultListener _listener )
	{
		this.listener = _listener;
	}

	/*
	Sets the object handed back to the listener with the result
	*/
	public void addObject( Object _object )
	{
		this.object = _object;
	}

	/*
	Used to add request properties
	*/
	public void addProperty( String setProperty , int value )
	{
		 request.addProperty(setProperty, value);
	}
	
	public void addProperty( String setProperty , long value )
	{
		 request.addProperty(setProperty, value);
	}
	
	public void addProperty( String setProperty , String value )
	{
		 request.addProperty(setProperty, value);
	}

	/*
	Surpress error result (it will return null as result)
	*/
	public void setNullOnError(boolean value) {
		this.nullOnError = value;
	}
	
	/*
	Will start the webservice
	*/
	public void start()
	{
		this.run();
	}

	public void run()
	{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );

		envelope.setOutputSoapObject(request);

		/*
		HttpTransportSE - Does not use Secure Socket Layer
		HttpsTransportSE - Does use Secure Socket Layer, which means that you can create a trusted soap request (HTTPS)
		The arguments that are passed to the constructor of HttpsTransportSE() are,
		server, serverPort, file, timeout, cyteviaApplicationName
		*/

		HttpsTransportSE androidHttp = null;
		switch (WebserviceMethods.MODE) {
		case DEBUG:
			androidHttp = new HttpsTransportSE(serverDebug , 443, fileDebug, 60000, cyteviaAppName);
			break;
		case STAGE:
			androidHttp = new HttpsTransportSE(serverStage , 443, fileStage, 60000, cyteviaAppName);
			break;
		default:
			androidHttp = new HttpsTransportSE(server , 443, file, 60000, cyteviaAppName);
			break;
		}

		WebServiceLogger logger = WebServiceLogger.getInstance();

		// keep track of the webservice call
	    long itemID = logger.registerTransactionWithFunctionName(functionName, localObjectID, request.toString() , object);

		String response = "";
		
		boolean resultDelivered = false;
		try
		{
			androidHttp.debug = true;
			androidHttp.call( soapAction , envelope );

			Object ob = envelope.getResponse();

			if(ob != null){
				response = ob.toString();
				// update transaction with response
				logger.updateTransactionWithResponse(itemID, functionName, response, object);
				resultDelivered = true;
				if (listener != null) { listener.soapResult( object , response );}
			}
		}
		catch (IOException ioe)
		{
			logger.updateTransactionWithError(itemID, functionName, response, ioe.toString());

			if (nullOnError) {
				if (listener != null) {
					listener.soapResult(object, null);
				}
			}
		}
		catch(XmlPullParserException xmlppe)
		{
			logger.updateTransactionWithError(itemID, functionName, response, xmlppe.toString());
			xmlppe.printStackTrace();
			if (nullOnError) {
				if (listener != null) {
					listener.soapResult(object, null);
				}
			}
		}
		catch(Exception e)
		{
			logger.updateTransactionWithError(itemID, functionName, response, e.toString());
			e.printStackTrace();
			
			if (nullOnError) {
				if (listener != null) {
					if (!resultDelivered) {
						listener.soapResult(object, null);
					}
				}
			}
		}
	}

	/*
	Keeps the platform's certificate and host name checks (see SslManager)
	*/
	@SuppressLint("TrulyRandom")
	public static void allowAllSSL()
	{
		SslManager.allow();
	}
}// End Class
