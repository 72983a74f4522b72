/*
 * With no identity set, the Facebook button yields none. The login activity must stay open and
 * unlogged, with its login button still present.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;

import org.junit.Test;

public class FacebookCancelTest extends LoginScreens {
    @Test
    public void cancelledFacebookLoginLeavesTheLoginScreen() throws Exception {
        // null clears the mevo.facebook.user property, so a value left by an earlier test cannot
        // leak in.
        LoginActivity login = logInWithFacebook(null);

        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        assertFalse(AccountSettings.getIsLogged());
        assertNotNull(login.findViewById(R.id.fragment_login_btn));
    }
}
