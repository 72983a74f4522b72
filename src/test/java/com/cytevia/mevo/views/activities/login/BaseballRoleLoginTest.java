/*
 * Logs in an existing account through the helper, which waits for the service. The role screen
 * then appears, the third role button is chosen and the profile form is submitted.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Baseball flavor (-Pbaseball): an account with no baseball role picks one after logging in, then Home. */
public class BaseballRoleLoginTest extends LoginScreens {
    @Test
    public void accountWithoutABaseballRoleChoosesOneThenHome() throws Exception {
        LoginActivity login = logIn("golfer@example.com", "secret1");
        login.findViewById(R.id.fragment_select_user_role_3_button).performClick();
        idle();
        login.findViewById(R.id.fragment_select_user_role_next_btn).performClick();
        idle();
        // The e-mail row already holds the login e-mail, so nothing is typed before submitting.
        assertEquals("golfer@example.com", firstEditText(login.findViewById(R.id.layout_create_edit_user_profile_email)).getText().toString());
        login.findViewById(R.id.fragment_create_account_next_btn).performClick();
        waitForBackground();

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        User user = UserManager.getUserByMail("golfer@example.com");
        assertEquals(BaseballUserTypeEnum.Scout, user.getBaseballUserType());
        assertEquals(user.getId(), AccountSettings.getLoggedPlayerId());
        // The quoted match checks that the role reached the service's data file as a JSON string
        // value.
        assertTrue(new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath())).contains("\"Scout\""));
    }
}
