package com.cytevia.galrinix.utils.player.players;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * An MP3Player that takes care of playing the MUSHIN state of mind (sound)
 */
public class MushinPlayer extends MP3Player {

    /**
     * Adds nothing to MP3Player; the type only tells the two players apart.
     */
    public MushinPlayer(SimpleExoPlayer simpleExoPlayer) {
        super(simpleExoPlayer);
    }
}
