package com.cytevia.mevo.radar.busObjectsSendTo.comms;

/**
 * One radar found by a scan: its index in the native device list, name, signal strength and
 * Bluetooth address.
 */
public class DetectedMevoRadar
{
    private final int index;
    private final String name;
    private final int rssi;
    private final String address;

    public DetectedMevoRadar(int index, String name, int rssi, String address)
    {
        this.index = index;
        this.name = name;
        this.rssi = rssi;
        this.address = address;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return "DetectedMevoRadar{index=" + index + ", name=" + name + ", rssi=" + rssi + ", address=" + address + "}";
    }
}
