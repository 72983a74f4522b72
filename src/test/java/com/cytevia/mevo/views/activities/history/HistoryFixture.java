/*
 * Builds the shot-table screen for tests. openHistory stores a three-shot session and opens it
 * from Home into Playback. It then copies the current session's records, taps Playback's table
 * button and keeps the resulting HistoryActivity in history. The helpers act on that screen, so
 * openHistory must run before row, list or clickDialogButton.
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

/** A recorded golf session (150, 170 and 160 m carries, clubs A, B, A) whose shot table is opened from Home through Playback's table button. */
public abstract class HistoryFixture extends HomeFixture {
    protected HistoryActivity history;
    protected List<Record> records;

    protected void openHistory() throws Exception {
        HomeActivity home = home();
        storeSession("Range", new Date(), 150.0, 170.0, 160.0);
        Activity playback = openSession(home);
        // Read after openSession, because the tap on Home's session row is what makes this session
        // current. The new list keeps the record order seen at this point.
        records = new ArrayList<>(CurrentSessionManager.getCurrentSession().getRecords());
        playback.findViewById(R.id.view_top_bar_table_iv).performClick();
        history = (HistoryActivity) next(playback);
    }

    protected View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position without a holder, so the row
        // must fall inside the 1000 by 2000 area that list lays out. A position outside it fails
        // here.
        return list(R.id.fragment_golf_results_records_list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected RecyclerView list(int id) {
        RecyclerView list = history.findViewById(id);
        // Measuring with zero specs and laying out at fixed bounds makes the RecyclerView create
        // view holders for its visible rows. Without layout no holder exists. Each call lays the
        // list out again.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    protected void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
