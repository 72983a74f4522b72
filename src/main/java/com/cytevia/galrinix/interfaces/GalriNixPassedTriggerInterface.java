package com.cytevia.galrinix.interfaces;

// Notified when a marker has passed the trigger.
public interface GalriNixPassedTriggerInterface {

    /**
     * Carries no arguments, so the marker and trigger are not passed in.
     */
    void markerPassedTrigger();
}
