/*
 * Parameterless callback signalling that the firmware is an evaluation version.
 */
package com.cytevia.sportintf.observers;

public interface RadarNotifyFirmwareIsEvaluationVersionObserver {

	void radarNotifyFirmwareIsEvaluationVersionReceived();
}
