/*
 * Declares start, pause and stop-and-release operations for a single sound.
 */
package com.cytevia.galrinix.utils.player;

public interface SoundPlayer {
    void startPlay();

    void pausePlay();

    void stopAndRelease();
}
