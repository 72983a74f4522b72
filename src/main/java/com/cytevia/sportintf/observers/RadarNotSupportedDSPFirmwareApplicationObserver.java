/*
 * Callback that receives the id of an unsupported DSP firmware application.
 */
package com.cytevia.sportintf.observers;

public interface RadarNotSupportedDSPFirmwareApplicationObserver {

    void radarNotSupportedDSPFirmwareApplicationReceived(byte applicationId);
}
