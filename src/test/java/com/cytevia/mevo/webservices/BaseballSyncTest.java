/*
 * Stores a hitting session and a pitching session locally, each with one result, then waits
 * through toBackground until both are uploaded and reads the service's JSON back. SyncTest
 * supplies the service state, the sync check and the wait. stored matches the service's session
 * and result to the local ones by server id before returning the result's data. The test then
 * deletes the pitching session, and afterwards edits the hit through the history table. After each
 * change it waits for the upload to settle before checking the service.
 */
package com.cytevia.mevo.webservices;

import static com.cytevia.mevo.webservices.SyncTest.isSynchronized;
import static com.cytevia.mevo.webservices.SyncTest.service;
import static com.cytevia.mevo.webservices.SyncTest.toBackground;
import static org.junit.Assert.assertEquals;

import com.cytevia.manager.DBSyncManager;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.history.BaseballHitsHistoryTest;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Date;

/** The baseball flavor (mvn -B clean test -Pbaseball): hitting and pitching sessions reach the service in the background (BaseballWSSyncManager), a deleted one leaves it and an edited hit replaces its result. */
public class BaseballSyncTest extends HomeFixture {

    @Test
    public void hitsAndPitchesReachTheServiceAndADeletedSessionLeavesIt() throws Exception {
        baseballPlayer();
        HomeActivity home = home();
        // Each result holds only the fields of its own session type, and the same values are
        // checked again on the service below.
        Result hit = new Result(), pitch = new Result();
        hit.setExitSpeed(41.5);
        hit.setCarryDistance(95.0);
        hit.setLaunchAngle(18.0);
        hit.setLaunchAngleBase(18.0);
        hit.setHitType(HitTypeEnum.FlyBall);
        pitch.setPitchSpeed(38.2);
        pitch.setPitchSpin(2200.0);
        pitch.setPitchType(PitchingTypeEnum.Curveball);
        Session hitting = storeSession("Cage", new Date(), SessionType.Hitting, hit);
        // The pitching session is dated one minute later, so the two sessions do not share a time.
        Session pitching = storeSession("Bullpen", new Date(System.currentTimeMillis() + 60_000), SessionType.Pitching, pitch);

        // Waits until both sessions and all their records report SYNCHRONIZED and no upload is
        // running, so a late upload cannot change the service while the assertions run.
        toBackground(() -> synced(hitting) && synced(pitching) && !DBSyncManager.isUploading());
        JsonObject hitData = stored(hitting, "Cage", "MevoHitting"), pitchData = stored(pitching, "Bullpen", "MevoPitching");
        assertEquals(41.5, hitData.get("HIT_EXIT_SPEED").getAsDouble(), 1e-9);
        assertEquals(95.0, hitData.get("HIT_CARRY_DISTANCE").getAsDouble(), 1e-9);
        assertEquals(18.0, hitData.get("HIT_V_ANGLE").getAsDouble(), 1e-9);
        assertEquals("FlyBall", hitData.get("HIT_TYPE").getAsString());
        assertEquals(38.2, pitchData.get("PITCH_LAUNCH_SPEED").getAsDouble(), 1e-9);
        assertEquals(2200.0, pitchData.get("PITCH_SPIN_RATE").getAsDouble(), 1e-9);
        // The curveball is sent as the code CV, while the hit type is sent under its enum name
        // FlyBall.
        assertEquals("CV", pitchData.get("PITCH_CLASSIFICATION").getAsString());

        // The session is deleted through a fresh copy loaded from storage, not the object
        // storeSession returned.
        SessionManager.deleteSession(SessionManager.getSessionById(pitching.getId()));
        // One session and one result left on the service means the pitching session and its result
        // are both gone.
        toBackground(() -> service().getAsJsonArray("sessions").size() == 1 && service().getAsJsonArray("results").size() == 1 && !DBSyncManager.isUploading());
        // Called only for its assertions: the hitting session is still there with its name, type
        // and linked result.
        stored(hitting, "Cage", "MevoHitting");

        // History > edit makes the hit a ground ball: the service keeps one result for it, with the new type
        HistoryActivity history = table(home);
        BaseballHitsHistoryTest.editFirstToGroundBall(history, laidOut(history.findViewById(R.id.fragment_hitting_results_records_list)));
        toBackground(() -> synced(hitting) && !DBSyncManager.isUploading());
        // A count of one after the edit shows that the result was updated on the service and no
        // second result was added.
        assertEquals(1, service().getAsJsonArray("results").size());
        assertEquals("GroundBall", stored(hitting, "Cage", "MevoHitting").get("HIT_TYPE").getAsString());
    }

    /**
     * A session counts as synced only when its own state and every record's server state are
     * SYNCHRONIZED; &= keeps false once any record fails, and a session with no records depends on
     * the session alone.
     */
    private static boolean synced(Session local) throws Exception {
        boolean synced = isSynchronized(local);
        for (Record record : SessionManager.getSessionById(local.getId()).getRecords())
            synced &= record.getServerState() == ServerStateEnum.SYNCHRONIZED;
        return synced;
    }

    /** The service's session of the given local one (its name and type), with its one result of the local result's server id: the result's data. */
    private static JsonObject stored(Session local, String name, String type) throws Exception {
        Session session = SessionManager.getSessionById(local.getId());
        // Only the first record is read, which fits these sessions because each was stored with
        // exactly one result.
        Record record = session.getRecords().iterator().next();
        JsonObject stored = null, result = null;
        // Every service session is scanned, and the last one whose ID equals the local server id
        // is kept; with no match, stored stays null and the name check below throws a
        // NullPointerException.
        for (JsonElement s : service().getAsJsonArray("sessions"))
            if (s.getAsJsonObject().get("ID").getAsLong() == session.getServerID())
                stored = s.getAsJsonObject();
        for (JsonElement r : service().getAsJsonArray("results"))
            if (r.getAsJsonObject().get("ID").getAsLong() == record.getResult().getServerID())
                result = r.getAsJsonObject();
        assertEquals(name, stored.get("DisplayName").getAsString());
        assertEquals(type, stored.get("SessionType").getAsString());
        // The result must point back to the same session, with the two IDs compared as strings.
        assertEquals(stored.get("ID").getAsString(), result.get("SessionID").getAsString());
        // The result's fields sit under Result.Data, which is where the callers' field checks
        // look.
        return result.getAsJsonObject("Result").getAsJsonObject("Data");
    }
}
