/*
 * Immutable message carrying one float speed offset, assigned once in the constructor.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class LaunchSpeedOffset {
    private final float value;

    public LaunchSpeedOffset(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
