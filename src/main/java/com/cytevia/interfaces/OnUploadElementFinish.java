/*
 * Receives the server id after an upload, or the local id, code and message on failure.
 */
package com.cytevia.interfaces;

public interface OnUploadElementFinish {
	void successUpload(long serverId);

	void failureUpload(long localId, String errorCode, String errorMessage);
}
