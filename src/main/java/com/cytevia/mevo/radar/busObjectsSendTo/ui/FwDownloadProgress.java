/*
 * Firmware download progress message holding the bytes read, the total bytes and a percentage
 * computed once at construction.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class FwDownloadProgress
{
    private final long bytesRead;
    private final long totalBytes;

    private final byte percent;

    public FwDownloadProgress(long bytesRead, long totalBytes)
    {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
        // The percent is truncated, not rounded: 512 of 2048 bytes gives 25.0, and 1023 of 2048
        // gives 49.95, which is stored as 49.
        this.percent = (byte) (100. * ((double)bytesRead/(double)totalBytes));
    }

    public long getBytesRead()
    {
        return bytesRead;
    }

    public long getTotalBytes()
    {
        return totalBytes;
    }

    public byte getPercent()
    {
        return percent;
    }
}
