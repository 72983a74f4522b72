/*
 * Immutable message naming the selected device; the constructor parameter is stored as the device
 * string.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class SelectedRadar
{
    private final String device;

    public SelectedRadar(String connectedRadar) {
        this.device = connectedRadar;
    }

    public String getDevice() {
        return device;
    }
}
