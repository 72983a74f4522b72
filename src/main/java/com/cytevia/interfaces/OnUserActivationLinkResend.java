/*
 * Receives one flag telling whether an activation link was sent again.
 */
package com.cytevia.interfaces;

public interface OnUserActivationLinkResend {
	void onLinkResend(boolean sent);
}
