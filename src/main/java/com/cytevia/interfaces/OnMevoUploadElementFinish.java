/*
 * Receives upload outcomes: a list of MevoResponseModel on success or on failure, or a failure
 * carrying a local id, a code and a message.
 */
package com.cytevia.interfaces;

import com.cytevia.model.MevoResponseModel;

import java.util.ArrayList;

public interface OnMevoUploadElementFinish {
	void successUpload(ArrayList<MevoResponseModel> responseModels);

	void failureUpload(ArrayList<MevoResponseModel> responseModels);

	void failureUpload(long localId, String errorCode, String errorMessage);
}
