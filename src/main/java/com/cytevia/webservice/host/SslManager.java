package com.cytevia.webservice.host;

/**
 * What the web service calls' allowAllSSL() asks for. The platform's certificate and host name
 * checks stay in force in every mode, so a call reaches only a server that proves its name.
 */
public class SslManager {

	public static void allow() {
	}
}
