/*
 * Parameterless callback signalling that hardware initialization has failed.
 */
package com.cytevia.sportintf.observers;

public interface RadarNotifyHardwareInitializationFailObserver {

	void radarNotifyHardwareInitializationFailReceived();
}
