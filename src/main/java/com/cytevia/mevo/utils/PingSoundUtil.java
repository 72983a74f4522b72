/*
 * Plays a short ping sound from an app asset on the notification audio stream, through one static
 * MediaPlayer shared by all callers. preparePlayback must run first: it loads and prepares the
 * player and builds the shared runnable, and on failure it releases the player and leaves it null.
 * Each playPing call then starts a new thread running that runnable. The runnable does nothing
 * while the ping setting is off, and restarts the sound if it is still playing.
 */
package com.cytevia.mevo.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.settings.GeneralSettings;

import java.io.IOException;

public class PingSoundUtil {
    private final static String TAG = PingSoundUtil.class.getSimpleName();
    private static Runnable playerRunnable;

    public static final String FILE_PATH = "sounds/ping.mp3";
    private static MediaPlayer mediaPlayer;

    public static void preparePlayback(Context context) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(FILE_PATH);
            mediaPlayer = new MediaPlayer();

            // The offset and declared length pick just this sound's bytes out of the packed asset.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.prepare();

            playerRunnable = getPlayerRunnable();

        } catch (IllegalStateException e) {
            pingPrepareError(e);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IOException e) {
            pingPrepareError(e);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @NonNull
    private static Runnable getPlayerRunnable() {
        return new Runnable() {
            // The ping threads share one player, so they take turns with it.
            @Override
            public synchronized void run() {
                try {
                    if (!GeneralSettings.getPingSoundState()) {
                        return;
                    }
                    // stop leaves the player needing prepare again before start, so a ping that
                    // arrives mid-sound restarts it from the beginning.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.start();
                    }

                } catch (IOException e) {
                    LoggerFS.mainLogger().e(TAG, "Can't play ping sound.");
                    LoggerFS.mainLogger().exception(TAG, e);
                }
            }
        };
    }

    public static void playPing() {
        // Without a prepared player, for example after a failed preparePlayback, the call does
        // nothing.
        if (mediaPlayer != null) {
            new Thread(playerRunnable).start();
        }
    }

    private static void pingPrepareError(Exception e) {
        LoggerFS.mainLogger().e(TAG, "Can't prepare ping sound.");
        LoggerFS.mainLogger().exception(TAG, e);
    }

    @Override
    protected void finalize() throws Throwable {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();

        super.finalize();
    }
}
