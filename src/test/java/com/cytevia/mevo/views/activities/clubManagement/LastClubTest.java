/*
 * Marks every club except Driver removed in storage, opens club management from the recorder and
 * taps remove on Driver. Driver must stay, and an info dialog must show the at-least-one-club
 * message.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;

import org.junit.Test;

/** The last club is not removed: an error is shown instead. */
public class LastClubTest extends ClubsFixture {
    @Test
    public void theLastClubIsNotRemoved() throws Exception {
        RecorderActivity recorder = recorder();
        // Done after recorder() and before club management opens, so the manager loads with Driver
        // as the only club left.
        for (Club club : ClubManager.getAllClubsForUser(user())) {
            if (!club.getName().equals("Driver")) {
                club.setRemoved(true);
                ClubManager.updateClub(club);
            }
        }
        recorder.findViewById(R.id.view_recording_nd_manage_clubs_btn).performClick();
        ClubManagementActivity clubs = (ClubManagementActivity) next(recorder);
        row(column(clubs, R.id.fragment_club_management_wood_column), "Driver").findViewById(R.id.item_edit_club_remove_iv).performClick();

        // getFirstNotRemovedUserClub still returns Driver, so the tap did not mark it removed.
        assertEquals("Driver", ClubManager.getFirstNotRemovedUserClub(user()).getName());
        assertEquals(clubs.getString(R.string.you_must_have_at_least_one_club_to_use),
                ((TextView) shownDialog().findViewById(R.id.dialog_info_message_tv)).getText().toString());
    }
}
