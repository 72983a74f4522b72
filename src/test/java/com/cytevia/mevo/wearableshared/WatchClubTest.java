/*
 * Starts a live golf session through the shared fixture and takes the first club from the latest
 * club list the watch received. The watch then sends that club back to the phone as its selection.
 * The test checks that the choice reaches the account settings, the recorder's option bar and a
 * refreshed club list. It also checks that the shot recorded after the switch carries that club.
 */
package com.cytevia.mevo.wearableshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.wearableshared.messages.ClubDataModel;
import com.cytevia.mevo.wearableshared.messages.UserClubs;
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import org.junit.Test;

import java.util.List;

/** A club chosen on the watch becomes the recorder's club, and the next shot is stored with it. */
public class WatchClubTest extends LiveWatchFixture {
    @Test
    public void theClubChosenOnTheWatchIsTheRecordersClub() throws Exception {
        RecorderActivity recorder = liveSession().get();
        List<Object> lists = received("/send-club-list");
        // The latest /send-club-list message is used, since the list may be sent more than once,
        // and its first club is expected to be the driver.
        ClubDataModel driver = ((UserClubs) lists.get(lists.size() - 1)).getClubs().get(0);
        assertEquals("Driver", driver.getName());

        fromWatch("/select-new-club-on-watch", new WearNewClubSelected(driver.getId()));
        // The shot count is taken after the selection, so waiting for one more shot means waiting
        // for a shot made with the new club.
        int shots = CurrentSessionManager.getCurrentSession().getRecords().size();

        assertEquals(driver.getId(), AccountSettings.getCurrentSelectedClub());
        assertEquals("Driver", ((TextView) recorder.findViewById(R.id.view_option_bar_recording_club_tv)).getText().toString());
        lists = received("/send-club-list");
        assertTrue(((UserClubs) lists.get(lists.size() - 1)).getClubs().get(0).getSelected());
        waitForShots(shots + 1);
        Record next = null;
        // The record with the highest id is taken as the newest, so no order of the session's
        // records is relied on.
        for (Record record : CurrentSessionManager.getCurrentSession().getRecords()) {
            if (next == null || record.getId() > next.getId()) {
                next = record;
            }
        }
        // The club is looked up again through ClubManager by id, so the name comes from the stored
        // clubs.
        assertEquals("Driver", ClubManager.getClub(next.getClub().getId()).getName());
    }
}
