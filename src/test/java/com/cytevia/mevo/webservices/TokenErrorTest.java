/*
 * Syncs a session normally and then makes the service's tokens expire at once. An edited shot is
 * changed to a carry of 170 and sent, which is expected to open GetPasswordDialog. The test types
 * the password and confirms, then waits for the shot to be synchronized. The service must then
 * hold one result, with the new carry.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.dialogs.GetPasswordDialog;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

/** A sync that meets an expired token asks for the password (GetPasswordDialog) and goes on with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TokenErrorTest extends HomeFixture {

    @Test
    public void anExpiredTokenAsksForThePasswordAndTheEditedShotIsSentAfterIt() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Range", new Date(), 150);
        // The first sync runs with ordinary tokens, so the session and its one result exist before
        // tokens start to expire.
        SyncTest.toBackground(() -> SyncTest.isSynchronized(session) && SyncTest.service().getAsJsonArray("results").size() == 1);

        System.setProperty("mevo.soap.token.seconds", "0"); // the service's tokens run out
        Record shot = SessionManager.getSessionById(session.getId()).getRecords().iterator().next();
        shot.getResult().setCarryDistance(170.0);
        // The result is saved before the record is marked TO_UPDATE, so the record is resent with
        // the new carry.
        ResultManager.updateResult(shot.getResult());
        shot.setServerState(ServerStateEnum.TO_UPDATE);
        RecordManager.updateRecord(shot);
        // This sync is expected to stop at the password dialog, and the wait ends once the dialog
        // has a view.
        SyncTest.toBackground(() -> passwordDialog(home) != null);
        // Cleared right away, so tokens issued after the password is given no longer expire at
        // once.
        System.clearProperty("mevo.soap.token.seconds");

        GetPasswordDialog dialog = passwordDialog(home);
        ((EditText) dialog.getView().findViewById(R.id.dialogGetPassword_et)).setText("secret1");
        dialog.getView().findViewById(R.id.dialogGetPassword_btn2).performClick();
        // Polls like await but does not fail inside the loop; the assertEquals below reports a
        // timeout.
        for (int i = 0; i < 100 && RecordManager.getRecordById(shot.getId()).getServerState() != ServerStateEnum.SYNCHRONIZED; i++)
            waitForTimers();

        assertEquals(ServerStateEnum.SYNCHRONIZED, RecordManager.getRecordById(shot.getId()).getServerState());
        assertEquals(1, SyncTest.service().getAsJsonArray("results").size()); // the edited shot replaced its result
        JsonElement sent = SyncTest.service().getAsJsonArray("results").get(0);
        // The carry is read from Result.Data.CARRY with a tolerance of 0.01.
        assertEquals(170, sent.getAsJsonObject().getAsJsonObject("Result").getAsJsonObject("Data").get("CARRY").getAsDouble(), 0.01);
    }

    /**
     * Returns the first GetPasswordDialog fragment that has a view, and null while none does,
     * which the background wait polls for.
     */
    private static GetPasswordDialog passwordDialog(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (fragment instanceof GetPasswordDialog && fragment.getView() != null)
                return (GetPasswordDialog) fragment;
        return null;
    }
}
