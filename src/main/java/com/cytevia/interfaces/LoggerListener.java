/*
 * A single callback that receives a started flag from the web service side.
 */
package com.cytevia.interfaces;

public interface LoggerListener {
	void logFromWebservice(boolean started);
}
