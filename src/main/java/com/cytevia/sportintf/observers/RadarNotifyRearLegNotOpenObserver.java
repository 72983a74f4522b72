/*
 * Parameterless callback signalling that the rear leg is not open.
 */
package com.cytevia.sportintf.observers;

public interface RadarNotifyRearLegNotOpenObserver {

	void radarNotifyRearLegNotOpenReceived();
}
