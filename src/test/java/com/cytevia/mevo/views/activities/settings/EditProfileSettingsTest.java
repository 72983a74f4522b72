/*
 * Checks that names edited on the golf profile screen are saved to the local user and then reach
 * the web service's stored account. The settings screen and next activity come from
 * LoggedInSettings, and account() reads the service's JSON file anew on each call so the polling
 * loop sees the upload when it lands.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.userProfile.UserProfileActivity;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Edit my profile (golf): the fields are saved locally and sent by ConfigureUser to the web service. */
public class EditProfileSettingsTest extends LoggedInSettings {

    /** The account as the SOAP stand-in keeps it. */
    static JsonObject account(String email) throws Exception {
        // Parses service.json under the shared data folder on every call, without caching.
        JsonObject service = JsonParser.parseString(new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Returns the first user whose Email equals the given address; with no match it throws an
        // AssertionError carrying the address, which fails the test.
        for (JsonElement user : service.getAsJsonArray("users"))
            if (email.equals(user.getAsJsonObject().get("Email").getAsString()))
                return user.getAsJsonObject();
        throw new AssertionError(email);
    }

    @Test
    public void editedNamesAreSavedAndSentToTheWebService() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.fragment_main_settings_edit_my_profile_text_row).performClick();
        UserProfileActivity profile = next(settings, UserProfileActivity.class);

        profile.<RowEditText>findViewById(R.id.layout_create_edit_user_profile_first_name).setValue("Robin");
        profile.<RowEditText>findViewById(R.id.layout_create_edit_user_profile_last_name).setValue("Green");
        // Saving here goes through the save button rather than a direct method call.
        profile.findViewById(R.id.fragment_edit_user_profile_save_btn).performClick();

        assertTrue(profile.isFinishing());
        User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        // The display name joins first and last name with a space: "Robin" and "Green" give "Robin
        // Green".
        assertEquals("Robin Green", user.getDisplayName());
        long end = System.currentTimeMillis() + 20_000;
        // Re-reads the account every 100 ms for up to 20 seconds until Firstname is present and
        // equals "Robin".
        while (!account("golfer@example.com").has("Firstname") || !"Robin".equals(account("golfer@example.com").get("Firstname").getAsString())) {
            assertTrue("not sent", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals("Green", account("golfer@example.com").get("Lastname").getAsString());
        assertEquals("Robin Green", account("golfer@example.com").get("DisplayName").getAsString());
    }
}
