/*
 * Receives whether a password check passed, together with the raw response text.
 */
package com.cytevia.interfaces;

public interface OnPaswordCheckListener {
	void onPasswordCheck(boolean isCorrect, String response);
}
