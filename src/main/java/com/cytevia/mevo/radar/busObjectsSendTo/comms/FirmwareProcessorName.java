/*
 * Enumerates two firmware processors, each tied to a fixed short process name string that
 * getProcessName returns.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public enum FirmwareProcessorName {
    AVR("M0"),
    DSP("M4");

    private String processName;

    FirmwareProcessorName(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }
}
