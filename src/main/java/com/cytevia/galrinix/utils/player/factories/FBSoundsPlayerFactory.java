/*
 * Builds a sound player from two raw MP3 resources, each loaded into its own ExoPlayer that loops
 * the track and is prepared but left paused. create gets the system AudioManager for the volume
 * settings, prepares both ExoPlayers through prepareExoPlayer, and hands them, the settings and
 * the context to the players-package GalriNixSoundPlayer. prepareExoPlayer first opens and closes
 * the raw resource once, printing a stack trace if that fails. It then builds an MP3 extractor
 * source that reads through a new RawResourceDataSource from its factory.
 */
package com.cytevia.galrinix.utils.player.factories;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.cytevia.galrinix.R;
import com.cytevia.galrinix.utils.player.players.GalriNixSoundPlayer;
import com.cytevia.galrinix.utils.player.players.MushinPlayer;
import com.cytevia.galrinix.utils.player.players.QuietEyePlayer;
import com.cytevia.galrinix.utils.player.settings.FBSoundsSettings;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public class FBSoundsPlayerFactory {

    /**
     * Returns the players-package GalriNixSoundPlayer, not the utils.player interface of the same
     * name. It wraps two looping raw MP3s and volume settings built on the system AudioManager.
     */
    public static GalriNixSoundPlayer create(@NonNull Context appContext) {
        // getSystemService returns Object, so the cast is needed to use the volume API.
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        // Each call creates a separate SimpleExoPlayer, so the two tracks have independent
        // playback state.
        SimpleExoPlayer mushinPlayer = prepareExoPlayer(appContext, R.raw.mushin);
        SimpleExoPlayer quietEyePlayer = prepareExoPlayer(appContext, R.raw.quieteye);

        return new GalriNixSoundPlayer(
                new MushinPlayer(mushinPlayer),
                new QuietEyePlayer(quietEyePlayer),
                new FBSoundsSettings(audioManager),
                appContext
        );
    }

    private static SimpleExoPlayer prepareExoPlayer(Context context, @RawRes int rawId) {
        SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(rawId));
        RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(context);
        try {
            // Opening and immediately closing only checks that the resource can be read. A failure
            // is printed, and the player is still prepared with the same URI.
            rawResourceDataSource.open(dataSpec);
            rawResourceDataSource.close();
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        // Every call returns a fresh data source for ExoPlayer to open.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new RawResourceDataSource(context);
            }
        };
        // The two nulls mean no event handler or listener is attached to the source.
        ExtractorMediaSource audioSource = new ExtractorMediaSource(
                dataSpec.uri,
                factory,
                Mp3Extractor.FACTORY,
                null,
                null);
        // LoopingMediaSource with no count repeats the track indefinitely.
        exoPlayer.prepare(new LoopingMediaSource(audioSource));
        // Keeps playback from starting once buffering finishes, leaving the start to the wrapping
        // player.
        exoPlayer.setPlayWhenReady(false);

        return exoPlayer;
    }
}
