/*
 * Checks, in the baseball flavor only, that editing names and batting side on the profile screen
 * opened from the baseball settings saves the user locally and that the web service's stored
 * account later holds the new names and batting side. The service's JSON file is first given a
 * baseball player entry; then the settings screen and the next activity come from
 * LoggedInSettings, and the test polls the file until the upload shows up.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.userProfile.UserProfileActivity;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.RowTripleSwitch;
import com.cytevia.mevo.views.widgets.TripleSwitchMevo;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BatsEnum;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Edit my profile in the baseball flavor (mvn -B clean test -Pbaseball): saved locally, sent by ConfigureUser and ConfigureBaseballPlayer. */
public class BaseballEditProfileSettingsTest extends LoggedInSettings {

    /** The account is a player, as ConfigurePlayer leaves it in the stand-in's state. */
    private static void makePlayer() throws Exception {
        // Reads and rewrites service.json under the shared data folder; the test calls it before
        // the settings screen opens.
        File file = new File(data.getRoot(), "service.json");
        JsonObject service = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject player = JsonParser.parseString("{\"Player\": {\"TS\": \"1\", \"BatHandedness\": \"R\", \"ThrowHandedness\": \"R\"}}").getAsJsonObject();
        // Only the first user in the array gets the Baseball object, and add() replaces any
        // Baseball member already there.
        service.getAsJsonArray("users").get(0).getAsJsonObject().add("Baseball", player);
        Files.write(file.toPath(), service.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void editedProfileIsSavedAndSentToTheWebService() throws Exception {
        assumeTrue("baseball flavor only (-Pbaseball)", App.getAppType() == AppType.BASEBALL);
        makePlayer();
        SettingsActivity settings = settings();
        settings.findViewById(R.id.fragment_main_baseball_settings_edit_my_profile_text_row).performClick();
        UserProfileActivity profile = next(settings, UserProfileActivity.class);

        profile.<RowEditText>findViewById(R.id.layout_create_edit_user_profile_first_name).setValue("Casey");
        profile.<RowEditText>findViewById(R.id.layout_create_edit_user_profile_last_name).setValue("Stone");
        // The centre of the bats switch is read back below as BatsEnum.Switch and is expected in
        // the stored account as "S".
        profile.<RowTripleSwitch>findViewById(R.id.layout_create_edit_user_profile_bats).getTripleSwitch()
                .setCurrentSelected(TripleSwitchMevo.SelectedOption.SELECTED_CENTER);
        // Saving is triggered by calling onDoneClick() directly rather than through a button
        // click.
        profile.onDoneClick();

        assertTrue(profile.isFinishing());
        User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        assertEquals("Casey", user.getFirstName());
        assertEquals(BatsEnum.Switch, user.getBats());
        // The upload runs asynchronously, so the file is re-read every 100 ms for up to 20
        // seconds; the loop ends once Firstname exists and BatHandedness is "S", and fails with
        // "not sent" on timeout.
        long end = System.currentTimeMillis() + 20_000;
        JsonObject account = EditProfileSettingsTest.account("golfer@example.com");
        while (!account.has("Firstname") || !"S".equals(account.getAsJsonObject("Baseball").getAsJsonObject("Player").get("BatHandedness").getAsString())) {
            assertTrue("not sent", System.currentTimeMillis() < end);
            Thread.sleep(100);
            account = EditProfileSettingsTest.account("golfer@example.com");
        }
        // Lastname is checked only after the loop, once the file already shows the sent account.
        assertEquals("Stone", account.get("Lastname").getAsString());
    }
}
