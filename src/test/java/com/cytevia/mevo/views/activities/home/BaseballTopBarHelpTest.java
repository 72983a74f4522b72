/*
 * Opens Home in the baseball flavor and checks that the top bar's help icon is visible and starts
 * HelpActivity.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.help.HelpActivity;

import org.junit.Test;

/** Baseball flavor (-Pbaseball): Home's top bar shows help, which opens the help screen. */
public class BaseballTopBarHelpTest extends HomeFixture {
    @Test
    public void helpOpensFromTheTopBar() throws Exception {
        HomeActivity home = baseballHome();
        View help = home.findViewById(R.id.view_top_bar_help_iv);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        // Only the started intent's class name is checked; the help screen itself is not built.
        assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
