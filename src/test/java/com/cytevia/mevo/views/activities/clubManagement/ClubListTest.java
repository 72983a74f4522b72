/*
 * Opens club management and checks that the wood, hybrid and wedge columns list the default clubs
 * in order and that 7 Iron is selected in the drawer list. It then checks that back starts the
 * recorder and finishes the activity.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;

import java.util.Arrays;

import org.junit.Test;

/** The clubs by type, the current club, and back to the recorder. */
public class ClubListTest extends ClubsFixture {
    @Test
    public void theDrawerOpensTheClubsByTypeWithTheCurrentClubAndBackReturnsToTheRecorder() throws Exception {
        ClubManagementActivity clubs = clubManagement();

        assertEquals(Arrays.asList("Driver", "3 Wood", "4 Wood", "5 Wood", "6 Wood", "7 Wood"),
                names(column(clubs, R.id.fragment_club_management_wood_column)));
        assertEquals(Arrays.asList("2 Hybrid", "3 Hybrid", "4 Hybrid", "5 Hybrid"),
                names(column(clubs, R.id.fragment_club_management_hybrid_column)));
        assertEquals(Arrays.asList("Pitching Wedge", "Gap Wedge", "Sand Wedge", "Lob Wedge"),
                names(column(clubs, R.id.fragment_club_management_wedge_column)));
        // selectedInList reads the adapter of the activity's club list, not one of the columns.
        assertEquals("7 Iron", selectedInList(clubs).getName());

        clubs.onBackPressed();
        // getNextStartedActivity returns the first intent the shadow has recorded, so that intent
        // must be the recorder's.
        assertEquals(RecorderActivity.class.getName(), shadowOf(clubs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(clubs.isFinishing());
    }
}
