package com.cytevia.webservice;

import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The SOAP transport of the Webservice* clients: https://host:port/file with the app's User-Agent.
 * The setting mevo.soap.server (system property) or MEVO_SOAP_SERVER (environment), e.g.
 * http://127.0.0.1:8791, takes the place of https://host:port, so the calls reach that server.
 */
public class HttpsTransportSE extends HttpTransportSE {

	private final String userAgent;

	public HttpsTransportSE(String host, int port, String file, int timeout, String userAgent) {
		super(serviceUrl(host, port, file), timeout);
		this.userAgent = userAgent;
	}

	private static String serviceUrl(String host, int port, String file) {
		String server = System.getProperty("mevo.soap.server", System.getenv("MEVO_SOAP_SERVER"));
		return (server != null && server.length() > 0 ? server : "https://" + host + ":" + port) + file;
	}

	@Override
	protected HttpURLConnection openConnection() throws IOException {
		HttpURLConnection connection = super.openConnection();
		connection.setRequestProperty("User-Agent", userAgent);
		return connection;
	}
}
