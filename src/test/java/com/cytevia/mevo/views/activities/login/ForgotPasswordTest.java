/*
 * Opens the password-recovery sheet from the login screen, taps send, and checks that a view
 * intent for the reset web page is started.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytevia.mevo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForgotPasswordTest extends LoginScreens {
    @Test
    public void forgotPasswordOpensTheResetPageOfTheCurrentMode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_forgot_password_tv).performClick();
        // Idle so that the sheet is shown before it is looked up.
        idle();
        // The sheet is a dialog, so its send button is found through ShadowDialog and not through
        // the activity's views.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_password_recovery_send).performClick();

        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // the golf build's web-service mode is LIVE: the production address
        assertEquals("http://golf-portal.example/wp-login.php?action=lostpassword", page.getDataString());
    }
}
