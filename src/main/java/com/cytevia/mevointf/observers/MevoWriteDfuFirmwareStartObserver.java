/*
 * Callback told whether a DFU firmware write may start, along with the firmware file, device
 * address and device name.
 */
package com.cytevia.mevointf.observers;

public interface MevoWriteDfuFirmwareStartObserver
{
    public abstract void mevoWriteDfuFirmwareStart(
            boolean canStart,
            String firmwareFile,
            String deviceAddress,
            String deviceName
    );
}
