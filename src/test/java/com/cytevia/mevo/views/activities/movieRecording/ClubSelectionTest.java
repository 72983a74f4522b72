/*
 * Checks that choosing a club in the recorder's drawer list reaches the settings, the radar and
 * the next stored shot. The class setup gives the radar one golf shot a few seconds after arming,
 * which leaves time to click a club first. The test opens a data-only session from Home and clicks
 * the third row of the drawer list. It checks the account setting and the radar log line, then
 * waits for the shot and reads the stored record.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.settings.enums.ExtendedClubType;
import com.cytevia.mevo.utils.ClubHelper;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A club chosen in the recorder's drawer is sent to the radar and is the one the next shot is stored with. */
public class ClubSelectionTest extends HomeFixture {

    /** One golf shot, a few seconds after the radar is armed, so that the club is chosen before it. */
    @BeforeClass
    public static void radar() throws Exception {
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,carryDistance,launchSpeed,launchElevDeg,clubSpeed,smashFactor,spinRPM,spinIsEstimate,maxHeight,flightTime,rollDistance,totalDistance",
                "golf,4,2,0.25,1,150.2,62.5,14.2,42.1,1.48,5200,0,28.4,6.1,12.3,162.5");
    }

    @Test
    public void theDrawersClubGoesWithTheNextShot() throws Exception {
        // Set before the session starts, so the recorder opens in data-only mode.
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        RecorderActivity recorder = GolfSessionTest.startSession(home(), "Irons").get();
        List<Club> clubs = ClubManager.getOrderClubsForUser(CurrentSessionManager.getCurrentLoggedUser());
        Club chosen = clubs.get(2);
        // Precondition: if the third club were already selected, the later asserts would pass
        // without the click.
        assertNotEquals(chosen.getId(), AccountSettings.getCurrentSelectedClub());
        RecyclerView list = recorder.findViewById(R.id.view_recording_nd_list);
        // Without a measure and layout the list binds no rows, and the view holder for position 2
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        // Assumes the drawer lists clubs in the same order as ClubManager's ordered list, so
        // position 2 is `chosen`.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Runs the click's work posted to the main looper before the settings are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The setting holds the translated extended type, not the club's own enum.
        ExtendedClubType type = ClubHelper.translateExtendedClubType(chosen.getExtendedClubTypeEnum());
        assertEquals(type, AccountSettings.getCurrentExtendedClubType());
        // handed to the radar (App's setting listener, RadarManager, the radar's loop thread)
        String sent = "Setting new extended club type: " + type.getCommsIndex();
        // ShadowLog keeps the messages written to the Android log; the text must match, including
        // the comms index.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(sent)));

        // Polls every 200 ms, for at most 150 rounds (30 s).
        GolfSessionTest.waitForShots(1);
        // Reads the record back by id, so the club checked is the one stored with the shot.
        Record record = RecordManager.getRecordById(CurrentSessionManager.getCurrentSession().getRecords().iterator().next().getId());
        assertEquals(chosen.getId(), record.getClub().getId());
    }
}
