/*
 * One callback, with no arguments, that signals the web service can be used.
 */
package com.cytevia.interfaces;

public interface WebserviceListener {
	void onWebserviceAvailable();
}
