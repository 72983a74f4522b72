/*
 * Callback that receives a BatteryStatus object each time the battery status changes.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sport.BatteryStatus;

public interface RadarBatteryStatusChangedObserver {
	
	void radarBatteryStatusChanged(BatteryStatus status);

}
