/*
 * Mutable message holding an on/off flag that the constructor sets and setTurnOn can change later.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class SingleShotMode {
    private boolean isTurnOn;

    public SingleShotMode(boolean b) {
        isTurnOn = b;
    }

    public boolean isTurnOn() {
        return isTurnOn;
    }

    public void setTurnOn(boolean turnOn) {
        isTurnOn = turnOn;
    }
}
