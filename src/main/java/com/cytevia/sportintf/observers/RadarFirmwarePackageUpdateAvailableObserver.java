package com.cytevia.sportintf.observers;

/**
 * Listener for the answer of a firmware package check: whether the check succeeded, whether an
 * update is available, and the new version with its package URL.
 */
public interface RadarFirmwarePackageUpdateAvailableObserver {

	void radarFirmwarePackageUpdateAvailableReceived(boolean checkSuccess, boolean updateAvailable, String newVersion, String packageUrl);
}
