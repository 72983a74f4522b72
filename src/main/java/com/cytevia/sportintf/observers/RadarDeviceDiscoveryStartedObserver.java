/*
 * Callback at the start of discovery, with an integer status code.
 */
package com.cytevia.sportintf.observers;

public interface RadarDeviceDiscoveryStartedObserver {

	void radarDeviceDiscoveryStartedReceived(int status);
}
