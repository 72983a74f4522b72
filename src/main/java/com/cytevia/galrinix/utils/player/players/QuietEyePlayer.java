package com.cytevia.galrinix.utils.player.players;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * An MP3Player that takes care of playing the QUIETEYE state of mind (sound)
 */
public class QuietEyePlayer extends MP3Player {

    /**
     * Adds nothing to MP3Player; the type only tells the two players apart.
     */
    public QuietEyePlayer(SimpleExoPlayer simpleExoPlayer) {
        super(simpleExoPlayer);
    }
}
