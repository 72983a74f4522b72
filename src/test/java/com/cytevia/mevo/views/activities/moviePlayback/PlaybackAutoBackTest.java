/*
 * Checks that, with automatic return on, the end of the replayed clip starts the recorder with the
 * pitch countdown flag set. The fixture opens Playback first, and only then are the two settings
 * changed. The player's completion listener is then fired by hand, and the main looper is drained
 * so that a posted return can run before the started intent is read.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.AutomaticBackFromReplayEnum;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;

import org.junit.Test;

/** With automatic return on, the recorder opens when the replayed video ends untouched. */
public class PlaybackAutoBackTest extends PlaybackFixture {
    @Test
    public void endOfTheVideoGoesBackToTheRecorder() throws Exception {
        openPlayback();
        GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.On);
        // With a delay of zero, the return does not wait on the looper's clock, and idle() below
        // runs only tasks that are already due.
        GeneralSettings.setReplayPostDelay(0);
        VideoView video = playback.findViewById(R.id.video_playback_video_view);
        // the host's player reaches the end of the clip
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        // If no activity was started, this is null and the next line throws instead of failing an
        // assertion.
        Intent next = shadowOf(playback).getNextStartedActivity();
        assertEquals(RecorderActivity.class.getName(), next.getComponent().getClassName());
        // The recorder is asked to show the pitch countdown on arrival; false is the default when
        // the extra is absent.
        assertTrue(next.getBooleanExtra("show_pitch_countdown_parameter", false));
    }
}
