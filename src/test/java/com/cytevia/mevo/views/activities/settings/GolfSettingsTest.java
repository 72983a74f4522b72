/*
 * Opens the settings screen and drives its golf rows: the outdoor and indoor buttons, the
 * distance-to-tee bar, the altitude field, the capture-mode switch, the pre-trigger bar and the
 * auto-connect switch. A Radar subscriber on the main bus records, in order, what each change
 * sends. The test checks the stored settings against that record before unregistering the
 * subscriber. It then checks the rows that only write settings.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.AltitudeSetting;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DistanceToTee;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchSpeedOffset;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.widgets.EditTextRow;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.SeekBarRow;
import com.cytevia.mevo.views.widgets.SwitchMevo;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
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

/** The golf settings screen as the app opens it: its rows write the settings, and the radar is told of the change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GolfSettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    /** What the radar is sent over the main bus. */
    public static class Radar {
        /**
         * Entries are kept in arrival order; settings messages are stored as labelled strings, so
         * comparing the list checks both the order and the values carried.
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onDetectionMode(DetectionMode mode) {
            received.add(mode);
        }

        @Subscribe
        public void onAltitude(AltitudeSetting setting) {
            received.add("altitude " + setting.getNewAltitude());
        }

        @Subscribe
        public void onDistanceToTee(DistanceToTee setting) {
            received.add("tee " + setting.getNewDistanceToTee());
        }

        @Subscribe
        public void onLaunchSpeedOffset(LaunchSpeedOffset offset) {
            received.add("speed offset " + offset.getValue());
        }
    }

    /**
     * Builds the activity through its full lifecycle and runs pending main-looper work, so the
     * fragment rows exist before they are looked up.
     */
    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void golfRowsWriteTheirSettingsAndTheRadarIsTold() {
        SettingsActivity activity = open();
        Radar radar = new Radar();
        // Registered after the screen opens, so only the changes made below are recorded.
        MainBus.getBus().register(radar);

        // Each press sends a DetectionMode, so the record expects OutDoor and then Indoor; the
        // looper is idled after each press.
        activity.findViewById(R.id.fragment_main_settings_outdoor_btn).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_main_settings_indoor_btn).performClick();
        ShadowLooper.idleMainLooper();
        SeekBarRow tee = activity.findViewById(R.id.fragment_main_settings_distance_to_tee_seek_bar);
        tee.getSeekBar().setProgress(2);
        // In imperial units the text is read as feet: 300 × 0.3048 = 91.44 m, the value that is
        // stored and sent.
        activity.<EditTextRow>findViewById(R.id.fragment_main_settings_altitude_et).getEditText().setText("300");
        RadarSettings.setLaunchSpeedOffset(1.5f); // as the hidden menu writes it

        // Fully qualified because the bus message DetectionMode imported above is a different type
        // from the settings enum.
        assertEquals(com.cytevia.mevo.settings.enums.DetectionMode.Indoor, RadarSettings.getDetectionMode());
        assertEquals(91.44f, RadarSettings.getAltitude(), 0.01f);
        assertEquals(1.8796f, RadarSettings.getDistanceToTee(), 0.001f); // 74 in: 72 in + 2 steps, imperial by default
        // The tee entry is built from the stored float, so its string form matches the message
        // exactly.
        assertEquals(List.of(DetectionMode.OutDoor, DetectionMode.Indoor, "tee " + RadarSettings.getDistanceToTee(), "altitude 91.44", "speed offset 1.5"), radar.received);
        // Unregistered so that the later steps add nothing to the record.
        MainBus.getBus().unregister(radar);

        RowSwitchView capture = activity.findViewById(R.id.fragment_main_settings_capture_mode_switch);
        // The right side selects Data and the left side selects Video.
        capture.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        assertEquals(CaptureModeEnum.Data, GeneralSettings.getCaptureMode());
        capture.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        assertEquals(CaptureModeEnum.Video, GeneralSettings.getCaptureMode());
        // Progress 4 on the pre-trigger bar is stored as a pre-time of 4.
        activity.<SeekBarRow>findViewById(R.id.fragment_main_settings_pre_trigger_seek_bar).getSeekBar().setProgress(4);
        assertEquals(4, (int) VideoRecordingSettings.getPreTime());
        RowSwitchView autoConnect = activity.findViewById(R.id.fragment_main_settings_focus_band_auto_connect_switch);
        // The left side turns auto-connect off, both in the shared preferences and in the
        // manager's configuration.
        autoConnect.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        assertEquals(false, GalriNixSharedPrefsManager.isAutoConnectOn(activity));
        assertEquals(false, App.getGalriNixManager().getInstance().getConfiguration().canAutoConnect());
    }
}
