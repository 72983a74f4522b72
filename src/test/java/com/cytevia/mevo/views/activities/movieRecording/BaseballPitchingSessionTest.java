/*
 * Runs a pitching session from Home with two radar pitches and a countdown of two. It reuses the
 * hitting test's startSession and GolfSessionTest's helpers. It checks that the countdown is still
 * showing after the second pitch, then the stored speed and pitch type of each pitch, and the Home
 * list after leaving.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Baseball flavor: a pitching session from Home counts down before each pitch, then saves and lists the radar's pitches. */
public class BaseballPitchingSessionTest extends HomeFixture {

    @BeforeClass
    public static void radar() throws Exception {
        // Two pitch rows after the header: launch speeds 38.4 and 36.9, spins 2250 and 1980, the
        // second marked with an estimated spin.
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,launchSpeed,spinRPM,spinIsEstimate",
                "pitch,1,6,0.1,1,38.4,2250,0",
                "pitch,1,6,0.1,1,36.9,1980,1");
        baseballPlayer();
    }

    @Test
    public void twoPitchesAfterTheCountdownAreSavedAndListed() throws Exception {
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        // A countdown of 2 means the label shows 2 and then 1 before the radar is armed again.
        GeneralSettings.setPitchCountDownTime(2);
        ActivityController<RecorderActivity> screen = BaseballHittingSessionTest.startSession(home(), R.id.dialog_start_baseball_session_pitching, "Bullpen");
        RecorderActivity recorder = screen.get();
        // Waits until both pitches are stored; the second can only come after the first countdown
        // has ended.
        GolfSessionTest.waitForShots(2);
        // each pitch starts the countdown (2, 1), which holds the radar disarmed: the second pitch came once it ended and armed it
        String shown = ((TextView) recorder.findViewById(R.id.recorder_activity_pitch_count_down_text)).getText().toString();
        // Either value may be showing when the text is read, depending on how far the countdown
        // has run.
        assertTrue(shown, shown.equals("2") || shown.equals("1"));
        List<Record> records = new ArrayList<>(CurrentSessionManager.getCurrentSession().getRecords());
        assertEquals(2, records.size());
        // The expected speeds are the CSV's launchSpeed values, in row order, checked against
        // getPitchSpeed within 0.01.
        double[] speeds = {38.4, 36.9};
        for (int pitch = 0; pitch < 2; pitch++) {
            Result result = RecordManager.getRecordById(records.get(pitch).getId()).getResult();
            assertEquals(speeds[pitch], result.getPitchSpeed(), 0.01);
            // Each pitch takes the pitch type selected in the option bar at the time it is saved.
            assertEquals(recorder.optionBarView.getPitchingType(), result.getPitchType());
        }

        List<String> listed = GolfSessionTest.backHome(screen);
        // The session's name and its count, "2 pitches", must both appear in the Home list.
        assertTrue(listed.toString(), listed.contains("Bullpen") && listed.contains("2 pitches"));
    }
}
