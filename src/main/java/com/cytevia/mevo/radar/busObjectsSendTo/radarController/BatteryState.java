/*
 * Snapshot of battery state: whether it is charging, whether external power is connected, and a
 * level. All three values are set in the constructor and only read afterwards.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.radarController;

public class BatteryState
{
    private boolean charging;
    private boolean isExternalPowerConnected;

    /**
     * Stored as a signed byte, so it holds values from -128 to 127.
     */
    private byte level;

    public BatteryState(boolean charging, boolean isExternalPowerConnected, byte level)
    {
        this.charging = charging;
        this.isExternalPowerConnected = isExternalPowerConnected;
        this.level = level;
    }

    public boolean isCharging()
    {
        return charging;
    }

    public boolean isExternalPowerConnected()
    {
        return isExternalPowerConnected;
    }

    public byte getLevel()
    {
        return level;
    }
}
