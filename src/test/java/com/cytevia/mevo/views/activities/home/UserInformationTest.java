/*
 * Stores a golf session with two shots for the logged player, asks the page to refresh through the
 * main bus, and reads the texts that the user information fragment shows.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.views.activities.home.models.RefreshUserInformationRequest;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;

import java.util.Date;

/** The golf user information page: name, number of shots, average carry in the user's units. */
public class UserInformationTest extends HomeFixture {
    @Test
    public void userInformationShowsNameShotsAndAverageCarryInUserUnits() throws Exception {
        HomeActivity home = home();
        storeSession("Range", new Date(), 150.0, 170.0);
        // The request is posted after the session is stored, so the refresh can see the new shots;
        // idling the looper then delivers it on the main thread.
        MainBus.getBus().post(new RefreshUserInformationRequest());
        shadowOf(Looper.getMainLooper()).idle();
        User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        assertEquals(user.getDisplayName(), text(home, R.id.fragment_user_information_user_name_tv));
        assertEquals("2", text(home, R.id.fragment_user_information_number_of_swings_tv));
        // 160 m on average, shown in the default yards
        assertEquals("AVG DRIVE [yd]", text(home, R.id.fragment_user_information_avg_header_tv));
        // 150 and 170 average 160, and 160 / 0.9144 gives 174.978 yards, shown rounded to two
        // decimals.
        assertEquals("174.98", text(home, R.id.fragment_user_information_avg_of_swings_tv));
    }
}
