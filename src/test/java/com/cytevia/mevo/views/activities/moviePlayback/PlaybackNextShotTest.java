package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.fragments.DisplayDataOnlyFragment;

import org.junit.Test;

import java.time.Duration;

/** A tap on the shot switch shows the next shot (from the newest round to the first), which has no video: its data alone. */
public class PlaybackNextShotTest extends PlaybackFixture {
    @Test
    public void shotSwitchShowsTheNextShot() throws Exception {
        openPlayback();
        View shotSwitch = playback.findViewById(R.id.view_option_bar_shot_switch);
        tap(shotSwitch, 10, 10);
        // a single tap is told from a double tap once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(records.get(0).getId(), CurrentSessionManager.getCurrentSelectedRecord().getId());
        assertTrue(playback.getFragmentManager().findFragmentById(R.id.playback_activity_fragment_holder) instanceof DisplayDataOnlyFragment);
        assertEquals(View.GONE, playback.findViewById(R.id.playback_activity_grid_overlay).getVisibility());
    }
}
