/*
 * Callback reporting whether a firmware package download succeeded or failed.
 */
package com.cytevia.sportintf.observers;

public interface RadarFirmwarePackageDownloadCompleteObserver {

	void radarFirmwarePackageDownloadCompleteReceived(boolean success);
}
