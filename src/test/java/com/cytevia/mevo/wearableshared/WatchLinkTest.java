/*
 * Builds the phone-to-watch link directly from the application context and a provider with no
 * data, with no activity running. The first half sends a radar status and polls the watch node
 * until the message arrives. The second half registers a listener on the link's static listener
 * list and has the watch ask for session data.
 */
package com.cytevia.mevo.wearableshared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytevia.mevo.wearableshared.messages.FromMobileRadarStatus;
import com.cytevia.mevo.wearableshared.messages.StatusEnum;
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected;
import com.cytevia.mevo.wearableshared.mobile.MevoRadarStatus;
import com.cytevia.mevo.wearableshared.mobile.MobileToWearSpiker;
import com.cytevia.mevo.wearableshared.mobile.WearActionsListener;
import com.cytevia.mevo.wearableshared.mobile.message.MobileUserDataProvider;
import com.cytevia.mevo.wearableshared.mobile.message.ShotValue;
import com.cytevia.mevo.wearableshared.mobile.message.UserClub;
import com.cytevia.mevo.wearableshared.utils.BytesDataConverterKt;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The watch link as App starts it (MobileToWearSpiker): the radar status goes to the watch, and the watch's requests reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    /**
     * Counts only session-data requests; the other watch actions are left empty because this test
     * sends none of them.
     */
    private static class Screen implements WearActionsListener {
        int sessionRequests;

        @Override public void wearAskForSessionData() { sessionRequests++; }
        @Override public void selectedClubOnWatch(WearNewClubSelected selectedClub) { }
        @Override public void wearAskForNextShotInReview() { }
        @Override public void wearAskForPreviousShotInReview() { }
        @Override public void wearAskForRunLive() { }
        @Override public void wearAskForRunReview() { }
    }

    /**
     * Returns empty lists for clubs and session data, which is enough to construct the link here.
     */
    private final MobileUserDataProvider noData = new MobileUserDataProvider() {
        @Override public List<UserClub> provideUserClubs() { return Collections.emptyList(); }
        @Override public List<ShotValue> provideSessionData() { return Collections.emptyList(); }
    };

    @Test
    public void radarStatusReachesTheWatchAndTheWatchAsksForTheSession() throws Exception {
        MobileToWearSpiker spiker = new MobileToWearSpiker(RuntimeEnvironment.getApplication(), noData);
        // The node's list may already hold messages, so the first new message is expected at this
        // index.
        int before = Watch.NODE.received().size();

        spiker.sendRadarStatus(MevoRadarStatus.Ready);
        // Delivery to the node does not happen on the test thread, so this polls every 50 ms, for
        // about 5 s at most, until the list grows.
        for (int i = 0; i < 100 && Watch.NODE.received().size() == before; i++) {
            Thread.sleep(50);
        }
        MessageEvent sent = Watch.NODE.received().get(before);
        assertEquals("/radar-status", sent.getPath());
        // After decoding, the Ready status arrives at the watch as StatusEnum.Green.
        assertEquals(StatusEnum.Green, ((FromMobileRadarStatus) BytesDataConverterKt.convertFromBytes(sent.getData())).getStatus());

        Screen screen = new Screen();
        // The listener list is static and shared, so the screen is removed in finally even if the
        // assertion fails, which keeps it from counting messages in later tests.
        MobileToWearSpiker.getListeners().add(screen);
        try {
            Watch.NODE.send("/ask-for-session", new byte[0]);
            // Idling the main looper delivers the incoming message to the listeners, and an empty
            // payload is enough for this path.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, screen.sessionRequests);
        } finally {
            MobileToWearSpiker.getListeners().remove(screen);
        }
    }
}
