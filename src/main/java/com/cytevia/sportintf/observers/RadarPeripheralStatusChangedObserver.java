/*
 * Callback that receives the new PeripheralStatus whenever it changes.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sportintf.structures.PeripheralStatus;

public interface RadarPeripheralStatusChangedObserver
{
	void radarPeripheralStatusChanged(PeripheralStatus peripheralStatus);
}
