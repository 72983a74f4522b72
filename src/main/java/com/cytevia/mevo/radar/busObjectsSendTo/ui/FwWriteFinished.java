/*
 * Message reporting whether a firmware write finished successfully, fixed at construction.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class FwWriteFinished
{
    private final boolean successful;

    public FwWriteFinished(boolean successful)
    {
        this.successful = successful;
    }

    public boolean isSuccessful()
    {
        return successful;
    }
}
