/*
 * Answers yes to the link question, types the existing account's password into the password dialog
 * and confirms. A success info dialog must then show, and only its OK button starts Home. The
 * checks read the stored user, the logged player and the service file.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** A Facebook identity whose e-mail has an account: linked after the account's password is given. */
public class FacebookLinkTest extends LoginScreens {
    @Test
    public void facebookLoginLinksTheExistingAccountWithItsPasswordThenHome() throws Exception {
        LoginActivity login = logInWithFacebook("fb-42,Golfer,golfer@example.com");
        tapInDialog(R.id.dialog_decision_positive_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogGetPassword_et)).setText("secret1");
        tapInDialog(R.id.dialogGetPassword_btn2);

        assertTrue(dialogTexts().contains(login.getString(R.string.success_link_fb_account)));
        // No screen has started yet: Home waits for the info dialog to be dismissed.
        assertNull(nextScreen(login));
        tapInDialog(R.id.dialog_info_ok_btn);
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        User user = UserManager.getUserByMail("golfer@example.com");
        assertEquals("fb-42", user.getFacebookId());
        assertEquals(user.getId(), AccountSettings.getLoggedPlayerId());
        String service = new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath()));
        // The match includes the JSON spacing after the colon, so a change in how the service
        // writes its file breaks this check.
        assertTrue(service.contains("\"FacebookID\": \"fb-42\""));
    }
}
