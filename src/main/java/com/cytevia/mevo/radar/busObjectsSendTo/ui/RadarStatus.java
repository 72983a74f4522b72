/*
 * Enumerates connection and tracking states, each paired with the string resource ID of its
 * display text.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

import com.cytevia.mevo.R;

public enum RadarStatus
{
    Connecting(R.string.connecting),
    Connected(R.string.connected),
    Detecting(R.string.detecting),
    Sleeping(R.string.sleeping),
    Ready(R.string.ready),
    Tracking(R.string.tracking),
    Disconnected(R.string.disconnected),
    Busy(R.string.busy),
    LowPower(R.string.low_power),
    /**
     * The lone semicolon ends the constant list; new statuses go above it.
     */
    ;

    /**
     * Holds an Android string resource ID, not the text itself, so callers must resolve it through
     * resources to display it.
     */
    private int descriptionId;

    RadarStatus(int descriptionId)
    {
        this.descriptionId = descriptionId;
    }

    public int getDescriptionId()
    {
        return descriptionId;
    }
}
