/*
 * Opens the shot table for a three-shot session and checks that the second row shows the second
 * shot's name and carry. It then checks that tapping the row starts Playback with that shot
 * selected.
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

/** The shot table: each shot in its row, a row opens Playback on that shot. */
public class HistoryTableTest extends HistoryFixture {
    @Test
    public void tableShowsEachShotAndARowOpensPlayback() throws Exception {
        openHistory();
        // One adapter item per stored shot, with no header row counted.
        assertEquals(3, rows(history, R.id.fragment_golf_results_records_list));
        TextView name = row(1).findViewById(R.id.item_table_record_name_tv);
        TextView carry = row(1).findViewById(R.id.item_table_carry_tv);
        // Row 1 is the second stored shot, 170 m. 170 / 0.9144 is 185.91 yards, shown to one
        // decimal.
        assertEquals(records.get(1).getName(), name.getText().toString());
        // 170 m in yards, the default units
        assertEquals("185.9", carry.getText().toString());

        row(1).findViewById(R.id.item_table_root).performClick();
        // next starts the screen that History asked for, so this is the activity the row tap
        // launched.
        assertTrue(next(history) instanceof PlaybackActivity);
        // The selected record must have the same id as the record read from the current session in
        // openHistory.
        assertEquals(records.get(1).getId(), CurrentSessionManager.getCurrentSelectedRecord().getId());
    }
}
