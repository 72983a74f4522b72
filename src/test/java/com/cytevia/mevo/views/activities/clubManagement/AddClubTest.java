/*
 * Opens club management through the recorder, taps add on the iron column and drives the add
 * dialog. The first save has an empty name, which keeps the dialog open and shows an error. The
 * second save has a name and a spinner choice. The club is then read back from storage to check
 * its extended type, its owner and its place in the iron column.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

import java.util.List;

import org.junit.Test;

/** Adding a club (AddEditClubDialog), and an empty name refused. */
public class AddClubTest extends ClubsFixture {
    @Test
    public void addingAClubStoresItsNameTypeAndExtendedType() throws Exception {
        ClubManagementActivity clubs = clubManagement();
        // Every column uses the same layout, so the add button is looked up inside the iron
        // column's view.
        clubs.findViewById(R.id.fragment_club_management_iron_column).findViewById(R.id.item_edit_club_column_add_iv).performClick();
        Dialog dialog = shownDialog();
        // The dialog's type label shows the column it was opened from.
        assertEquals("Iron", ((TextView) dialog.findViewById(R.id.dialog_add_new_club_club_type_tv)).getText().toString());

        // an empty name is refused and the dialog stays
        dialog.findViewById(R.id.view_positive_btn).performClick();
        assertEquals(clubs.getString(R.string.the_name_of_the_club_can_not_be_empty),
                ((TextView) dialog.findViewById(R.id.dialog_add_new_club_error_message_tv)).getText().toString());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        ((RowEditText) dialog.findViewById(R.id.dialog_add_new_club_row_edit_text)).setValue("Old 4");
        ((SpinnerView) dialog.findViewById(R.id.dialog_add_new_club_spinner_club_type)).getSpinner().setSelection(2);
        // The next assertions expect type spinner position 2 to map to ExtendedClubTypeEnum.I4.
        dialog.findViewById(R.id.view_positive_btn).performClick();

        // stored returns null if no iron has this name, so a failed save shows up as a
        // NullPointerException on the next line.
        Club added = stored(ClubTypeEnum.Iron, "Old 4");
        assertEquals(ExtendedClubTypeEnum.I4, added.getExtendedClubTypeEnum());
        assertEquals(AccountSettings.getLoggedPlayerId(), added.getUser().getId());
        List<String> irons = names(column(clubs, R.id.fragment_club_management_iron_column));
        // The new club must come directly after 4 Iron: its index is one more than 4 Iron's.
        assertEquals(irons.indexOf("4 Iron") + 1, irons.indexOf("Old 4"));
    }
}
