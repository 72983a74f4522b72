/*
 * Hit result from a recalculation that adds a long originalResultID, which stays 0 until set.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class RecalculatedRadarHitResult extends RadarHitResult
{
    private long originalResultID;

    public long getOriginalResultID()
    {
        return originalResultID;
    }

    public void setOriginalResultID(long originalResultID)
    {
        this.originalResultID = originalResultID;
    }
}
