/*
 * Result holder whose setters copy three floats into a radar position and an orientation.
 * setYawPitchRoll maps x, y and z to yaw, pitch and roll in that order.
 */
package com.cytevia.sportintf.structures;

import com.cytevia.sport.Vector3f;
import com.cytevia.sport.YawPitchRoll;

public class GetRadarPoseFromCamPoseResult {

	public Vector3f radarPos = new Vector3f();
	public YawPitchRoll radarYpr = new YawPitchRoll();

	public void setRadarPosition( float x, float y, float z ){
		this.radarPos.X = x;
		this.radarPos.Y = y;
		this.radarPos.Z = z;
	}

	public void setYawPitchRoll( float x, float y, float z ){
		this.radarYpr.YawDeg = x;
		this.radarYpr.PitchDeg = y;
		this.radarYpr.RollDeg = z;
	}
};
