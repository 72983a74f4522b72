/*
 * Callback giving a device type byte with its current and available versions.
 */
package com.cytevia.sportintf.observers;

public interface RadarFirmwareUpdateAvailableObserver {

	void radarFirmwareUpdateAvailableReceived(byte deviceType, String currentVer, String availableVer);
	
}
