/*
 * Callback reporting whether writing the firmware succeeded or failed.
 */
package com.cytevia.sportintf.observers;

public interface RadarWriteFirmwareCompleteObserver {

	void radarWriteFirmwareCompleteReceived(boolean success);
}
