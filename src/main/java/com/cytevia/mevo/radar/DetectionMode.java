/*
 * Maps each radar detection mode to a fixed integer code, which getDetectionModeInt returns.
 */
package com.cytevia.mevo.radar;

public enum DetectionMode
{
    Outdoor(0),
    Indoor(1),
    Chipping(2),
    PitchOnly(3),
    HitOnly(4);

    private int detectionMode;

    DetectionMode(int detectionMode)
{
    this.detectionMode = detectionMode;
}

    public int getDetectionModeInt()
    {
        return detectionMode;
    }
}
