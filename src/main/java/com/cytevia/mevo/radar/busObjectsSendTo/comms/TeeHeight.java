/*
 * Message holding one float tee height value, set only at construction.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class TeeHeight
{
    private float value;

    public TeeHeight(float value)
    {
        this.value = value;
    }

    public float getValue()
    {
        return value;
    }
}
