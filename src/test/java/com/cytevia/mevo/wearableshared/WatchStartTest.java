package com.cytevia.mevo.wearableshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Watch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app opens the watch app at start; the watch is told when a session starts and when it ends. */
public class WatchStartTest extends LiveWatchFixture {
    @Test
    public void theWatchAppIsOpenedAndToldOfTheSessionsStartAndEnd() throws Exception {
        ActivityController<RecorderActivity> recorder = liveSession();
        recorder.get().onBackPressed();
        // the finished recorder is destroyed as the system does, and leaves the bus before the radar's next shot
        recorder.pause().stop().destroy();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(recorder.get()).getNextStartedActivity()).setup();
        Thread.sleep(300);
        List<String> paths = new ArrayList<>();
        for (MessageEvent event : Watch.NODE.received()) {
            paths.add(event.getPath());
        }
        assertEquals("/request-open", paths.get(0));
        int start = paths.lastIndexOf("/start-session-on-phone");
        assertTrue(start > 0);
        assertTrue(paths.subList(start, paths.size()).contains("/end-session-on-phone"));
    }
}
