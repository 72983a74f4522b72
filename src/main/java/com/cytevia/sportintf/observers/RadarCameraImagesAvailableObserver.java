/*
 * Callback that reports whether camera images are available, as a flag.
 */
package com.cytevia.sportintf.observers;

public interface RadarCameraImagesAvailableObserver {

	void radarCameraImagesAvailableReceived(boolean available);
}
