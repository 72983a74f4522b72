package com.cytevia.galrinix.interfaces;

import com.cytevia.galrinix.model.GalriNixConnectionState;

/**
 * Called with the same state object for every kind of change.
 */
public interface GalriNixConnectionStateListener {

    //Listener class for the reporting of GalriNixConnectionState changes.
    //Optional, use addListener and removeListener methods if needed.
    void onGalriNixConnectionStateDidChange(GalriNixConnectionState connectionState);

}
