/*
 * Stores a baseball session with two hits, gives the second hit a video, opens the session in
 * Playback and taps share. The share dialog's session option must be visible. Tapping it writes a
 * CSV file to the external cache and starts an intent that carries the send intent for text/csv.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.activities.history.BaseballHitsHistoryTest;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The baseball flavor (mvn -B clean test -Pbaseball): Playback's share offers the session, exported as a CSV file with one row per hit. */
public class BaseballPlaybackShareTest extends PlaybackFixture {
    @Test
    public void shareSessionExportsOneRowPerHit() throws Exception {
        baseballPlayer();
        HomeActivity home = home();
        Session session = storeSession("Cage", new Date(), SessionType.Hitting,
                BaseballHitsHistoryTest.hit(40.0, 12.0, HitTypeEnum.LineDrive), BaseballHitsHistoryTest.hit(35.0, 30.0, HitTypeEnum.FlyBall));
        // Copied into a list so the second stored record can be picked by index.
        List<Record> hits = new ArrayList<>(SessionManager.getSessionById(session.getId()).getRecords());
        attachVideo(hits.get(1));
        playback = (PlaybackActivity) openSession(home);

        playback.findViewById(R.id.view_option_bar_playback_share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View shareSession = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_session);
        assertEquals(View.VISIBLE, shareSession.getVisibility());
        // The rows compared below expect exit speeds of 40.0 and 35.0 as 89.5 and 78.3 mph, since
        // 40 × 2.2369 = 89.48 and 35 × 2.2369 = 78.29, rounded to one decimal. Each angle cell
        // ends in a space, which the exact line comparison requires.
        shareSession.performClick();

        // in the user's units (mph, ft)
        assertEquals(List.of("Hit,Type,Exit [mph],Carry [ft],Angle [deg]", "1,Line drive,89.5,118,up 12.0 ", "2,Fly ball,78.3,103,up 30.0 "),
                Files.readAllLines(new File(FileUtils.getExternalCacheDir(), "FS_Mevo_Baseball_session.csv").toPath()));
        // The started intent is only a wrapper; the send intent itself sits in its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(playback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
    }
}
