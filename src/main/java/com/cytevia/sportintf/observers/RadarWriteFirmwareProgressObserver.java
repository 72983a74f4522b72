package com.cytevia.sportintf.observers;

/**
 * Progress is bytesWritten over totalBytes; for example 3 of 12 bytes is 25%.
 */
public interface RadarWriteFirmwareProgressObserver {

	void radarWriteFirmwareProgressReceived(int bytesWritten, int totalBytes);
}
