package com.cytevia.galrinix.utils.player.players;

import com.cytevia.galrinix.utils.player.SoundPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A base abstract class that takes care of playing mp3 files
 */
public abstract class MP3Player implements SoundPlayer {
  private SimpleExoPlayer simpleExoPlayer;

  MP3Player(SimpleExoPlayer simpleExoPlayer) {
    this.simpleExoPlayer = simpleExoPlayer;
  }

  /**
   * This method start playing the sound
   */
  @Override
  public void startPlay() {
    // With playWhenReady true, ExoPlayer plays from its current position once media is ready.
    // Pausing keeps that position.
    simpleExoPlayer.setPlayWhenReady(true);
  }

  /**
   * This method pause the playing of the sound
   */
  @Override
  public void pausePlay() {
    simpleExoPlayer.setPlayWhenReady(false);
  }

  /**
   * This method stop the sound and release the simple exo player
   */
  @Override
  public void stopAndRelease() {
    // Released players cannot be used again.
    simpleExoPlayer.stop();
    simpleExoPlayer.release();
  }
}
