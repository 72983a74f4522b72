/*
 * Receives a player search reply as the raw response string, unparsed.
 */
package com.cytevia.interfaces;

public interface OnSearchResultListener {
	void newPlayerList(String response);
}
