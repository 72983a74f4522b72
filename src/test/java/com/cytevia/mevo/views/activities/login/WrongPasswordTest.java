/*
 * Logs in with a wrong password and expects no next screen, the incorrect-credentials message in
 * the top dialog and no logged session.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import org.junit.Test;

public class WrongPasswordTest extends LoginScreens {
    @Test
    public void wrongPasswordShowsTheErrorDialog() throws Exception {
        LoginActivity login = logIn("golfer@example.com", "wrong-password");

        assertNull(nextScreen(login));
        // dialogTexts returns an empty string when no dialog is showing, so this fails if the
        // error dialog has closed.
        assertTrue(dialogTexts().contains(login.getString(R.string.email_or_password_is_incorrect)));
        assertFalse(AccountSettings.getIsLogged());
    }
}
