package com.cytevia.galrinix.interfaces;

import com.cytevia.galrinix.model.GalriNixData;

/**
 * Receives the finished recording as one GalriNixData object, not its parts.
 */
public interface GalriNixTriggerListener {

    // Called when a recording has finished
    void onFinishedRecording(GalriNixData galriNixData);
}
