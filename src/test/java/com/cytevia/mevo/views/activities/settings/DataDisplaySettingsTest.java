/*
 * Checks, for the golf data display screen, that choosing a two-block template and dropping blocks
 * onto its slots stores the template and the placement in GeneralSettings, and that a GridView
 * built beforehand shows the new headers. Drag and drop is driven by hand: a long press starts the
 * drag, then DragEvents built by reflection are dispatched to the slot, and showing() settles
 * fragment transactions and layout between steps. The three static helpers are also used by the
 * baseball data display test.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.widgets.GridView;
import com.cytevia.mevo.views.widgets.SingleGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

/** The golf data display template: a block dragged onto the grid is stored in GeneralSettings and the recorder's grid shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DataDisplaySettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    /** The screen opened, laid out by the next frames. */
    static void showing(SettingsActivity activity) {
        // Runs committed fragment transactions now so the new screen's views exist, then lets 100
        // ms of main looper time pass for the frames that lay it out.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A long press starts the drag of the block (laid out by the next frames), which is then dropped on the slot. */
    static void drag(Activity activity, int block, int slot) {
        // Lets the screen lay out first, so the block view is in place when the long press starts
        // the drag.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View dragged = activity.findViewById(block);
        dragged.performLongClick();
        // The events are sent in the order a real drag reaches a drop target: started, entered,
        // then drop.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP}) {
            // DragEvent has no public constructor; the hidden no-argument obtain() gives an empty
            // event whose action and local state are then set by reflection, the local state
            // carrying the dragged view.
            DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
            ReflectionHelpers.setField(event, "mAction", action);
            ReflectionHelpers.setField(event, "mLocalState", dragged);
            // callDragEventHandler is invoked by reflection on the slot, delivering each event to
            // the slot's own drag handling without a real drag session.
            ReflectionHelpers.callInstanceMethod(activity.findViewById(slot), "callDragEventHandler", ClassParameter.from(DragEvent.class, event));
        }
    }

    /**
     * Reads the header text of one grid slot, such as the view a GridView holds under
     * template_place_2_1.
     */
    static String header(ViewGroup slot) {
        return slot.<TextView>findViewById(R.id.view_single_grid_header_data_tv).getText().toString();
    }

    @Test
    public void blockDroppedOnTheTemplateIsStoredAndShownByTheGrid() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GridView grid = new GridView(activity, Robolectric.buildAttributeSet().build()); // as a layout declares it
        // Confirms that a SingleGridView inflates the header view that header() looks up.
        assertNotNull(new SingleGridView(activity, Robolectric.buildAttributeSet().build()).findViewById(R.id.view_single_grid_header_data_tv));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_main_settings_data_display_text_row).performClick();
        showing(activity);

        activity.findViewById(R.id.fragment_data_template_to_select_2).performClick();
        drag(activity, R.id.fragment_data_template_carry_tv, R.id.template_place_2_1);
        drag(activity, R.id.fragment_data_template_spin_rate_tv, R.id.template_place_2_2);
        drag(activity, R.id.fragment_data_template_ball_speed_tv, R.id.template_place_2_2); // swaps spin rate back to the list
        // The screen is left before the settings are read; the assertions run after showing()
        // settles the back navigation.
        activity.onBackPressed();
        showing(activity);

        String carry = activity.getString(R.string.carry), ballSpeed = activity.getString(R.string.ball_speed);
        assertEquals(BlocksTemplateEnum.TWO_BLOCKS, GeneralSettings.getBlocktemplate());
        // Carry sits in slot one and ball speed in slot two after the swap; the four unused slots
        // are empty strings.
        assertArrayEquals(new String[] {carry, ballSpeed, "", "", "", ""}, GeneralSettings.getBlockPlacement());
        // Golf carry is shown in yards and ball speed in mph, each after the name and " / ".
        assertEquals(carry + " / yd", header(grid.findViewById(R.id.template_place_2_1)));
        assertEquals(ballSpeed + " / mph", header(grid.findViewById(R.id.template_place_2_2)));
    }
}
