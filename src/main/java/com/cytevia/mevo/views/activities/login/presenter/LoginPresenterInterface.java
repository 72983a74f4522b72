/*
 * Declares the operations the login screen asks of its presenter: boolean checks of login and
 * registration input, login by email, registration for baseball or golf users, Facebook sign-in
 * for each of the two sports, and attaching baseball details to a user.
 */
package com.cytevia.mevo.views.activities.login.presenter;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;

public interface LoginPresenterInterface
{
	boolean validateLogin(String email, String password);

	boolean validateRegistration(String email, String password, String confirmPassword, boolean termsAndConditions);

	void loginByEmail(String email, String password);

	/**
	 * Gender, birthday, bats and throwsHand arrive as plain strings while the user type is already
	 * an enum, so any parsing of the others happens behind this call.
	 */
	void registrationBaseball(final String firstName, final String lastName, final String email, final String password, final String confirmPassword, final boolean termsAccepted, final String gender, final String birthday, final String bats, final String throwsHand, final BaseballUserTypeEnum userType);

	void registrationGolf(final String firstName, final String lastName, final String email, final String password, final String confirmPassword, final boolean termsAccepted, final String handicap, final String birthday, final String handedness, final String gender);

	void onBaseballFacebookLogin(final AccessToken accessToken, final Profile profile, String email, final GenderEnum gender, final String displayName);

	void onGolfFaceBookLogin(final AccessToken accessToken, final Profile profile, final String email, final GenderEnum gender, final String displayName);

	void setUserBaseballProfile(final User user, final BaseballUserTypeEnum userType, final String bats, final String throwsHand);
}
