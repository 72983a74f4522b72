/*
 * Runs golf account creation through the login screen: open the create-account page, type into the
 * profile rows, tick the terms, submit and wait for the service. The checks then read the local
 * database and the service's service.json file. Finally the confirmation page's start button must
 * lead to Home.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CreateAccountTest extends LoginScreens {
    @Test
    public void createAccountRegistersStoresConfirmsThenOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_create_new_account_btn).performClick();
        // Idling lets the fragment switch finish, so the profile rows exist before anything is
        // typed into them.
        idle();
        type(login, R.id.layout_create_edit_user_profile_first_name, "Ada");
        type(login, R.id.layout_create_edit_user_profile_last_name, "Green");
        type(login, R.id.layout_create_edit_user_profile_email, "ada@example.com");
        type(login, R.id.layout_create_edit_user_profile_password, "putter9");
        type(login, R.id.layout_create_edit_user_profile_confirm_password, "putter9");
        ((CheckBox) login.findViewById(R.id.fragment_create_account_terms_cb)).setChecked(true);
        login.findViewById(R.id.fragment_create_account_next_btn).performClick();
        waitForBackground();

        User user = UserManager.getUserByMail("ada@example.com");
        assertNotNull(user);
        assertTrue(user.getServerID() > 0);
        // The display name is the first and last name joined by one space.
        assertEquals("Ada Green", user.getDisplayName());
        // A new account is expected with 22 clubs, the same count the login and Facebook tests
        // expect.
        assertEquals(22, ClubManager.getAllClubsForUser(user).size());
        assertTrue(new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath())).contains("ada@example.com"));
        View start = login.findViewById(R.id.fragment_create_account_confirmation_start_btn);
        // Checked for null first, so a submission that never reached the confirmation page fails
        // as an assertion and not as a NullPointerException on the click.
        assertNotNull(start);
        start.performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertTrue(AccountSettings.getIsLogged());
    }
}
