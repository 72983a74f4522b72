/*
 * Renames Gap Wedge to 52 degrees through the wedge column's edit button, then checks storage and
 * the column. The dialog opens filled with the club's name and type. Saving marks the old club
 * removed and stores a new club with the same extended type and timestamp. The new club then shows
 * in the old one's place in the column.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

import java.util.Arrays;

import org.junit.Test;

/** Editing a club: the old one soft-removed, a replacement created. */
public class EditClubTest extends ClubsFixture {
    @Test
    public void editingAClubRemovesItAndCreatesItsReplacement() throws Exception {
        ClubManagementActivity clubs = clubManagement();
        // Fetched before the edit so its id can find the old record afterwards.
        Club before = stored(ClubTypeEnum.Wedge, "Gap Wedge");
        row(column(clubs, R.id.fragment_club_management_wedge_column), "Gap Wedge").findViewById(R.id.item_edit_club_edit_iv).performClick();
        Dialog dialog = shownDialog();
        RowEditText name = dialog.findViewById(R.id.dialog_add_new_club_row_edit_text);
        assertEquals("Gap Wedge", name.getValue());
        // The type spinner's selected item must equal the string Gap Wedge.
        assertEquals("Gap Wedge", ((SpinnerView) dialog.findViewById(R.id.dialog_add_new_club_spinner_club_type)).getSpinner().getSelectedItem());
        name.setValue("52 degrees");
        dialog.findViewById(R.id.view_positive_btn).performClick();

        // getClub by id still finds the club after it has been marked removed.
        Club old = ClubManager.getClub(before.getId());
        assertTrue(old.isRemoved());
        Club created = stored(ClubTypeEnum.Wedge, "52 degrees");
        assertEquals(ExtendedClubTypeEnum.GW, created.getExtendedClubTypeEnum());
        // The replacement carries the old club's timestamp and, as checked below, sits second,
        // where Gap Wedge was.
        assertEquals(before.getTimestamp(), created.getTimestamp());
        assertEquals(Arrays.asList("Pitching Wedge", "52 degrees", "Sand Wedge", "Lob Wedge"),
                names(column(clubs, R.id.fragment_club_management_wedge_column)));
    }
}
