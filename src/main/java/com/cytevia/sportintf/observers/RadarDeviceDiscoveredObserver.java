/*
 * Callback for each discovered device, giving its id and signal strength.
 */
package com.cytevia.sportintf.observers;

public interface RadarDeviceDiscoveredObserver {

	void radarDeviceDiscoveredReceived(int deviceId, int signalStrength);
}
