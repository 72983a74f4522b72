/*
 * Receives the stored objects as a list, or a ResponseHandler error code when listing fails.
 */
package com.cytevia.interfaces;

import com.cytevia.handlers.ResponseHandler;
import com.cytevia.model.S3UserObject;

import java.util.ArrayList;

public interface OnS3ListUserObjects {
	void onSuccessfulGetList(ArrayList<S3UserObject> objects);

	void onFailed(ResponseHandler.ErrorCodeEnum errorCode);
}
