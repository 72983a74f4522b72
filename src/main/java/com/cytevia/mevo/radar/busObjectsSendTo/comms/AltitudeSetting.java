/*
 * Immutable message carrying one float altitude value, fixed at construction and only readable
 * afterwards.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class AltitudeSetting {
    private final float newAltitude;

    public AltitudeSetting(float newAltitude) {
        this.newAltitude = newAltitude;
    }

    public float getNewAltitude() {
        return newAltitude;
    }
}
