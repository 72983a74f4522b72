/*
 * Mutable result of one shot. It holds ball and club head speed, smash factor, launch angle, spin,
 * carry and total distance, flight time, height and track time. It also holds three five-element
 * arrays named polyX, polyY and polyZ, a sensor model integer and two flags. There is only the
 * default constructor, so callers fill the values through setters. Every Double field starts as
 * NaN, so a value never set can be told apart from a measured zero.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class RadarResult
{
    /**
     * Boxed Double, so a setter may also store null; readers should check for both NaN and null.
     */
    private Double ballSpeed = Double.NaN;
    private Double carryDistance = Double.NaN;
    private Double clubHeadSpeed = Double.NaN;
    /**
     * Defaults to false, as does spinIsEstimate.
     */
    private boolean isInvalid;
    private Double launchAngle = Double.NaN;
    private Double smashFactor = Double.NaN;
    private Double spin = Double.NaN;
    private Double totalDistance = Double.NaN;
    private Double flightTime = Double.NaN;
    private Double height = Double.NaN;
    private Double trackTime = Double.NaN;

    /**
     * The arrays begin holding five nulls, not NaN, and the setters swap in the caller's array by
     * reference without checking its length.
     */
    private Double[] polyX = new Double[5];
    private Double[] polyY = new Double[5];
    private Double[] polyZ = new Double[5];

    /**
     * Plain int with no NaN sentinel, so 0 is both the default and a possible real value.
     */
    private int sensorModel;

    private boolean spinIsEstimate;

    public Double getBallSpeed()
    {
        return ballSpeed;
    }

    public void setBallSpeed(Double ballSpeed)
    {
        this.ballSpeed = ballSpeed;
    }

    public Double getCarryDistance()
    {
        return carryDistance;
    }

    public void setCarryDistance(Double carryDistance)
    {
        this.carryDistance = carryDistance;
    }

    public Double getClubHeadSpeed()
    {
        return clubHeadSpeed;
    }

    public void setClubHeadSpeed(Double clubHeadSpeed)
    {
        this.clubHeadSpeed = clubHeadSpeed;
    }

    public boolean isInvalid()
    {
        return isInvalid;
    }

    public void setInvalid(boolean invalid)
    {
        isInvalid = invalid;
    }

    public Double getLaunchAngle()
    {
        return launchAngle;
    }

    public void setLaunchAngle(Double launchAngle)
    {
        this.launchAngle = launchAngle;
    }

    public Double getSmashFactor()
    {
        return smashFactor;
    }

    public void setSmashFactor(Double smashFactor)
    {
        this.smashFactor = smashFactor;
    }

    public Double getSpin()
    {
        return spin;
    }

    public void setSpin(Double spin)
    {
        this.spin = spin;
    }

    public Double getTotalDistance()
    {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance)
    {
        this.totalDistance = totalDistance;
    }

    public Double getFlightTime()
    {
        return flightTime;
    }

    public void setFlightTime(Double flightTime)
    {
        this.flightTime = flightTime;
    }

    public Double getHeight()
    {
        return height;
    }

    public void setHeight(Double height)
    {
        this.height = height;
    }

    public Double getTrackTime()
    {
        return trackTime;
    }

    public void setTrackTime(Double trackTime)
    {
        this.trackTime = trackTime;
    }

    /**
     * Returns the stored array itself, so writing into it changes this result; the same holds for
     * polyY and polyZ.
     */
    public Double[] getPolyX()
    {
        return polyX;
    }

    public void setPolyX(Double[] polyX)
    {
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

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setPolyZ(Double[] polyZ) { this.polyZ = polyZ; }

    public int getSensorModel()
    {
        return sensorModel;
    }

    public void setSensorModel(int sensorModel)
    {
        this.sensorModel = sensorModel;
    }

    public boolean isSpinIsEstimate()
    {
        return spinIsEstimate;
    }

    public void setSpinIsEstimate(boolean spinIsEstimate)
    {
        this.spinIsEstimate = spinIsEstimate;
    }

    /**
     * polyX, polyY, polyZ and spinIsEstimate are left out of this string, so logs will not show
     * them.
     */
    @Override
    public String toString() {
        return "RadarResult{" +
                "ballSpeed=" + ballSpeed +
                ", carryDistance=" + carryDistance +
                ", clubHeadSpeed=" + clubHeadSpeed +
                ", isInvalid=" + isInvalid +
                ", launchAngle=" + launchAngle +
                ", smashFactor=" + smashFactor +
                ", spin=" + spin +
                ", totalDistance=" + totalDistance +
                ", flightTime=" + flightTime +
                ", height=" + height +
                ", trackTime=" + trackTime +
                ", sensorModel=" + sensorModel +
                '}';
    }
}
