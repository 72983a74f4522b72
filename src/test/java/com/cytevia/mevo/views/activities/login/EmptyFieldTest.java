/*
 * Logs in with an empty password and expects the too-short message in the top dialog, no next
 * screen and no user stored locally for that e-mail.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import com.cytevia.mevo.R;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import org.junit.Test;

public class EmptyFieldTest extends LoginScreens {
    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = logIn("golfer@example.com", "");

        assertNull(nextScreen(login));
        assertTrue(dialogTexts().contains(login.getString(R.string.password_to_short)));
        assertNull(UserManager.getUserByMail("golfer@example.com"));
    }
}
