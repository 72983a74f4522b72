package com.cytevia.handlers;

/**
 * Reads UserAuthentication's and FacebookAuthenticationLite's reply:
 * {@code <Response><ID>user id</ID><Token>token</Token></Response>}.
 */
public class TokenHandler {

	/** The token, or null. */
	public static String parseTokenData(String response) {
		return ResponseHandler.text(ResponseHandler.root(response), "Token");
	}

	/** The user's server id, or -1. */
	public static long parsePlayerID(String response) {
		try {
			return Long.parseLong(ResponseHandler.text(ResponseHandler.root(response), "ID").trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
