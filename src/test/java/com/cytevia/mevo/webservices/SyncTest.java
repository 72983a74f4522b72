/*
 * Takes a stored session through its life on the web service, pushing each step with toBackground.
 * A new session with two shots has to appear with both results. A renamed session has to update. A
 * shot renamed in History has to replace its own result instead of adding one. Deleting the
 * session has to empty the sessions and results. service() rereads service.json each time, and
 * isSynchronized rereads the session from the database.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;
import android.widget.EditText;

import com.cytevia.manager.DBSyncManager;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;

/** Sessions and their shots go to the web service when the app goes to the background (WebserviceSyncModel); an edited shot replaces its result there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SyncTest extends HomeFixture {

    @Test
    public void newChangedAndDeletedSessionsReachTheServiceInTheBackground() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Range", new Date(), 150, 160);

        // Both shots (150 and 160) must be stored as results, not only the session.
        toBackground(() -> isSynchronized(session) && service().getAsJsonArray("results").size() == 2);
        JsonObject stored = service().getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals("Range", stored.get("DisplayName").getAsString());
        // The local session now holds the ID the service gave it.
        assertEquals(stored.get("ID").getAsLong(), SessionManager.getSessionById(session.getId()).getServerID());
        for (Record record : SessionManager.getSessionById(session.getId()).getRecords())
            assertTrue(record.getResult().getServerID() > 0);

        Session changed = SessionManager.getSessionById(session.getId());
        changed.setDisplayName("Long irons");
        // The state is set by hand along with the name; the wait below expects it to come back to
        // SYNCHRONIZED.
        changed.setServerState(ServerStateEnum.TO_UPDATE);
        SessionManager.updateSession(changed);
        // Also waits until DBSyncManager reports no upload in progress, so service.json is read
        // only after a running upload has finished.
        toBackground(() -> isSynchronized(session) && !DBSyncManager.isUploading());
        assertEquals("Long irons", service().getAsJsonArray("sessions").get(0).getAsJsonObject().get("DisplayName").getAsString());

        // History > edit renames a shot: the service keeps one result for it, with the new name
        HistoryActivity history = table(home);
        // Ticks the first row's checkbox, and the holder exists only once the list is laid out.
        laidOut(history.findViewById(R.id.fragment_golf_results_records_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_table_record_checkbox).performClick();
        history.findViewById(R.id.view_option_bar_playback_edit_btn).performClick();
        // Idling the main looper lets the edit dialog appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.view_edit_text_et)).setText("Best drive");
        ShadowDialog.getLatestDialog().findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Record edited = null;
        // Finds the shot by its new name; if the rename did not happen, edited stays null and the
        // next line throws.
        for (Record record : SessionManager.getSessionById(session.getId()).getRecords())
            if (record.getName().equals("Best drive"))
                edited = record;
        long editedId = edited.getId();
        toBackground(() -> RecordManager.getRecordById(editedId).getServerState() == ServerStateEnum.SYNCHRONIZED && !DBSyncManager.isUploading());
        long serverId = RecordManager.getRecordById(editedId).getResult().getServerID();
        JsonArray results = service().getAsJsonArray("results");
        // There are still two results, so the edit replaced one and added none.
        assertEquals(2, results.size());
        for (JsonElement r : results)
            assertEquals(r.getAsJsonObject().get("ID").getAsLong() == serverId,
                    r.getAsJsonObject().getAsJsonObject("Result").get("DisplayName").getAsString().equals("Best drive"));

        // Deleting the session locally must remove it from the service and remove its results with
        // it.
        SessionManager.deleteSession(SessionManager.getSessionById(session.getId()));
        toBackground(() -> service().getAsJsonArray("sessions").size() == 0);
        assertEquals(0, service().getAsJsonArray("results").size());
    }

    /** The system tells the app its screens are hidden, then the sync runs until the condition holds. */
    static void toBackground(Callable<Boolean> done) throws Exception {
        // TRIM_MEMORY_UI_HIDDEN is what Android sends when all of the app's screens are hidden.
        // The loop then checks the condition before each of up to 100 timer rounds.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        for (int i = 0; i < 100 && !done.call(); i++)
            waitForTimers();
        assertTrue("the sync did not finish", done.call());
    }

    static boolean isSynchronized(Session session) throws Exception {
        // Reads the session again by id, because the object passed in does not change as the sync
        // runs.
        return SessionManager.getSessionById(session.getId()).getServerState() == ServerStateEnum.SYNCHRONIZED;
    }

    static JsonObject service() throws Exception {
        // Reads and parses all of service.json on every call, so each call sees the latest state
        // written. The file's top level must be a JSON object.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data.getRoot(), "service.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
