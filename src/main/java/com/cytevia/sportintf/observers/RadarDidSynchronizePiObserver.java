/*
 * Parameterless callback signalling that Pi synchronization has been done.
 */
package com.cytevia.sportintf.observers;

public interface RadarDidSynchronizePiObserver {

	void radarDidSynchronizePiReceived();
}
