/*
 * Brings a user who exists only on the phone in line with the web service, in two rounds. In the
 * first round the user is stored locally with no server id, a pending 300x300 avatar and an old
 * role, marked as logged in, and StartApp runs. The test waits until the avatar flag clears, then
 * compares the user with the service's matching account. In the second round the account in
 * service.json is rewritten with a later TS, a new first name and one role. A fresh HomeActivity
 * then has to pull these in. await polls the app's timers, and account and editAccount read
 * service.json or rewrite it.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cytevia.mevo.App;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.start.StandInUser;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.UserRole;
import com.cytevia.mevobusinesslogiclayer.models.enums.Role;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.concurrent.Callable;

/**
 * Home brings the logged user in line with the web service (UserUpdateManager): a user with no
 * server id is registered, a newer profile is pulled, a waiting picture is uploaded and the roles
 * are replaced by the service's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProfileTest extends StandInUser {

    @Test
    public void homeRegistersTheUserPullsTheNewerProfileUploadsThePictureAndReplacesRoles() throws Exception {
        // Kept on this phone only: no server id, a picture waiting for upload, a role from before.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // The PNG goes to the cache directory, and its absolute path becomes the user's avatar
        // local path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        User user = new User();
        user.setEmail("putter@example.com");
        user.setPassword(SimpleEncryption.encryptString("secret2"));
        user.setFirstName("Pat");
        user.setLastName("Putter");
        user.setDisplayName("Pat Putter");
        // Timestamp(0) is the epoch, so the local profile is older than any time the service
        // keeps.
        user.setTimestamp(new Timestamp(0));
        user.setAvatarLocalPath(picture.getAbsolutePath());
        // The flag is set here and cleared once the picture has been dealt with, which is exactly
        // what the first await waits for.
        user.setMakeConfigureAvatar(true);
        UserRole old = new UserRole();
        old.setRole(Role.ws_tap_instructor);
        user.getUserRoles().add(old);
        // The id is read only after createUser, because the logged player id below depends on it.
        UserManager.createUser(user);
        AccountSettings.setIsLogged(true);
        AccountSettings.setLoggedPlayerId(user.getId());

        StartApp.run(null, 2);
        // This condition alone marks the end of the first round; the registration and profile
        // checks below assume they finished before it.
        await(() -> !UserManager.getUserById(user.getId()).shouldMakeConfigureAvatar());
        User registered = UserManager.getUserById(user.getId());
        JsonObject account = account("putter@example.com");
        // The local server id must equal the ID that the service gave the new account.
        assertEquals(account.get("ID").getAsLong(), registered.getServerID());
        assertEquals("Pat", account.get("Firstname").getAsString());
        assertEquals(account.get("AvatarURL").getAsString(), registered.getAvatarUrl());
        // The avatar is stored under the data root as avatars/<account ID>.jpg, so an account with
        // ID 12 gives avatars/12.jpg.
        assertTrue(new File(data.getRoot(), "avatars/" + account.get("ID").getAsString() + ".jpg").isFile());
        // The new account has no roles on the service, so replacing the roles drops the local
        // ws_tap_instructor.
        assertEquals(0, registered.getUserRoles().size());

        // Changed on the service since: a new name and a role.
        editAccount("putter@example.com", a -> {
            a.addProperty("Firstname", "Patricia");
            // The year 2099 is later than any local timestamp, so the service's profile counts as
            // the newer one.
            a.addProperty("TS", "2099-01-01 00:00:00");
            JsonObject role = new JsonObject();
            role.addProperty("Code", "ws_golf_player");
            JsonArray roles = new JsonArray();
            roles.add(role);
            a.add("Roles", roles);
        });
        // setup() takes the activity through create, start and resume, the same route a user
        // opening home would take.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The test waits on the role count because the roles must go from 0 to 1; the name is
        // checked only after that.
        await(() -> UserManager.getUserById(user.getId()).getUserRoles().size() == 1);
        User updated = UserManager.getUserById(user.getId());
        assertEquals("Patricia", updated.getFirstName());
        assertEquals(Role.ws_golf_player, updated.getUserRoles().iterator().next().getRole());
    }

    /**
     * Checks the condition before each wait and stops at the first true, giving up after 100
     * rounds of waitForTimers. The final assert reports the failure and calls the condition once
     * more.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++)
            HomeFixture.waitForTimers();
        assertTrue(done.call());
    }

    /**
     * Searches the service's users array by exact Email and returns the first match. If none
     * matches, the test fails with an AssertionError naming the address.
     */
    private static JsonObject account(String email) throws Exception {
        for (JsonElement u : SyncTest.service().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("Email").getAsString().equals(email))
                return u.getAsJsonObject();
        throw new AssertionError("no account " + email);
    }

    /**
     * The single method lets editAccount take a lambda that changes one account object in place.
     */
    private interface Edit {
        void apply(JsonObject account);
    }

    /** Changes the account in the stand-in's state file, as its header allows between calls. */
    private static void editAccount(String email, Edit edit) throws Exception {
        // Reads the whole file, applies the edit to every account with that email, so duplicates
        // would all change, and writes everything back. When nothing matches, the file is
        // rewritten unchanged.
        JsonObject service = SyncTest.service();
        for (JsonElement u : service.getAsJsonArray("users"))
            if (u.getAsJsonObject().get("Email").getAsString().equals(email))
                edit.apply(u.getAsJsonObject());
        // Replaces service.json with the edited JSON, encoded as UTF-8.
        Files.write(new File(data.getRoot(), "service.json").toPath(), service.toString().getBytes(StandardCharsets.UTF_8));
    }
}
