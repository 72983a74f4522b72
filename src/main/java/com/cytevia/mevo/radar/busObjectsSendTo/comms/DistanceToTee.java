/*
 * Immutable message carrying a single float distance-to-tee value, assigned in the constructor and
 * exposed by one getter.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class DistanceToTee {
    private final float newDistanceToTee;

    public DistanceToTee(float newDistanceToTee) {
        this.newDistanceToTee = newDistanceToTee;
    }

    public float getNewDistanceToTee() {
        return newDistanceToTee;
    }
}
