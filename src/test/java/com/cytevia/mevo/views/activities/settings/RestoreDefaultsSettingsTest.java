/*
 * Changes several settings away from their defaults through the screen's own rows and also sets a
 * selected session id, then confirms Restore settings in the decision dialog. The test checks that
 * the detection mode, capture mode and pre-trigger time are back to Indoor, Video and 3, while the
 * session id 42 set before the restore is unchanged.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.widgets.RowButtonView;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.SeekBarRow;
import com.cytevia.mevo.views.widgets.SwitchMevo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Restore settings: the general, radar and video settings go back to their defaults, the selected session stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RestoreDefaultsSettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void restoreSettingsBringsBackTheDefaultsButKeepsTheSelectedSession() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Three non-default values: Outdoor detection, Data capture and a pre-trigger time of 4.
        activity.findViewById(R.id.fragment_main_settings_outdoor_btn).performClick();
        activity.<RowSwitchView>findViewById(R.id.fragment_main_settings_capture_mode_switch).getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        activity.<SeekBarRow>findViewById(R.id.fragment_main_settings_pre_trigger_seek_bar).getSeekBar().setProgress(4);
        // Set directly, to check that the restore leaves it alone.
        GeneralSettings.setCurrentSelectedSessionId(42L);
        // Confirms the change took effect, so the later Indoor value shows a real reset.
        assertEquals(DetectionMode.Outdoor, RadarSettings.getDetectionMode());

        activity.<RowButtonView>findViewById(R.id.fragment_main_settings_restore_settings_button_row).getButton().performClick();
        ShadowLooper.idleMainLooper();
        // The restore only runs once the decision dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_decision_positive_btn).performClick();
        ShadowLooper.idleMainLooper();

        // The default values the restore brings back are Indoor, Video and a pre-time of 3.
        assertEquals(DetectionMode.Indoor, RadarSettings.getDetectionMode());
        assertEquals(CaptureModeEnum.Video, GeneralSettings.getCaptureMode());
        assertEquals(3, (int) VideoRecordingSettings.getPreTime());
        assertEquals(42L, GeneralSettings.getCurrentSelectedSessionId());
    }
}
