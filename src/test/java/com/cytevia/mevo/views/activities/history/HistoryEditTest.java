/*
 * Ticks the second shot row, opens the edit dialog, types a new name and confirms. It then checks
 * that both the stored record and the row on screen have the new name.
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

/** The edit dialog renames the selected shot. */
public class HistoryEditTest extends HistoryFixture {
    @Test
    public void editDialogRenamesTheSelectedShot() throws Exception {
        openHistory();
        // Row 1 is matched to records.get(1) in both assertions below.
        row(1).findViewById(R.id.item_table_record_checkbox).performClick();
        history.findViewById(R.id.view_option_bar_playback_edit_btn).performClick();
        // Lets the edit dialog appear so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.view_edit_text_et)).setText("Best drive");
        clickDialogButton(R.id.view_positive_btn);

        // Read back by id from storage, so this checks that the name was saved and not only typed.
        assertEquals("Best drive", RecordManager.getRecordById(records.get(1).getId()).getName());
        // The row is read after the save, so the list must show the new name as well.
        assertEquals("Best drive", ((TextView) row(1).findViewById(R.id.item_table_record_name_tv)).getText().toString());
    }
}
