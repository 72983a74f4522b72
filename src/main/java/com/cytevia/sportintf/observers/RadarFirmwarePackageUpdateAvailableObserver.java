package com.cytevia.sportintf.observers;

/**
 * Listener for an available firmware package with critical and expired flags.
 */
public interface RadarFirmwarePackageUpdateAvailableObserver {

	void radarFirmwarePackageUpdateAvailableReceived(boolean critical, boolean expired, String version, String message);
}
