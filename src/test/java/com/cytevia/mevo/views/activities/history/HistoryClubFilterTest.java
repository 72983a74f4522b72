/*
 * Opens the history table that HistoryFixture sets up, opens the club drawer and picks its first
 * club entry. It then checks that the table shows that club's two shots and that the footer names
 * the club and gives its carry average and deviation.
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

/** The drawer filters the table by club and the footer shows that club's averages. */
public class HistoryClubFilterTest extends HistoryFixture {
    @Test
    public void clubFilterFromTheDrawerShowsTheClubsShotsAndTheirAverages() throws Exception {
        openHistory();
        history.findViewById(R.id.view_option_bar_playback_club_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView clubs = list(R.id.view_recording_nd_list);
        // all clubs, then the two clubs used
        assertEquals(3, clubs.getAdapter().getItemCount());
        // Position 1 is the first club after the all-clubs entry; the footer name below is
        // compared with the club of records.get(0).
        clubs.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // club A's two shots, 150 and 160 m: 155 m on average, 5 m from it (in yards)
        assertEquals(2, rows(history, R.id.fragment_golf_results_records_list));
        assertEquals(View.VISIBLE, history.findViewById(R.id.fragment_golf_results_records_footer).getVisibility());
        assertEquals(records.get(0).getClub().getName(), text(history, R.id.view_table_summary_footer_selected_club_name));
        // Worked numbers: the 155 m average is 155 / 0.9144 ≈ 169.51 yards, shown as 169.5, and
        // the 5 m deviation is 5 / 0.9144 ≈ 5.47, shown as 5.5.
        assertEquals("169.5", text(history, R.id.view_table_summary_footer_golf_carry_avg_tv));
        assertEquals("5.5", text(history, R.id.view_table_summary_footer_golf_carry_dev_tv));
    }
}
