/*
 * Base for settings tests that begin as a logged-in user. settings() runs the app through login
 * with StartApp.run, taps the settings icon in the top bar of the last screen, and builds the
 * SettingsActivity from the intent that tap started. next() does the same kind of hand-off for any
 * screen, after checking that the started intent targets the expected class.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.StandInUser;
import com.cytevia.mevo.start.StartApp;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Settings as a logged-in user reaches them: logged in through the login screen, then the settings icon of Home's top bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class LoggedInSettings extends StandInUser {

    /**
     * Runs the app with the given credentials and 3 as arguments to StartApp.run, then taps into
     * settings; the returned activity is fully set up and the looper is idle.
     */
    static SettingsActivity settings() throws Exception {
        List<Activity> screens = StartApp.run(new String[] {"golfer@example.com", "secret1"}, 3);
        // The last activity in the returned list is the one whose top bar holds the settings icon.
        Activity home = screens.get(screens.size() - 1);
        home.findViewById(R.id.view_top_bar_settings_iv).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** The next screen the activity starts, built as the system would. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails with the intent in the message, or null if nothing was started, when the next
        // intent does not target the requested class.
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        T screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
