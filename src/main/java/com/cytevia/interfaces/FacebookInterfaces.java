/*
 * Groups callbacks; its one nested listener reports a link outcome as an int.
 */
package com.cytevia.interfaces;

public interface FacebookInterfaces {

	interface LinkUserWithFacebookInterface {
		void onSuccess(int status);

		void onError(int error);
	}
}
