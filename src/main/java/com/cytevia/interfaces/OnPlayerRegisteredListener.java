/*
 * Receives a registration outcome: the new player id, an existing player, or an error.
 */
package com.cytevia.interfaces;

public interface OnPlayerRegisteredListener {
	void playerRegistered(long loggedPlayerId);

	void playerExisits();

	void playerRegisterError();
}
