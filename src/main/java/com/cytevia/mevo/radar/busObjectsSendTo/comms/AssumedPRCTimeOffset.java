/*
 * Immutable message holding a single float offset value, set once in the constructor.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class AssumedPRCTimeOffset {
    private final float value;

    public AssumedPRCTimeOffset(float value) {
        this.value=value;
    }

    public float getValue() {
        return value;
    }
}
