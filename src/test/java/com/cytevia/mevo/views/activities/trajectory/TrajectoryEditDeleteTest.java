/*
 * Drives the trajectory screen from Home: a session of three shots is stored, opened in playback,
 * and the trajectory screen is reached through the top bar's trajectory button. The option bar's
 * edit and delete buttons are then used through their dialogs. Each click is followed by idling
 * the main looper, so dialogs and their results are in place before the next step. Every check
 * reads the record back from storage by its id.
 */
package com.cytevia.mevo.views.activities.trajectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** On the trajectory screen the shown shot is renamed by the edit dialog, then deleted (soft delete), and the previous shot is shown. */
public class TrajectoryEditDeleteTest extends HomeFixture {
    @Test
    public void editRenamesAndDeleteGoesToThePreviousShot() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Range", new Date(), 150.0, 170.0, 160.0);
        // Copied into a list before any screen opens, so shots can be picked by index: index 2 is
        // the shot the trajectory screen starts on, and index 1 is the shot before it.
        List<Record> records = new ArrayList<>(SessionManager.getSessionById(session.getId()).getRecords());
        Activity playback = openSession(home);
        playback.findViewById(R.id.view_top_bar_trajectory_iv).performClick();
        TrajectoryActivity trajectory = (TrajectoryActivity) next(playback);

        trajectory.findViewById(R.id.view_option_bar_playback_edit_btn).performClick();
        // Idling lets the edit dialog open, so getLatestDialog below returns this dialog and not
        // an older one.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.view_edit_text_et)).setText("Long one");
        ShadowDialog.getLatestDialog().findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read back through RecordManager by the shot's id, so the check covers the name that was
        // stored after the positive button.
        assertEquals("Long one", RecordManager.getRecordById(records.get(2).getId()).getName());

        trajectory.findViewById(R.id.view_option_bar_playback_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete asks for confirmation, and the positive button of this second dialog carries it
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordManager.getRecordById(records.get(2).getId()).isRemoved());
        // With the shown shot gone, the selection steps back to the shot at index 1 rather than
        // moving forward.
        assertEquals(records.get(1).getId(), CurrentSessionManager.getCurrentSelectedRecord().getId());
    }
}
