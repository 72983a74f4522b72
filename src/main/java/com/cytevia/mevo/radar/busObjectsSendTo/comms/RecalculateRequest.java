/*
 * Message asking for a result to be recalculated from a given launch speed and launch elevation,
 * with the result it refers to named by an ID.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public class RecalculateRequest
{
    private Double launchSpeed;
    private Double launchElev;
    private Long resultID;

    /**
     * The primitive long ID is boxed into the Long field, so getResultID never returns null, while
     * speed and elevation may be null.
     */
    public RecalculateRequest(Double launchSpeed, Double launchElev, long resultID)
    {
        this.launchSpeed = launchSpeed;
        this.launchElev = launchElev;
        this.resultID = resultID;
    }

    public Double getLaunchSpeed()
    {
        return launchSpeed;
    }

    public Double getLaunchElev()
    {
        return launchElev;
    }

    public Long getResultID() { return resultID; }
}
