/*
 * Callback reporting whether the PRC file was created, and its name.
 */
package com.cytevia.sportintf.observers;

public interface RadarPRCFileCreatedObserver {

    void radarPRCFileCreatedReceived(boolean success, String prcFileName);
}
