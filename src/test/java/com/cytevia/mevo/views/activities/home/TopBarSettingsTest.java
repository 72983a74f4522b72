/*
 * Checks that a tap on the settings icon in Home's top bar starts SettingsActivity, by reading the
 * next intent Robolectric recorded for Home.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;

import org.junit.Test;

/** The settings button of Home's top bar opens the settings. */
public class TopBarSettingsTest extends HomeFixture {
    @Test
    public void settingsOpenFromTheTopBar() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.view_top_bar_settings_iv).performClick();
        // Only the component's class name is compared; extras and flags are not checked.
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
