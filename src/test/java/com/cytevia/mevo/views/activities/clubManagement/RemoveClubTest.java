/*
 * Removes 7 Iron, the selected club, from the iron column. The test checks that 7 Iron is marked
 * removed, that the saved selection and the list selection both move to Driver, and that the iron
 * column no longer lists it.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;

import org.junit.Test;

/** Removing the current club: the selection moves to the first remaining one. */
public class RemoveClubTest extends ClubsFixture {
    @Test
    public void removingTheCurrentClubSelectsTheFirstRemainingOne() throws Exception {
        ClubManagementActivity clubs = clubManagement();
        // Read before the tap, while 7 Iron is still the selected club, as ClubListTest shows.
        long sevenIron = AccountSettings.getCurrentSelectedClub();
        RecyclerView irons = column(clubs, R.id.fragment_club_management_iron_column);
        row(irons, "7 Iron").findViewById(R.id.item_edit_club_remove_iv).performClick();

        assertTrue(ClubManager.getClub(sevenIron).isRemoved());
        Club driver = stored(ClubTypeEnum.Wood, "Driver");
        assertEquals(driver.getId(), AccountSettings.getCurrentSelectedClub());
        assertEquals("Driver", selectedInList(clubs).getName());
        // column() is called again so the looper is idled and the list reflects the removal.
        assertFalse(names(column(clubs, R.id.fragment_club_management_iron_column)).contains("7 Iron"));
    }
}
