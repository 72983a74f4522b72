/*
 * Parameterless callback signalling that DSP synchronization has been done.
 */
package com.cytevia.sportintf.observers;

public interface RadarDidSynchronizeDSPObserver {

	void radarDidSynchronizeDSPReceived();
}
