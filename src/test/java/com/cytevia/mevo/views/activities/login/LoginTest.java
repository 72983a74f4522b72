/*
 * Logs in an account whose handicap was changed on the service. The login must store the user
 * locally with its token, verified flag, that handicap and its clubs. It must also mark the user
 * logged and leave the web-service layer holding the same server user.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import com.cytevia.mevo.App;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import org.junit.Test;

public class LoginTest extends LoginScreens {
    @Test
    public void loginStoresTheUserWithItsClubsAndOpensHome() throws Exception {
        // the account's handicap, as another device set it on the service
        editAccount(user -> user.getAsJsonObject("Parameters").addProperty("Handicap", "12"));
        LoginActivity login = logIn("golfer@example.com", "secret1");

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        User user = UserManager.getUserByMail("golfer@example.com");
        assertTrue(AccountSettings.getIsLogged());
        assertEquals(user.getId(), AccountSettings.getLoggedPlayerId());
        assertTrue(user.getServerID() > 0);
        assertFalse(user.getToken().isEmpty());
        assertTrue(UserManager.getUserById(user.getId()).isVerified());
        // The service's string "12" is expected as the enum value h12.
        assertEquals(HandicapEnum.h12, user.getHandicap());
        assertEquals(22, ClubManager.getAllClubsForUser(user).size());
        assertEquals(user.getServerID(), App.getWebserviceMethods().getCurrentLoggedUser().getId());
    }
}
