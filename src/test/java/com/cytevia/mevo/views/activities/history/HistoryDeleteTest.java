/*
 * Waits for the session to sync, ticks the first and third shot rows and deletes them through the
 * confirm dialog. The two deleted records stay stored but are marked removed and TO_UPDATE. The
 * middle record is untouched and is the only row still shown.
 */
package com.cytevia.mevo.views.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Selected shots are deleted together: soft delete, TO_UPDATE for synchronized records, the table shows the shot left. */
public class HistoryDeleteTest extends HistoryFixture {
    @Test
    public void selectedShotsAreSoftDeletedAndMarkedForUpdate() throws Exception {
        openHistory();
        // the app's background sync uploads the session to the SOAP stand-in first
        waitForUpload(records.get(0).getSession().getId());
        // The record is SYNCHRONIZED first, so the TO_UPDATE checked below can only come from the
        // delete.
        assertEquals(ServerStateEnum.SYNCHRONIZED, RecordManager.getRecordById(records.get(0).getId()).getServerState());
        row(0).findViewById(R.id.item_table_record_checkbox).performClick();
        row(2).findViewById(R.id.item_table_record_checkbox).performClick();
        history.findViewById(R.id.view_option_bar_playback_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogButton(R.id.view_positive_btn);

        assertEquals(List.of(records.get(1).getName()), shown(list(R.id.fragment_golf_results_records_list), R.id.item_table_record_name_tv));
        // Indexes 0 and 2 match the rows ticked above.
        for (int i : new int[] {0, 2}) {
            // Each record is reloaded by id so its removed flag and server state are read from
            // storage, not from the objects the fixture holds.
            Record record = RecordManager.getRecordById(records.get(i).getId());
            assertTrue(record.isRemoved());
            assertEquals(ServerStateEnum.TO_UPDATE, record.getServerState());
        }
        // The middle record was never ticked and must still not be removed.
        assertFalse(RecordManager.getRecordById(records.get(1).getId()).isRemoved());
    }
}
