package com.cytevia.webservice.host;

import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservice.WebserviceMode;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Lets the web service calls accept every certificate and host name (their allowAllSSL()), except
 * in live mode, where the defaults stay in force.
 */
public class SslManager {

	private static boolean allowed = false;

	public static synchronized void allow() {
		if (allowed || WebserviceMethods.MODE == WebserviceMode.LIVE)
			return;
		TrustManager[] trustAll = new TrustManager[] { new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} };
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustAll, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier((hostName, session) -> true);
			allowed = true;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
	}
}
