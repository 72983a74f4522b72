/*
 * Caches one login token per local player id and renews it through a web service when it is
 * missing or older than an hour. getToken resolves the player id, then under a lock either reuses
 * a fresh cached Token or calls a blocking fetch. That fetch issues a login request, lets its
 * callback parse and store the result through putToken, and polls a shared flag until the callback
 * has run. addToken stores a token obtained elsewhere.
 */
package com.cytevia.utils;

import android.util.Log;

import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.TokenHandler;
import com.cytevia.interfaces.OnPaswordCheckListener;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.webservice.WebserviceMethods;

import java.util.HashMap;

public class TokenManager {

	private final String TAG = TokenManager.class.getSimpleName();

	/**
	 * Seconds; validateTokenTime multiplies by 1000 to compare with millisecond timestamps.
	 */
	private static long TOKEN_LIVE_TIME = 60 * 60; // in seconds
	private boolean tokenResponseReceived = false;
	private WebserviceMethods webserviceMethods;
	private Object lock = new Object();

	/**
	 * Keyed by the local player id resolved in getToken, not by the server id kept inside each
	 * Token.
	 */
	private HashMap<Long, Token> tokenMap = new HashMap<Long, Token>();

	public class Token {
		public String tokenValue = "";
		public long timestamp = 0;
		public long playerServerId = -1;
	}

	public TokenManager(WebserviceMethods ws) {
		webserviceMethods = ws;
	}

	/**
	 * Get valid token. In case of old - get new one.
	 */
	public Token getToken() {
		// A value of -1 means there is no logged player id, so the current user's id is used
		// instead when a user exists.
		long playerId = webserviceMethods.getLoggedPlayerId();
		if (playerId == -1 && webserviceMethods.getCurrentLoggedUser() != null) {
			playerId = webserviceMethods.getCurrentLoggedUser().getId();
		}
		synchronized (lock) {
			return getToketForPlayerId(playerId);
		}
	}
	
	/**
	 * Get token for specific player.
	 */
	private Token getToketForPlayerId(final long playerId) {
		Token token = tokenMap.get(playerId);
		// A missing or an expired entry triggers a blocking fetch; the result is null if that
		// fetch stored nothing.
		if (token == null || !validateTokenTime(token)) {
			token = getToken(playerId);
		}

		if (token == null) {
			Log.e(TAG, "Error during getting token, creating empty one");
		}

		return token;
	}
	
	private Token getToken(final long playerId) {
		
		// Reset so the loop waits for this request's callback rather than counting an earlier one.
		tokenResponseReceived = false;
		// Player Token

		while(!tokenResponseReceived) {
			// Facebook credentials are used when both the id and the token are non-empty;
			// otherwise email and password are used if a password is set.
			if (webserviceMethods.getCurrentLoggedUser() != null
					&& webserviceMethods.getCurrentLoggedUser().getFacebookId() != null 
					&& webserviceMethods.getCurrentLoggedUser().getFacebookToken() != null
					&& webserviceMethods.getCurrentLoggedUser().getFacebookId().length() > 0
					&& webserviceMethods.getCurrentLoggedUser().getFacebookToken().length() > 0
					) {
				webserviceMethods.checkFacebookAuthenticationLite(webserviceMethods.getCurrentLoggedUser().getFacebookId(), webserviceMethods.getCurrentLoggedUser().getFacebookToken(), new OnPaswordCheckListener() {
					@Override
					public void onPasswordCheck(boolean isCorrect, String result) {
						if (!ResponseHandler.isError(result)) {
							String token = TokenHandler.parseTokenData(result);
							long playerID = TokenHandler.parsePlayerID(result);
							if (token != null && playerID > 0) {
								// Stored under the captured local playerId; the parsed server id
								// goes only into the Token.
								putToken(playerId, token, playerID);
							}
						} else {
							if (result != null) Log.e(TAG, "Error during getting token from checkFacebookAuthenticationLite " + result); 
							else  Log.e(TAG, "Error during getting token from checkFacebookAuthenticationLite"); 
						}
						tokenResponseReceived = true;
					}
				});

			} else if (webserviceMethods.getCurrentLoggedUser() != null && webserviceMethods.getCurrentLoggedUser().getPassword() != null) {
				webserviceMethods.getPlayerTokenAndPlayerID(webserviceMethods.getCurrentLoggedUser().getEmail(), webserviceMethods.getCurrentLoggedUser().getPassword(), new OnSoapResultListener() {
					@Override
					public void soapResult(Object obj, String result) {
						if (!ResponseHandler.isError(result)) {
							String token = TokenHandler.parseTokenData(result);
							long playerID = TokenHandler.parsePlayerID(result);
							if (token != null && playerID > 0) {
								putToken(playerId, token, playerID);
							}
						} else {
							if (result != null) Log.e(TAG, "Error during getting token from getCurrentLoggedUser " + result); 
							else Log.e(TAG, "Error during getting token from getCurrentLoggedUser ");
						}
						tokenResponseReceived = true;
					}
				});
			} else {
				// No logged user to log in with: there is no token to wait for.
				tokenResponseReceived = true;
			}

			// If the callback has already run there is no sleep; otherwise the loop waits 10
			// seconds and the next pass issues a new request.
			if (!tokenResponseReceived) {
				Log.d(TAG, "Waiting for token response...");
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					
				}
				
			}
		}


		// Null when the response was an error, lacked a token or a positive player id, or there
		// was no user.
		return tokenMap.get(playerId);
	}
	
	private boolean validateTokenTime(Token token) {
		// A token stays valid while younger than 3,600,000 ms: stored at time t, it is still valid
		// at t+3,599,999 and expired at t+3,600,000.
		return System.currentTimeMillis() - token.timestamp < (TOKEN_LIVE_TIME * 1000);
	}
	
	public void addToken(long currentPlayerId, long playerServerId, String token) {
		// The argument order differs from putToken: the server id and the token value are swapped
		// here.
		putToken(currentPlayerId, token, playerServerId);
	}
	
	private void putToken(long playerId, String tokenValue, long playerServerId) {
		Log.d(TAG, "New token for player " + playerId);
		Token token = new Token();
		token.tokenValue = tokenValue;
		token.timestamp = System.currentTimeMillis();
		token.playerServerId = playerServerId;
		
		tokenMap.put(playerId, token);
	}

}
