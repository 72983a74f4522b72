/*
 * Callback that receives the new OperatorStatus whenever it changes.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sportintf.structures.OperatorStatus;

public interface RadarOperatorStatusChangedObserver
{
	void radarOperatorStatusChanged(OperatorStatus operatorStatus);
}
