/*
 * Callback giving the result of a sample download and its file path.
 */
package com.cytevia.sportintf.observers;

public interface RadarSampleDownloadCompleteObserver {

	void radarSampleDownloadCompleteReceived(boolean success, String filePath);

}
