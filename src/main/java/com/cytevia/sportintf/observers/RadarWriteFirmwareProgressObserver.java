package com.cytevia.sportintf.observers;

/**
 * Progress is progressStep over maxSteps; for example 3 of 12 is 25%.
 */
public interface RadarWriteFirmwareProgressObserver {

	void radarWriteFirmwareProgressReceived(int progressStep, int maxSteps);
}
