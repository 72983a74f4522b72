/*
 * Runs a baseball hitting session from Home with two radar hits, using the baseball build. The
 * radar data is set once for the class, then the start popup opens the recorder as a hitting
 * session. For each hit the test waits for the hit-type dialog, lets the upload finish and then
 * answers it. The stored speeds and types are then checked, along with the Home list after
 * leaving. startSession and tag are shared with the pitching test.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Baseball flavor (mvn -B clean test -Pbaseball -Dtest=BaseballHittingSessionTest): a hitting session from Home (radar set to hits) asks each hit's type, saves and lists the radar's hits. */
public class BaseballHittingSessionTest extends HomeFixture {

    @BeforeClass
    public static void radar() throws Exception {
        // The first row is the CSV header. Each later row is one hit, and its launchSpeed (44.7
        // and 38.2) is what the test expects back as exit speed. The poly columns hold
        // semicolon-separated values.
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,launchSpeed,launchElevDeg,carryDistance,flightTime,polyX,polyY,polyZ",
                "hit,1,3,0.1,1,44.7,27.5,112.8,4.6,0;39.6;-2.2;0.05;0,0;2.1;0;0;0,0.8;20.6;-4.9;0;0",
                "hit,1,3,0.1,1,38.2,12.1,61.4,2.3,0;37.3;-2.4;0.07;0,0;-3.4;0;0;0,0.8;8.0;-4.9;0;0");
        baseballPlayer();
    }

    /** Opens the recorder from Home through the start-session popup (hitting or pitching), with the permissions granted. */
    static ActivityController<RecorderActivity> startSession(HomeActivity home, int type, String name) {
        AccountSettings.setDontShowTutorial(true);
        // Permissions are granted before the start button is tapped, so the recorder can set up
        // its camera and radar on launch.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Each click is followed by an idle, so the popup's handlers have run before the next view
        // is read.
        popup.findViewById(type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RowEditText) popup.findViewById(R.id.dialog_start_baseball_session_name)).setValue(name);
        popup.findViewById(R.id.dialog_start_baseball_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder is built from the intent Home just started; setup() takes it through
        // create, start and resume.
        return Robolectric.buildActivity(RecorderActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Waits for the recorder's hit-type dialog and taps one of its buttons once the shot is on the service (an answer given while the shot uploads may be lost: the upload writes the record it read back over the tag). */
    static void tag(RecorderActivity recorder, int button) throws Exception {
        DialogFragment dialog = null;
        for (int i = 0; i < 150 && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) recorder.getFragmentManager().findFragmentByTag(HitTypeDialog.class.getSimpleName());
        }
        waitForUpload(CurrentSessionManager.getCurrentSession().getId());
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoHitsAreTaggedSavedAndListed() throws Exception {
        HomeActivity home = home();
        // Data capture mode records without video.
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        // With the automatic popup on, each hit opens the hit-type dialog that tag answers.
        RadarSettings.setAutomaticHitTypePopup(true);
        ActivityController<RecorderActivity> screen = startSession(home, R.id.dialog_start_baseball_session_hitting, "Cage");
        assertEquals(SessionType.Hitting, CurrentSessionManager.getCurrentSession().getSessionType());
        // Starting a hitting session sets the radar to detect hits only.
        assertEquals(DetectionMode.HitOnly, RadarSettings.getDetectionMode());
        // each hit asks for its type; the answer arms the radar for the next
        tag(screen.get(), R.id.dialog_select_hit_type_fly_ball_btn);
        tag(screen.get(), R.id.dialog_select_hit_type_line_drive_btn);
        waitForTimers();
        // Two records, in the order the session returns them, matched against the two radar rows
        // in order.
        List<Record> records = new ArrayList<>(CurrentSessionManager.getCurrentSession().getRecords());
        assertEquals(2, records.size());
        // Each result is read back from the store, so the checks see the saved hit type and not
        // only what was shown.
        Result first = RecordManager.getRecordById(records.get(0).getId()).getResult();
        Result second = RecordManager.getRecordById(records.get(1).getId()).getResult();
        // The first row's launchSpeed of 44.7 comes back as the exit speed, within 0.01.
        assertEquals(44.7, first.getExitSpeed(), 0.01);
        assertEquals(HitTypeEnum.FlyBall, first.getHitType());
        assertEquals(38.2, second.getExitSpeed(), 0.01);
        assertEquals(HitTypeEnum.LineDrive, second.getHitType());

        // Leaving the recorder goes back to Home, and the session list's text is returned.
        List<String> listed = GolfSessionTest.backHome(screen);
        // The session's name and its count, "2 hits", must both be listed; the message shows the
        // whole list on failure.
        assertTrue(listed.toString(), listed.contains("Cage") && listed.contains("2 hits"));
    }
}
