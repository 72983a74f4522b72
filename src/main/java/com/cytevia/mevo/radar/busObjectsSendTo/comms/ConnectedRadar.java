/*
 * Immutable message naming a connected device by its string identifier, set once at construction.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class ConnectedRadar
{
    private final String device;

    public ConnectedRadar(String device)
    {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }
}
