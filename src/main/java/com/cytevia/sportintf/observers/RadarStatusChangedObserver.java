/*
 * Callback that receives the new Status object whenever it changes.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sport.Status;

public interface RadarStatusChangedObserver
{
	void radarStatusChanged(Status status);
}
