/*
 * Checks that the device select screen reached from the golf settings lists the radar found by a
 * single detection, and that tapping it returns to the main settings and connects it. A system
 * property names the shots file read for the radar before the app is hosted, and waitFor() polls
 * for results that complete off the main thread.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.activities.settings.fragments.golf.MainGolfSettingsFragment;
import com.cytevia.mevo.views.widgets.RowButtonView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Device select from the settings screen: a single detection lists the radar stand-in, and the one chosen is connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DeviceSelectSettingsTest {

    @BeforeClass
    public static void host() {
        System.setProperty("mevo.radar.shots", "stubs/radar/shots.csv"); // the radar stand-in's file, which names its radar
        StartApp.host();
    }

    /**
     * Polls every 50 ms for up to 20 seconds, idling the main looper each time so results posted
     * to it run, and fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void singleDetectionListsTheRadarAndTheOneChosenIsConnected() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.<RowButtonView>findViewById(R.id.fragment_main_settings_select_device).getButton().performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.fragment_device_select_device_list);
        // Waits for at least one listed device and a re-enabled refresh button, which together
        // mark detection as finished.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && activity.findViewById(R.id.fragment_device_select_refresh_btn).isEnabled());
        // Measuring and laying the list out on a 1000 by 1000 area makes the RecyclerView create
        // its child views, which getChildAt(0) needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView device = list.getChildAt(0).findViewById(R.id.item_device_select_device_name_tv);
        // The row shows the radar's name followed by a bracketed number.
        assertEquals("Mevo_0001 [-58]", device.getText().toString());

        // The tap returns to MainGolfSettingsFragment at once, while the connection is awaited
        // separately below.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_settings_frame) instanceof MainGolfSettingsFragment);
        waitFor(() -> "Mevo_0001".equals(RadarManager.getInstance().getConnectedRadar()));
    }
}
