/*
 * Checks, in the baseball flavor only, that choosing a block template and dragging data blocks
 * onto its slots in the hitting and pitching data display screens writes the template and
 * placement into GeneralSettings, and that a GridView built for a hitting session shows the placed
 * blocks with their units. A hitting session is created and selected first, then each screen is
 * opened, edited and left in turn, with the drag and settling helpers taken from
 * DataDisplaySettingsTest.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.widgets.GridView;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/** The hitting and pitching data display templates (mvn -B clean test -Pbaseball): blocks dropped are stored, and a hitting session's grid shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseballDataDisplaySettingsTest {

    /**
     * StartApp.host() is called once for the class, before any activity here is built.
     */
    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void hittingAndPitchingBlocksAreStoredAndShownByTheGrid() throws Exception {
        // assumeTrue makes JUnit skip, not fail, the test when the build is another flavor.
        assumeTrue("baseball flavor only (-Pbaseball)", App.getAppType() == AppType.BASEBALL);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Drains the main looper so the settings fragment posted during setup is attached before
        // its rows are looked up.
        ShadowLooper.idleMainLooper();
        // The grid is checked against hitting placements, so a hitting session is stored and
        // selected as current before the grid is built.
        Session session = new Session();
        session.setSessionType(SessionType.Hitting);
        session.setCreateDate(new Date());
        session.setServerState(ServerStateEnum.TO_SEND);
        SessionManager.createSession(session);
        GeneralSettings.setCurrentSelectedSessionId(session.getId());
        GridView grid = new GridView(activity, Robolectric.buildAttributeSet().build()); // as a layout declares it

        // Each screen is opened from its row on the main fragment, settled with showing(), edited,
        // then left with onBackPressed() and settled again before the next row is clicked.
        activity.findViewById(R.id.fragment_main_baseball_settings_hitting_data).performClick();
        DataDisplaySettingsTest.showing(activity);
        // Template 2 has two slots, 2_1 and 2_2, which the two drags fill in that order.
        activity.findViewById(R.id.fragment_baseball_hitting_data_template_to_select_2).performClick();
        DataDisplaySettingsTest.drag(activity, R.id.fragment_baseball_hitting_data_template_carry_distance_tv, R.id.template_place_2_1);
        DataDisplaySettingsTest.drag(activity, R.id.fragment_baseball_hitting_data_template_exit_speed_tv, R.id.template_place_2_2);
        activity.onBackPressed();
        DataDisplaySettingsTest.showing(activity);

        activity.findViewById(R.id.fragment_main_baseball_settings_pitching_data).performClick();
        DataDisplaySettingsTest.showing(activity);
        activity.findViewById(R.id.fragment_baseball_pitching_data_template_to_select_1).performClick();
        DataDisplaySettingsTest.drag(activity, R.id.fragment_baseball_pitching_data_template_carry_distance_tv, R.id.template_place_1_1);
        activity.onBackPressed();
        DataDisplaySettingsTest.showing(activity);

        String carry = activity.getString(R.string.carry_distance), exitSpeed = activity.getString(R.string.exit_speed);
        assertEquals(BlocksTemplateEnum.TWO_BLOCKS, GeneralSettings.getHittingBlockTemplate());
        // The placement array has six entries here; slots beyond the template's two stay empty
        // strings.
        assertArrayEquals(new String[] {carry, exitSpeed, "", "", "", ""}, GeneralSettings.getHittingBlockPlacement());
        assertEquals(BlocksTemplateEnum.ONE_BLOCK, GeneralSettings.getPitchingBlockTemplate());
        assertEquals(activity.getString(R.string.pitch_spin), GeneralSettings.getPitchingBlockPlacement()[0]);
        // A header is the block's name, then " / " and its unit, so carry distance reads as the
        // carry string followed by " / ft".
        assertEquals(carry + " / ft", DataDisplaySettingsTest.header(grid.findViewById(R.id.template_place_2_1)));
        assertEquals(exitSpeed + " / mph", DataDisplaySettingsTest.header(grid.findViewById(R.id.template_place_2_2)));
    }
}
