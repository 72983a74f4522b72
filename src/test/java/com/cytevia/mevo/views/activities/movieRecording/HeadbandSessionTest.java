/*
 * Checks that a radar shot taken while the headband runs in simulation saves the band's samples as
 * a non-empty .fb file linked from the record. The test runs with the BluetoothLePhone application
 * class. The simulator is switched on through the settings' debug dialog, and the test waits until
 * the band samples. Only then does it start a data-only session and wait for the single shot from
 * the class setup. It then polls for the file, parses it and checks the sample window.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.start.BluetoothLePhone;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.dialogs.DebugDialog;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.galrinix.libfocusband.ProfileCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** The headband in simulation (debug dialog of the settings): a radar shot saves the band's data as a .fb file next to the record. */
@Config(application = BluetoothLePhone.class)
public class HeadbandSessionTest extends HomeFixture {

    /** One golf shot, seconds after the arm, so that the band has samples before and after it. */
    @BeforeClass
    public static void radarAndProfiles() throws Exception {
        // Started in the class setup, before any test switches the band on.
        ProfileCloud.start();
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,carryDistance,launchSpeed,launchElevDeg,clubSpeed,smashFactor,spinRPM,spinIsEstimate,maxHeight,flightTime,rollDistance,totalDistance",
                "golf,4,2,0.25,1,150.2,62.5,14.2,42.1,1.48,5200,0,28.4,6.1,12.3,162.5");
    }

    @Test
    public void aRadarShotSavesTheSimulatedBandDataNextToTheRecord() throws Exception {
        HomeActivity home = home();
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        // settings from Home's top bar; ten taps on the title open the debug dialog, whose band button switches to the simulator
        home.findViewById(R.id.view_top_bar_settings_iv).performClick();
        // Checked to be the settings screen before its views are used.
        Activity settings = next(home);
        assertTrue(settings instanceof SettingsActivity);
        // Each tap idles the main looper so the tap's posted work runs before the next one.
        for (int i = 0; i < 10; i++) {
            settings.findViewById(R.id.fragment_main_settings_profile_settings_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dialog is found by its simple class name; with too few taps it is absent and the
        // next line throws.
        DialogFragment debug = (DialogFragment) ((SettingsActivity) settings).getSupportFragmentManager().findFragmentByTag(DebugDialog.class.getSimpleName());
        debug.getView().findViewById(R.id.dialog_debug_focus_band_mode).performClick();
        // Polls every 100 ms for up to 10 s until the simulated band reports sampling.
        for (int i = 0; i < 100 && !App.getGalriNixManager().getInstance().getConnectionState().isSampling(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the simulated band samples", App.getGalriNixManager().getInstance().getConnectionState().isSampling());

        // The band already samples when the session opens, so there are samples before the shot.
        GolfSessionTest.startSession(home, "Band");
        GolfSessionTest.waitForShots(1);
        List<Record> records = CurrentSessionManager.getCurrentSession().getRecords().stream().toList();
        Record record = RecordManager.getRecordById(records.get(0).getId());
        assertEquals(GalriNixDataEnum.GalriNixDataExist, record.getGalriNixData());
        // The path comes from the record.
        File fb = new File(record.getGalriNixDataPath());
        // A file that does not exist yet also has length 0, so this waits for it to appear and
        // fill, for up to 10 s.
        for (int i = 0; i < 100 && fb.length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fb.getName(), fb.getName().endsWith(".fb") && fb.length() > 0);
        // the window around the shot: the band's samples between its start and end samples, with their states
        GalriNixData saved = new GalriNixData(new FileInputStream(fb));
        List<GalriNixSample> samples = saved.getSamples();
        assertTrue("samples " + samples.size(), samples.size() > 10);
        // Sample 1 must carry no DISCONNECTED state.
        assertTrue(samples.get(1).getStateOfMind().stream().noneMatch(state -> state == StateOfMindEnum.DISCONNECTED));
        // The first-to-last timestamp span must equal pre time plus post time within 1e-3; for
        // example, pre 1.5 and post 1.0 need a span of 2.5.
        assertEquals(saved.getRecordingPreTime() + saved.getRecordingPostTime(),
                samples.get(samples.size() - 1).getTimestamp() - samples.get(0).getTimestamp(), 1e-3);
    }
}
