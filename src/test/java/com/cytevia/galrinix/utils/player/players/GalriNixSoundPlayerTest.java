/*
 * Drives GalriNixSoundPlayer with hand-built band-state samples and checks each ExoPlayer's
 * playWhenReady flag after each call, which shows whether its loop is playing or paused. Every
 * sample goes into one shared GalriNixData, so the newest inserted sample is what playSounds
 * reacts to. The last step mutes the player and checks three things: the loops stay silent for a
 * sample that would otherwise play them, the choice is saved in shared preferences, and observers
 * are told.
 */
package com.cytevia.galrinix.utils.player.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.cytevia.galrinix.model.GalriNixConfiguration;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.galrinix.utils.player.settings.FBSoundsSettings;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The live sounds: the mushin and quiet eye loops play or pause with the newest state of mind. */
@RunWith(RobolectricTestRunner.class)
public class GalriNixSoundPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every withSample call, so the samples pile up in insertion order.
     */
    private final GalriNixData live = new GalriNixData(new GalriNixConfiguration());

    /** A live sample from band states (fields 0 contact, 1-3 mushin, 4-7 focus / quiet eye). */
    private GalriNixData withSample(int... fields) {
        List<Integer> data = new ArrayList<>();
        for (int field : fields) data.add(field);
        // The same live instance is returned on every call, with this sample now as its newest.
        live.insertSample(new GalriNixSample(data, true));
        return live;
    }

    @Test
    public void loopsFollowTheStateOfMindUntilMuted() {
        // These are real ExoPlayer instances, so getPlayWhenReady shows exactly what the mushin
        // and quiet eye wrappers asked of them.
        SimpleExoPlayer mushin = ExoPlayerFactory.newSimpleInstance(app);
        SimpleExoPlayer quietEye = ExoPlayerFactory.newSimpleInstance(app);
        GalriNixSoundPlayer player = new GalriNixSoundPlayer(new MushinPlayer(mushin), new QuietEyePlayer(quietEye),
                new FBSoundsSettings((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)), app);
        List<Boolean> told = new ArrayList<>();
        // Records each boolean the player passes to its observers.
        player.addObserver(told::add);

        player.playSounds(withSample(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0));   // deep mushin and quiet eye
        assertTrue(mushin.getPlayWhenReady());
        assertTrue(quietEye.getPlayWhenReady());

        player.playSounds(withSample(1, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0));   // left brain, wide focus
        assertFalse(mushin.getPlayWhenReady());
        assertFalse(quietEye.getPlayWhenReady());

        player.playSounds(withSample(0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0));   // medium mushin only
        assertTrue(mushin.getPlayWhenReady());
        assertFalse(quietEye.getPlayWhenReady());

        player.playSounds(withSample(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1));   // no contact
        // Only mushin is checked here, because quiet eye was already paused by the previous
        // sample.
        assertFalse(mushin.getPlayWhenReady());

        // muted: both stay silent whatever the state, and the choice is kept
        player.playSounds(withSample(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0));
        // Mute is applied after a sample that plays both loops. The next sample would play mushin
        // and quiet eye if unmuted, yet both remain paused.
        player.mute(false);
        player.playSounds(withSample(0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 0));
        assertFalse(mushin.getPlayWhenReady());
        assertFalse(quietEye.getPlayWhenReady());
        // The mute choice is persisted, so it is still there when the app reads the preferences
        // again.
        assertFalse(GalriNixSharedPrefsManager.isTonesOn(app));
        // Observers get exactly one notification, the false from mute; none of the playSounds
        // calls notifies them.
        assertEquals(List.of(false), told);
        // Releases both ExoPlayer instances at the end of the test.
        player.closeAndReleasePlayers();
    }
}
