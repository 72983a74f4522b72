/*
 * Callback for download progress: completed units out of the total size.
 */
package com.cytevia.sportintf.observers;

public interface RadarFirmwarePackageDownloadProgressObserver {

	void radarFirmwarePackageDownloadProgressReceived(long completed, long size);
}
