package com.cytevia.galrinix.interfaces;

import com.cytevia.galrinix.model.GalriNixData;

/**
 * Receives the whole GalriNixData object rather than the changed fields.
 */
public interface GalriNixDataListener {

    //An interface to notify any listener that the GalriNixData has changed.
    void onGalriNixDataDidChange(GalriNixData galriNixData);
}
