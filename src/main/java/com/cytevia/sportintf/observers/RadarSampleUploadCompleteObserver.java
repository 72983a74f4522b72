/*
 * Callback reporting whether a sample upload succeeded or failed.
 */
package com.cytevia.sportintf.observers;

public interface RadarSampleUploadCompleteObserver {

	void radarSampleUploadCompleteReceived(boolean success);
}
