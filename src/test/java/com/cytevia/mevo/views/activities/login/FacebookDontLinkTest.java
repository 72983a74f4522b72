/*
 * The identity's e-mail already has an account, so the Facebook login first asks whether to link.
 * The test taps the negative button.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Declining to link: the account is stored and logged in without a link, then Home. */
public class FacebookDontLinkTest extends LoginScreens {
    @Test
    public void declinedLinkStoresTheUserBeforeHomeOpens() throws Exception {
        LoginActivity login = logInWithFacebook("fb-42,Golfer,golfer@example.com");
        // tapInDialog waits for background work, so the login against the service has finished
        // before Home is looked for.
        tapInDialog(R.id.dialog_decision_negative_btn);

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        User user = UserManager.getUserByMail("golfer@example.com");
        assertEquals(22, ClubManager.getAllClubsForUser(user).size());
        assertTrue(AccountSettings.getIsLogged());
        assertEquals(user.getId(), AccountSettings.getLoggedPlayerId());
        String service = new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath()));
        // The field name is absent from the whole service file, so the declined link wrote no
        // Facebook ID for any account.
        assertFalse(service.contains("FacebookID"));
    }
}
