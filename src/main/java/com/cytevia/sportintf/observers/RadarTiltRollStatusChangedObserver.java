/*
 * Callback that receives the new TiltRollStatus whenever it changes.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sport.TiltRollStatus;

public interface RadarTiltRollStatusChangedObserver
{
	void radarTiltRollStatusChanged(TiltRollStatus tiltRollStatus);
}
