/*
 * Logs in with an identity whose e-mail has no account, taps no dialog, and expects Home at once.
 * The new user must carry the Facebook ID and name, a server ID and 22 clubs, and must be the
 * logged player.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** A Facebook identity with no account on the service: insertUserFromFacebook opens one, then Home. */
public class FacebookNewAccountTest extends LoginScreens {
    @Test
    public void facebookLoginOfANewEmailOpensAnAccountThenHome() throws Exception {
        // Given as id,name,e-mail; the asserts below read each part back from the stored user.
        LoginActivity login = logInWithFacebook("fb-77,Robin Birdie,robin@example.com");

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        User user = UserManager.getUserByMail("robin@example.com");
        assertEquals("fb-77", user.getFacebookId());
        assertEquals("Robin Birdie", user.getDisplayName());
        // A positive server ID shows the account was created on the service, which the service
        // file check below confirms by ID.
        assertTrue(user.getServerID() > 0);
        assertEquals(22, ClubManager.getAllClubsForUser(user).size());
        assertTrue(AccountSettings.getIsLogged());
        assertEquals(user.getId(), AccountSettings.getLoggedPlayerId());
        String service = new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath()));
        assertTrue(service.contains("\"FacebookID\": \"fb-77\""));
    }
}
