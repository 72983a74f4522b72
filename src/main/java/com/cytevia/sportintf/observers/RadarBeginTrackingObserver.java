/*
 * Callback that receives the BeginTracking data of a tracking start.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sport.BeginTracking;

public interface RadarBeginTrackingObserver
{
	void radarBeginTrackingReceived(BeginTracking beginTracking);
}
