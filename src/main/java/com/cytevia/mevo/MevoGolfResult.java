/*
 * Holds the measurements of one golf shot as public fields that callers fill in directly:
 * identifiers, flight values each paired with an availability flag, polynomial coefficients per
 * axis and parallel arrays of bounce-and-roll samples. toString renders every field as one "name:
 * value" line for logging.
 */
package com.cytevia.mevo;

public class MevoGolfResult 
{
	private static final int MAX_HR_POINTS = 320;

	public String guid = "";
	public String triggerDateTime = "";
	public byte sensorModel = 0;
	
	/**
	 * Each value below has its own ...Available flag; the value starts at 0 and the flag at false,
	 * so a zero with a false flag means the value was never set, not that it was measured as zero.
	 */
	public boolean carryDistanceAvailable = false;
	public float carryDistance = 0.0f;
	public boolean launchSpeedAvailable = false;
	public float launchSpeed = 0.0f;
	public boolean launchElevDegAvailable = false;
	public float launchElevDeg = 0.0f;
	public boolean clubSpeedAvailable = false;
	public float clubSpeed = 0.0f;
	public boolean smashFactorAvailable = false;
	public float smashFactor = 0.0f;
	public boolean spinRPMAvailable = false;
	public int spinRPM = 0;
	public boolean spinIsEstimate = false;
	public boolean maxHeightAvailable = false;
	public float maxHeight = 0.0f;
	public boolean flightTimeAvailable = false;
	public float flightTime = 0.0f;
	public boolean rollDistanceAvailable = false;
	public float rollDistance = 0.0f;
	public boolean totalDistanceAvailable = false;
	public float totalDistance = 0.0f;
	
	//polynomial coefficients for x, y and z
	public float[] polyX = new float[5];
	public float[] polyY = new float[5];
	public float[] polyZ = new float[5];

	//bounce and roll points
	public int numBounceRollPoints = 0;
	/**
	 * The four arrays are parallel: index i in each one gives the time and the x, y and z of the
	 * same sample, with room for 400 samples.
	 */
	public float[] BounceRoll_Time = new float[400];
	public float[] BounceRoll_X = new float[400];
	public float[] BounceRoll_Y = new float[400];
	public float[] BounceRoll_Z = new float[400];
	
	public MevoGolfResult()
	{
		
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("guid: " + guid + "\n");
		sb.append("triggerDateTime: " + triggerDateTime + "\n");		
		sb.append("sensorModel:" + sensorModel + "\n");
		sb.append("carryDistanceAvailable: " + carryDistanceAvailable + "\n");
		sb.append("carryDistance:" + carryDistance + "\n");
		sb.append("launchSpeedAvailable: " + launchSpeedAvailable + "\n");
		sb.append("launchSpeed: " + launchSpeed + "\n");
		sb.append("launchElevDegAvailable: " + launchElevDegAvailable + "\n");
		sb.append("launchElevDeg: " + launchElevDeg + "\n");
		sb.append("clubSpeedAvailable: " + clubSpeedAvailable + "\n");
		sb.append("clubSpeed: " + clubSpeed + "\n");
		sb.append("smashFactorAvailable: " + smashFactorAvailable + "\n");
		sb.append("smashFactor: " + smashFactor + "\n");
		sb.append("spinRPMAvailable: " + spinRPMAvailable + "\n");
		sb.append("spinRPM: " + spinRPM + "\n");
		sb.append("spinIsEstimate: " + spinIsEstimate + "\n");
		sb.append("maxHeightAvailable: " + maxHeightAvailable + "\n");
		sb.append("maxHeight: " + maxHeight + "\n");
		sb.append("flightTimeAvailable: " + flightTimeAvailable + "\n");
		sb.append("flightTime: " + flightTime + "\n");
		sb.append("rollDistanceAvailable: " + rollDistanceAvailable + "\n");
		sb.append("rollDistance: " + rollDistance + "\n");
		sb.append("totalDistanceAvailble: " + totalDistanceAvailable + "\n");
		sb.append("totalDistance: " + totalDistance + "\n");		
		
		// Prints the five coefficients of each axis side by side, one row per index, so row i
		// shows the i-th X, Y and Z coefficient.
		for(int i = 0; i < 5; i++)
		{
			sb.append("poly X[" + i + "]:" + polyX[i] + "\t\t\tY:" + polyY[i] + "\t\t\tZ:" + polyZ[i] + "\n");
		}
		
		sb.append("numBounceRollPoints: " + numBounceRollPoints + "\n");
		
		// Only indices 0 to 4 of the bounce-roll arrays are printed, whatever numBounceRollPoints
		// holds; with 12 points, samples 5 to 11 are left out of the text.
		for(int i = 0; i < 5; i++)
		{
			sb.append("BounceRoll X[" + i + "]:" + BounceRoll_X[i] + "\t\t\tY:" + BounceRoll_Y[i] + "\t\t\tZ:" + BounceRoll_Z[i] + "\t\tT:" + BounceRoll_Time[i] + "\n"); 
		}
		
		return sb.toString();
	}
}
