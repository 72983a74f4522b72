/*
 * Walks from Playback to the history table and back by its close button, then to the trajectory
 * and back by the back key. It then presses back on Playback and expects Home. Each step checks
 * the class of the activity that comes next, so a wrong target fails at the step where it happens.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.trajectory.TrajectoryActivity;

import org.junit.Test;

/** Playback opens the table and the trajectory; each goes back to Playback (BACK_CLASS), and Playback of a sealed session goes back Home. */
public class PlaybackNavigationTest extends PlaybackFixture {
    @Test
    public void tableAndTrajectoryReturnToPlaybackAndPlaybackToHome() throws Exception {
        openPlayback();
        // The table icon in Playback's top bar leads to History.
        playback.findViewById(R.id.view_top_bar_table_iv).performClick();
        Activity history = next(playback);
        assertTrue(history instanceof HistoryActivity);
        history.findViewById(R.id.view_top_bar_close_iv).performClick();
        Activity back = next(history);
        assertTrue(back instanceof PlaybackActivity);

        back.findViewById(R.id.view_top_bar_trajectory_iv).performClick();
        Activity trajectory = next(back);
        assertTrue(trajectory instanceof TrajectoryActivity);
        // The back key, unlike the table's close button, is what leaves the trajectory here.
        trajectory.onBackPressed();
        back = next(trajectory);
        assertTrue(back instanceof PlaybackActivity);

        // Back from Playback goes to Home, not to the table or trajectory visited before.
        back.onBackPressed();
        assertTrue(next(back) instanceof HomeActivity);
    }
}
