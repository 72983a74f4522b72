/*
 * Mutable result of one hit. It holds exit speed, launch elevation, carry distance, maximum height
 * and flight time, three five-element Double arrays named polyX, polyY and polyZ, and flags for
 * invalid, hit type chosen and ground ball. Callers fill the values through setters after default
 * construction. The numeric fields start as NaN so that an unset value can be told apart from a
 * measured zero.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

import java.util.Arrays;

public class RadarHitResult
{
    /**
     * Boxed Double, so a setter can also store null; readers should check for both NaN and null.
     */
    private Double exitSpeed = Double.NaN;
    private Double launchElev = Double.NaN;
    private Double carryDistance = Double.NaN;
    private Double maxHeight = Double.NaN;
    private Double flightTime = Double.NaN;

    /**
     * Each array starts with five null slots, not NaN, so toString prints nulls until a setter
     * replaces the array.
     */
    private Double[] polyX = new Double[5];
    private Double[] polyY = new Double[5];
    private Double[] polyZ = new Double[5];

    /**
     * All three flags default to false until set.
     */
    private boolean isInvalid;
    private boolean isHitTypeChosen;
    private boolean isGroundBall;

    public Double getExitSpeed()
    {
        return exitSpeed;
    }

    public void setExitSpeed(Double exitSpeed)
    {
        this.exitSpeed = exitSpeed;
    }

    public Double getLaunchElev()
    {
        return launchElev;
    }

    public void setLaunchElev(Double launchElev)
    {
        this.launchElev = launchElev;
    }

    public Double getCarryDistance()
    {
        return carryDistance;
    }

    public void setCarryDistance(Double carryDistance)
    {
        this.carryDistance = carryDistance;
    }

    public Double getMaxHeight()
    {
        return maxHeight;
    }

    public void setMaxHeight(Double maxHeight)
    {
        this.maxHeight = maxHeight;
    }

    public Double getFlightTime()
    {
        return flightTime;
    }

    public void setFlightTime(Double flightTime)
    {
        this.flightTime = flightTime;
    }

    public Double[] getPolyX()
    {
        // Returns the stored array itself, so writing into it changes this result.
        return polyX;
    }

    public void setPolyX(Double[] polyX)
    {
        // Replaces the array outright with the caller's reference and does not check its length,
        // so it need not stay at five.
        this.polyX = polyX;
    }

    public Double[] getPolyY()
    {
        return polyY;
    }

    public void setPolyY(Double[] polyY)
    {
        this.polyY = polyY;
    }

    public Double[] getPolyZ()
    {
        return polyZ;
    }

    public void setPolyZ(Double[] polyZ) { this.polyZ = polyZ; }

    @Override
    public String toString() {
        // isHitTypeChosen and isGroundBall are left out of this string, so logs will not show
        // them.
        return "RadarHitResult{" +
                "exitSpeed=" + exitSpeed +
                ", launchElev=" + launchElev +
                ", carryDistance=" + carryDistance +
                ", maxHeight=" + maxHeight +
                ", flightTime=" + flightTime +
                ", polyX=" + Arrays.toString(polyX) +
                ", polyY=" + Arrays.toString(polyY) +
                ", polyZ=" + Arrays.toString(polyZ) +
                ", isInvalid=" + isInvalid +
                '}';
    }

    public boolean isInvalid()
    {
        return isInvalid;
    }

    public void setInvalid(boolean invalid)
    {
        isInvalid = invalid;
    }

    public boolean isHitTypeChosen()
    {
        return isHitTypeChosen;
    }

    public void setHitTypeChosen(boolean hitTypeChosen)
    {
        isHitTypeChosen = hitTypeChosen;
    }

    public boolean isGroundBall()
    {
        return isGroundBall;
    }

    public void setGroundBall(boolean groundBall)
    {
        isGroundBall = groundBall;
    }
}
