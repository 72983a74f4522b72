/*
 * Holds the measured tilt and roll with their recommended values and tolerances, and prints them
 * one per line.
 */
package com.cytevia.sport;

public class TiltRollStatus {

	public float tilt = 0.0f;
	public float recommendedTilt = 0.0f;
	public float recommendedTiltTolerance = 0.0f;
	public float roll = 0.0f;
	public float recommendedRoll = 0.0f;
	public float recommendedRollTolerance = 0.0f;

    @Override
    public String toString()
    {
        String result = "";

        // The output order is tilt, roll, then the recommended values with their tolerances, which
        // differs from the order the fields are declared in.
        result += "tilt:" + tilt + "\n";
        result += "roll: " + roll + "\n";
        result += "recommendedTilt:" + recommendedTilt + "\n";
        result += "recommendedTiltTolerance: " + recommendedTiltTolerance + "\n";
        result += "recommendedRoll:" + recommendedRoll + "\n";
        result += "recommendedRollTolerance: " + recommendedRollTolerance + "\n";

        return result;
    }
}
