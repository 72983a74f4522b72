/*
 * Receives a raw reply string together with the object it came from.
 */
package com.cytevia.interfaces;

public interface OnSoapResultListener {
	void soapResult(Object source, String response);
}
