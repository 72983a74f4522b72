/*
 * Opens the tutorial from the settings screen and builds the HelpActivity from the intent that was
 * started. It checks that the pager has seven pages and that the don't-show flag is set. Jumping
 * to the second-to-last and the last page, it checks that the button label changes from skip to
 * done, and that pressing done finishes the activity.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.activities.help.HelpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The tutorial from the settings: HelpActivity with the tutorial's seven pages; on the last the button reads done and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TutorialSettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void tutorialPagesEndWithDoneWhichClosesHelp() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.fragment_main_settings_tutorial_button_row).performClick();
        // The started intent is checked for its target, then used to build the HelpActivity as the
        // system would.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = help.findViewById(R.id.fragment_tutorial_vp);
        Button nextButton = help.findViewById(R.id.fragment_tutorial_next_btn);
        // Seven pages, with indices 0 to 6.
        assertEquals(7, pager.getAdapter().getCount());
        // The flag reads true once the tutorial has been opened from the settings.
        assertTrue(AccountSettings.getDontShowTutorial());
        // Passing false skips the smooth scroll, so the page changes at once and the looper idle
        // applies the new label.
        pager.setCurrentItem(5, false);
        ShadowLooper.idleMainLooper();
        assertEquals(help.getString(R.string.skip_setup_tutorial), nextButton.getText().toString());
        // Index 6 is the last page, where the button reads done.
        pager.setCurrentItem(6, false);
        ShadowLooper.idleMainLooper();
        assertEquals(help.getString(R.string.done), nextButton.getText().toString());
        nextButton.performClick();
        assertTrue(help.isFinishing());
    }
}
