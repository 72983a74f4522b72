/*
 * Mutable result of one pitch: launch speed, spin, a flag marking spin as an estimate, and an
 * invalid flag. Speed and spin start as NaN so unset values stand out, and both flags start false.
 * toString lists all four fields.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class RadarPitchResult
{
    /**
     * Boxed Double, so setters can also store null, which toString prints as "null".
     */
    private Double launchSpeed = Double.NaN;
    private Double spin = Double.NaN;
    private boolean spinIsEstimate = false;
    private boolean invalid = false;

    public Double getLaunchSpeed()
    {
        return launchSpeed;
    }

    public void setLaunchSpeed(Double launchSpeed)
    {
        this.launchSpeed = launchSpeed;
    }

    public Double getSpin()
    {
        return spin;
    }

    public void setSpin(Double spin)
    {
        this.spin = spin;
    }

    public boolean isSpinIsEstimate()
    {
        return spinIsEstimate;
    }

    public void setSpinIsEstimate(boolean spinIsEstimate)
    {
        this.spinIsEstimate = spinIsEstimate;
    }

    @Override
    public String toString() {
        return "RadarPitchResult{" +
                "launchSpeed=" + launchSpeed +
                ", spin=" + spin +
                ", spinIsEstimate=" + spinIsEstimate +
                ", invalid=" + invalid +
                '}';
    }

    public boolean isInvalid()
    {
        return invalid;
    }

    public void setInvalid(boolean invalid)
    {
        this.invalid = invalid;
    }
}
