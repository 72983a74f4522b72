/*
 * Parameterless callback signalling that a sample download is available.
 */
package com.cytevia.sportintf.observers;

public interface RadarSampleDownloadAvailableObserver {

	void radarSampleDownloadAvailableReceived();
}
