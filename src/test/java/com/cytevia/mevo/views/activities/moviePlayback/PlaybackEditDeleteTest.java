package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The shown shot is renamed by the edit dialog, then deleted by the delete dialog (soft delete, TO_UPDATE), and the previous shot is shown. */
public class PlaybackEditDeleteTest extends PlaybackFixture {
    @Test
    public void editRenamesAndDeleteGoesToThePreviousShot() throws Exception {
        openPlayback();
        waitForUpload(records.get(0).getSession().getId());
        assertEquals(ServerStateEnum.SYNCHRONIZED, RecordManager.getRecordById(records.get(2).getId()).getServerState());

        playback.findViewById(R.id.view_option_bar_playback_edit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.view_edit_text_et)).setText("Best drive");
        ShadowDialog.getLatestDialog().findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Record stored = RecordManager.getRecordById(records.get(2).getId());
        assertEquals("Best drive", stored.getName());
        assertEquals(ServerStateEnum.TO_UPDATE, stored.getServerState());

        playback.findViewById(R.id.view_option_bar_playback_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordManager.getRecordById(records.get(2).getId()).isRemoved());
        assertEquals(records.get(1).getId(), CurrentSessionManager.getCurrentSelectedRecord().getId());
    }
}
