/*
 * Logs out from settings. After a login through LoggedInSettings.settings(), it confirms the
 * LogoutDialog, checks that the account is cleared and the settings screen is finishing, and then
 * follows the started screens from StarterActivity to LoginActivity.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.login.LoginActivity;
import com.cytevia.mevo.views.activities.starter.StarterActivity;
import com.cytevia.mevo.views.dialogs.LogoutDialog;

import org.junit.Test;

import java.time.Duration;

/** Log out from the settings: LogoutDialog signs the user out and the app starts again at the login screen. */
public class LogoutSettingsTest extends LoggedInSettings {

    @Test
    public void logoutGoesBackToTheLoginScreen() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.fragment_main_settings_logout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(LogoutDialog.class.getSimpleName());
        // Confirming with the dialog's positive button performs the logout.
        dialog.requireView().findViewById(R.id.view_positive_btn).performClick();

        assertTrue(settings.isFinishing());
        assertFalse(AccountSettings.getIsLogged());
        // The logged-in player id is reset to 0.
        assertEquals(0L, AccountSettings.getLoggedPlayerId());
        StarterActivity starter = next(settings, StarterActivity.class);
        // Advances the main looper's clock by one second, so work the starter screen posted within
        // that time runs before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(starter, LoginActivity.class);
    }
}
