/*
 * Walks through baseball account creation on the login screen: create account, pick the second
 * role button, fill the profile rows, accept the terms and submit. The helper then waits about
 * five seconds for the web-service answers. The test checks the stored user and the service's data
 * file. It then checks that the confirmation page's start button opens Home with the session
 * marked as logged in.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.widget.CheckBox;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** The baseball flavor's account creation (mvn -B clean test -Pbaseball); the golf flavor has no role screen. */
public class BaseballCreateAccountTest extends LoginScreens {
    @Test
    public void coachAccountIsRegisteredWithItsRoleConfirmedThenOpensHome() throws Exception {
        // assumeTrue marks the test as skipped, not failed, when the app runs as another flavor.
        assumeTrue("baseball flavor only (-Pbaseball)", App.getAppType() == AppType.BASEBALL);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_create_new_account_btn).performClick();
        idle();
        // The second role button is the one asserted below as Coach.
        login.findViewById(R.id.fragment_select_user_role_2_button).performClick();
        idle();
        login.findViewById(R.id.fragment_select_user_role_next_btn).performClick();
        idle();
        // type() writes into the first EditText found depth-first inside each profile row layout.
        type(login, R.id.layout_create_edit_user_profile_first_name, "Casey");
        type(login, R.id.layout_create_edit_user_profile_last_name, "Stone");
        type(login, R.id.layout_create_edit_user_profile_email, "casey@example.com");
        type(login, R.id.layout_create_edit_user_profile_password, "slider7");
        type(login, R.id.layout_create_edit_user_profile_confirm_password, "slider7");
        ((CheckBox) login.findViewById(R.id.fragment_create_account_terms_cb)).setChecked(true);
        login.findViewById(R.id.fragment_create_account_next_btn).performClick();
        waitForBackground();

        User user = UserManager.getUserByMail("casey@example.com");
        assertEquals(BaseballUserTypeEnum.Coach, user.getBaseballUserType());
        // A positive server ID shows that the service answered the registration, not only the
        // local database.
        assertTrue(user.getServerID() > 0);
        assertTrue(new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath())).contains("Coach"));
        login.findViewById(R.id.fragment_create_account_confirmation_start_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertTrue(AccountSettings.getIsLogged());
    }
}
