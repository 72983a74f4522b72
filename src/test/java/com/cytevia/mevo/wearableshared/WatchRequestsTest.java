/*
 * Plays a live session up to three shots, then sends each watch request in turn and checks what it
 * changes. Review opens playback from the recorder. Previous and next each shift the selected
 * shot's ordinal by one. A session request is answered with one entry per shot. After the recorder
 * stops, a live request sent while the history table is open starts the recorder again.
 */
package com.cytevia.mevo.wearableshared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.wearableshared.messages.NextReviewShot;
import com.cytevia.mevo.wearableshared.messages.PreviousReviewShot;
import com.cytevia.mevo.wearableshared.messages.RunLive;
import com.cytevia.mevo.wearableshared.messages.RunReview;
import com.cytevia.mevo.wearableshared.messages.RunSession;
import com.cytevia.mevo.wearableshared.messages.SessionData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The watch's requests: the session's shots, the previous and next shot, review from the recorder, live from the table. */
public class WatchRequestsTest extends LiveWatchFixture {
    @Test
    public void theWatchsRequestsAreAnswered() throws Exception {
        ActivityController<RecorderActivity> recorder = liveSession();
        waitForShots(3);

        fromWatch("/ask_for_run-review", new RunReview());
        // The class name of the started activity is read from the recorder's shadow, so no
        // playback screen needs to be built for the check.
        assertEquals(PlaybackActivity.class.getName(), shadowOf(recorder.get()).getNextStartedActivity().getComponent().getClassName());
        // the review disarms the radar: no more shots come
        int last = CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber();
        fromWatch("/ask-for-previous-shot-in-review", new PreviousReviewShot());
        // Previous steps back exactly one from the last shot, and next returns to it.
        assertEquals(last - 1, CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());
        fromWatch("/ask-for-next-shot-in-review", new NextReviewShot());
        assertEquals(last, CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());

        fromWatch("/ask-for-session", new RunSession());
        List<Object> sessions = received("/session-data");
        // The latest /session-data message is compared, since several may have been sent, and its
        // list length must match the session's shot count.
        assertEquals(CurrentSessionManager.getNumberOfShotsFromSession(), ((SessionData) sessions.get(sessions.size() - 1)).getList().size());

        // The recorder is paused and stopped before the table is built, so the run-live request is
        // checked against the table.
        recorder.pause().stop();
        HistoryActivity table = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        fromWatch("/ask_for_run-live", new RunLive());
        assertEquals(RecorderActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }
}
