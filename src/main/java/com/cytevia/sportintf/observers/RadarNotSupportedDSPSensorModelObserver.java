/*
 * Callback that receives the id of an unsupported DSP sensor model.
 */
package com.cytevia.sportintf.observers;

public interface RadarNotSupportedDSPSensorModelObserver {

    void radarNotSupportedDSPSensorModelReceived(byte sensorModelId);
}
