package com.cytevia.galrinix.interfaces;

/**
 * Receives only the desired playback state, not the reason for it.
 */
public interface GalriNixPlaybackListener {

    // Notified whether playback is stopped
    void onGalriNixPlaybackChanged(boolean isStopped);
}
