/*
 * Callback for a connection reset, carrying an integer reason code.
 */
package com.cytevia.sportintf.observers;

public interface RadarNotifyResetConnectionObserver {

	void radarNotifyResetConnectionReceived(int reason);
	
}
