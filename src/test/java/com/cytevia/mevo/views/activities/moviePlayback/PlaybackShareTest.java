/*
 * Opens Playback's share dialog and checks that the session share row is hidden for golf. It then
 * picks the system share, waits for the share options fragment, and checks that a non-empty shared
 * copy was written to the external cache.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.dialogs.ShareOptionsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Sharing the shown video with other apps: ffmpeg puts the logo and the data grid on a copy, then the app choices are offered (golf offers no session CSV). */
public class PlaybackShareTest extends PlaybackFixture {
    @Test
    public void shareWithOtherAppsOffersTheWatermarkedCopy() throws Exception {
        openPlayback();
        playback.findViewById(R.id.view_option_bar_playback_share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_session).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_video_share_system).performClick();
        // Polls up to 120 times at 250 ms, about 30 s. The looper is idled on each pass so that a
        // result posted from the encoding work can add the fragment.
        for (int i = 0; i < 120 && playback.getSupportFragmentManager().findFragmentByTag(ShareOptionsDialog.class.getSimpleName()) == null; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(playback.getSupportFragmentManager().findFragmentByTag(ShareOptionsDialog.class.getSimpleName()));
        // File.length() is 0 for a file that does not exist, so this checks both that the copy was
        // written and that it is not empty.
        assertTrue(new File(FileUtils.getExternalCacheDir(), "shared_shot.mp4").length() > 0);
    }
}
