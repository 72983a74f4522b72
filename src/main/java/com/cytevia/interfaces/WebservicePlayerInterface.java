/*
 * Supplies the logged-in player's id to the code that calls the web service.
 */
package com.cytevia.interfaces;

public interface WebservicePlayerInterface {
	long getLoggedPlayerId();
}
