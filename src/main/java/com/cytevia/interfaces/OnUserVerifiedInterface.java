/*
 * Receives the verified user, or a response code, message and tag on failure.
 */
package com.cytevia.interfaces;

import com.cytevia.model.UserModel;

public interface OnUserVerifiedInterface {
	void onSuccess(UserModel user);

	void onFailed(int responseCode, String errorMessage, String tag);
}
