/*
 * Firmware write progress within a minimum-to-maximum range, with a truncated percentage computed
 * once in the constructor.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class FwWriteProgress
{
    private final int minimum;
    private final int maximum;
    private final int progress;

    private final byte percent;

    public FwWriteProgress(int minimum, int maximum, int progress)
    {
        this.minimum = minimum;
        this.maximum = maximum;
        this.progress = progress;

        // The percent is measured from minimum: with a range of 10 to 110 and progress 60,
        // (60-10)/(110-10) = 0.5, which gives 50.
        this.percent = (byte) (100. * ((double)(progress - minimum)/(double)(maximum - minimum)));
    }

    public int getMinimum()
    {
        return minimum;
    }

    public int getMaximum()
    {
        return maximum;
    }

    public int getProgress()
    {
        return progress;
    }

    public byte getPercent()
    {
        return percent;
    }
}
