/*
 * Records one shot with video and automatic replay on, using VideoTrimTest's radar and recorder
 * helpers. It then follows the started intents: the recorder to Playback in replay mode, back to
 * the recorder, and back again to Home.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.enums.AutomaticReplayEnum;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.moviePlayback.fragments.VideoPlaybackFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Automatic replay on: the shot saved with its video opens the replay; back returns to the recorder, done there goes Home. */
public class AutoReplayTest extends HomeFixture {

    @BeforeClass
    public static void radar() throws Exception {
        // The radar data of VideoTrimTest is reused, so both tests see the same shot.
        VideoTrimTest.radar();
    }

    @Test
    public void theSavedShotIsReplayed() throws Exception {
        RecorderActivity recorder = VideoTrimTest.videoSession(AutomaticReplayEnum.On);
        // The encoder saves its buffer so that the shot has a video, which replay needs.
        VideoTrimTest.encoderSavesBuffer(recorder);
        GolfSessionTest.waitForShots(1);
        // The wait for timers comes after the shot is stored, so a delayed start of Playback has
        // already been queued.
        waitForTimers();

        // Started intents are taken in order, and those without a component are skipped until one
        // names an activity class.
        Intent replay = shadowOf(recorder).getNextStartedActivity();
        while (replay.getComponent() == null)
            replay = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getBooleanExtra(PlaybackActivity.REPLAY_MODE_PARAM, false));
        // Playback is built from the intent the recorder sent, so it sees the same extras,
        // including replay mode.
        Activity playback = Robolectric.buildActivity(PlaybackActivity.class, replay).setup().get();
        // the shot's video plays
        assertTrue(playback.getFragmentManager().findFragmentById(R.id.playback_activity_fragment_holder) instanceof VideoPlaybackFragment);
        // In replay mode, back from Playback returns to the recorder and not to Home.
        playback.onBackPressed();
        Activity back = next(playback);
        assertEquals(RecorderActivity.class, back.getClass());
        back.onBackPressed();
        Intent home = shadowOf(back).getNextStartedActivity();
        // As above, intents with no component are skipped until the one naming Home.
        while (home.getComponent() == null)
            home = shadowOf(back).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
