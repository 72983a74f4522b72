/*
 * Parameterless callback signalling that AVR synchronization has been done.
 */
package com.cytevia.sportintf.observers;

public interface RadarDidSynchronizeAVRObserver {

	void radarDidSynchronizeAVRReceived();
}
