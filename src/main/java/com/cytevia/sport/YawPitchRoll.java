/*
 * A mutable yaw, pitch and roll triple whose field names mark the values as degrees; the default
 * constructor sets all three to zero.
 */
package com.cytevia.sport;

public class YawPitchRoll
{
	public float YawDeg;
	public float PitchDeg;
	public float RollDeg;
	
	public YawPitchRoll()
	{
		YawDeg = 0;
		PitchDeg = 0;
		RollDeg = 0;
	}
	
	public YawPitchRoll(float yawDeg, float pitchDeg, float rollDeg)
	{
		YawDeg = yawDeg;
		PitchDeg = pitchDeg;
		RollDeg = rollDeg;

	}

    @Override
    public String toString()
    {
        String result = "";

        // Parts are joined with no separator, so (10, 0, 5) prints
        // "YawDeg:10.0PitchDeg:0.0RollDeg:5.0".
        result += "YawDeg:" + YawDeg;
        result += "PitchDeg:" + PitchDeg;
        result += "RollDeg:" + RollDeg;

        return result;
    }
}
