/*
 * Checks, in the baseball flavor only, that the main baseball settings rows write RadarSettings
 * and the tones preference, and that the radar messages posted on the main bus match. A Radar
 * subscriber is registered on the bus before the rows change and unregistered after, collecting
 * each DetectionMode, DistanceToGround and TeeHeight event in order; the test then compares either
 * the last event or the whole list against the stored settings.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DistanceToGround;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.TeeHeight;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.activities.settings.fragments.baseball.MainBaseballSettingsFragment;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.SeekBarRow;
import com.cytevia.mevo.views.widgets.SwitchMevo;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The baseball flavor's main settings (mvn -B clean test -Pbaseball): the rows write their settings and the radar is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseballSettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    /** What the radar is sent over the main bus. */
    public static class Radar {
        /**
         * Each handler appends in arrival order, the DetectionMode itself or a labelled string for
         * the two distances, so one list equality checks both kind and value; the test reads and
         * clears this list directly.
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onDetectionMode(DetectionMode mode) {
            received.add(mode);
        }

        @Subscribe
        public void onDistanceToGround(DistanceToGround setting) {
            // A value of 3.5 is recorded as "ground 3.5", the same text the final assertion builds
            // from RadarSettings.
            received.add("ground " + setting.getValue());
        }

        @Subscribe
        public void onTeeHeight(TeeHeight setting) {
            received.add("tee height " + setting.getValue());
        }
    }

    @Test
    public void baseballRowsWriteTheirSettingsAndTheRadarIsTold() {
        assumeTrue("baseball flavor only (-Pbaseball)", App.getAppType() == AppType.BASEBALL);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The frame must hold the baseball main fragment, or the baseball row ids below would not
        // be found.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_settings_frame) instanceof MainBaseballSettingsFragment);
        Radar radar = new Radar();
        MainBus.getBus().register(radar);
        // Values from before the change, compared at the end to prove the seek bars moved them.
        float ground = RadarSettings.getDistanceToGround(), teeHeight = RadarSettings.getTeeHeight();
        boolean hitTypePopup = RadarSettings.getAutomaticHitTypePopup();

        SwitchMevo sensorMode = activity.<RowSwitchView>findViewById(R.id.fragment_main_baseball_settings_sensor_mode_switch).getSwitchMevo();
        // Left means Outdoor and right Indoor; each change must update RadarSettings and post the
        // comms DetectionMode, checked as the last event received.
        sensorMode.setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        assertEquals(com.cytevia.mevo.settings.enums.DetectionMode.Outdoor, RadarSettings.getDetectionMode());
        assertEquals(DetectionMode.OutDoor, radar.received.get(radar.received.size() - 1));
        sensorMode.setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        assertEquals(com.cytevia.mevo.settings.enums.DetectionMode.Indoor, RadarSettings.getDetectionMode());
        assertEquals(DetectionMode.Indoor, radar.received.get(radar.received.size() - 1));
        radar.received.clear(); // RadioGroup.check() tells its listener more than once
        // Progress 3 and 5 are set whatever the start values were; the assertNotEquals checks
        // below need them to differ from what was stored.
        activity.<SeekBarRow>findViewById(R.id.fragment_main_baseball_settings_sensor_to_ground_distance).getSeekBar().setProgress(3);
        activity.<SeekBarRow>findViewById(R.id.fragment_main_baseball_settings_tee_height).getSeekBar().setProgress(5);
        // Picks the side opposite to the stored flag, so the popup setting flips whichever way it
        // started.
        activity.<RowSwitchView>findViewById(R.id.fragment_main_settings_automatic_hit_type_popup).getSwitchMevo()
                .setSelectedSide(hitTypePopup ? SwitchMevo.SwitchMevoEnum.LEFT_CHECKED : SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        // Unregistered before the tones switch, so only the rows above count in the list.
        MainBus.getBus().unregister(radar);
        SwitchMevo tones = activity.findViewById(R.id.fragment_main_baseball_settings_tones_switch);
        // For tones the left side is off and the right side on, as the two assertions read them.
        tones.setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        assertFalse("the off side turns the tones off", GalriNixSharedPrefsManager.isTonesOn(activity));
        tones.setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        assertTrue(GalriNixSharedPrefsManager.isTonesOn(activity));

        assertEquals(!hitTypePopup, RadarSettings.getAutomaticHitTypePopup());
        assertNotEquals(ground, RadarSettings.getDistanceToGround(), 0.001f);
        assertNotEquals(teeHeight, RadarSettings.getTeeHeight(), 0.001f);
        // Exactly two events remain after the clear: the popup switch posts nothing to the bus,
        // and each seek bar posts one event carrying its stored value.
        assertEquals(List.of("ground " + RadarSettings.getDistanceToGround(),
                "tee height " + RadarSettings.getTeeHeight()), radar.received);
    }
}
