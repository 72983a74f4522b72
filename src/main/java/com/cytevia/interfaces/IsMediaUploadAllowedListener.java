/*
 * Receives either the parsed upload-permission model or an error code string.
 */
package com.cytevia.interfaces;

import com.cytevia.model.IsMediaUploadAllowedModel;

public interface IsMediaUploadAllowedListener {
	void onSuccess(IsMediaUploadAllowedModel model);

	void onFailure(String errorCode);
}
