package com.cytevia.mevo.views.activities.login.presenter;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;

/**
 * Presenter contract for the login screen: email login, email registration and Facebook login,
 * each in a baseball and a golf variant.
 */
public interface LoginPresenterInterface
{
	boolean validateLogin(String email, String password);

	/**
	 * Registration also takes the terms-accepted flag, which validateLogin does not.
	 */
	boolean validateRegistration(String email, String password, String confirmPassword, boolean termsAndConditions);

	void loginByEmail(String email, String password);

	/**
	 * Baseball registration differs from golf only by the extra userType argument.
	 */
	void registrationBaseball(final String firstName, final String lastName, final String email, final String password, final String confirmPassword, final boolean receiveEmails, final String city, final String state, final String country, final String zipCode, final BaseballUserTypeEnum userType);

	void registrationGolf(final String firstName, final String lastName, final String email, final String password, final String confirmPassword, final boolean receiveEmails, final String city, final String state, final String country, final String zipCode);

	void onBaseballFacebookLogin(final AccessToken accessToken, final Profile userProfile, String city, final GenderEnum genderEnum, final String country);

	void onGolfFaceBookLogin(final AccessToken accessToken, final Profile userProfile, final String city, final GenderEnum genderEnum, final String country);

	void setUserBaseballProfile(final User user, final BaseballUserTypeEnum userTypeEnum, final String institutionCode, final String firstName);
}
