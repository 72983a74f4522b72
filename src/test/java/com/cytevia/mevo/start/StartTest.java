/*
 * Runs the app's start command with a login email and password and checks the screens it passes
 * through in order: the starter screen, then the login screen, then Home.
 */
package com.cytevia.mevo.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cytevia.mevo.App;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.login.LoginActivity;
import com.cytevia.mevo.views.activities.starter.StarterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;


/** The start command's path: logged out it reaches the login screen, and logging in there opens Home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StartTest extends StandInUser {

    @Test
    public void startShowsLoginThenHomeAfterLoggingIn() throws Exception {
        // StartApp.run takes the two login fields as its arguments and returns the activities it
        // reached; the list must hold at least three entries, or get(2) below throws.
        List<Activity> screens = StartApp.run(new String[] {"golfer@example.com", "secret1"}, 3);

        assertEquals(StarterActivity.class, screens.get(0).getClass());
        assertEquals(LoginActivity.class, screens.get(1).getClass());
        assertEquals(HomeActivity.class, screens.get(2).getClass());
    }
}
