/*
 * Callback at the end of discovery, giving the number of devices found.
 */
package com.cytevia.sportintf.observers;

public interface RadarDeviceDiscoveryFinishedObserver {

	void radarDeviceDiscoveryFinishedReceived(int deviceCount);
}
