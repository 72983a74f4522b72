/*
 * Receives one flag telling whether an upload finished successfully.
 */
package com.cytevia.interfaces;

public interface WebserviceUploadCallback {
	void onUploadFinished(boolean success);
}
