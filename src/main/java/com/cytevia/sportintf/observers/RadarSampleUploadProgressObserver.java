/*
 * Callback for upload progress as sample and chunk counters.
 */
package com.cytevia.sportintf.observers;

public interface RadarSampleUploadProgressObserver {

	void radarSampleUploadProgressReceived(int sampleNumber, int sampleCount, int chunkNumber, int chunkCount);
}
