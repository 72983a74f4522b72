/*
 * Receives a login outcome: the player id, a login error, or a connection error.
 */
package com.cytevia.interfaces;

public interface OnPlayerLoggedInListener {
	void playerLoggedIn(long playerId);

	void playerLoginError();

	void connectionError();
}
