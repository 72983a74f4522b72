/*
 * Immutable message carrying one float weight value, assigned once in the constructor.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class LaunchAngleBreakWeight {
    private final float value;

    public LaunchAngleBreakWeight(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
