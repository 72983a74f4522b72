/*
 * Holds one baseball hit measurement as public fields. Each measured value has an availability
 * flag, and readers should check the flag before using the value. The constructor fills every
 * field with an empty string, zero or false, and gives each of polyX, polyY and polyZ five
 * elements. toString prints every field, one per line.
 */
package com.cytevia.mevo;

/**
 * DTO class representing a hit result reported by Mevo.
 */
public class MevoBaseballHitResult {
    public String guid;
    public String triggerDateTime;
    public byte sensorModel;
    /**
     * When false, launchSpeed keeps its default of 0, so 0 alone does not show whether a speed was
     * measured.
     */
    public boolean launchSpeedAvailable;
    public float launchSpeed;
    public boolean launchElevDegAvailable;
    public float launchElevDeg; //in degrees
    public boolean carryDistanceAvailable;
    public float carryDistance;
    public boolean flightTimeAvailable;
    public float flightTime;
    public float[] polyX;
    public float[] polyY;
    public float[] polyZ;

    public MevoBaseballHitResult() {
        guid = "";
        triggerDateTime = "";
        sensorModel = 0;
        launchSpeedAvailable = false;
        launchSpeed = 0;
        launchElevDegAvailable = false;
        launchElevDeg = 0;
        carryDistanceAvailable = false;
        carryDistance = 0;
        flightTimeAvailable = false;
        flightTime = 0;

        // toString reads indices 0 to 4 of all three arrays, so replacing any array with a shorter
        // one makes it throw.
        polyX = new float[5];
        polyY = new float[5];
        polyZ = new float[5];
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        String NEW_LINE = "\n";
        result.append("guid: " + guid + NEW_LINE);
        result.append("triggerDateTime: " + triggerDateTime + NEW_LINE);
        result.append("sensorModel:" + sensorModel + NEW_LINE);
        result.append("launchSpeedAvailable: " + launchSpeedAvailable + NEW_LINE);
        result.append("launchSpeed: " + launchSpeed + NEW_LINE);
        result.append("launchElevDegAvailable: " + launchElevDegAvailable + NEW_LINE);
        result.append("launchElevDeg: " + launchElevDeg + NEW_LINE);
        result.append("carryDistanceAvailable: " + carryDistanceAvailable + NEW_LINE);
        result.append("carryDistance: " + carryDistance + NEW_LINE);
        result.append("flightTimeAvailable: " + flightTimeAvailable + NEW_LINE);
        result.append("flightTime: " + flightTime + NEW_LINE);
        // Prints one line per index, with the X, Y and Z values at that index side by side.
        for (int i = 0; i < 5; ++i) {
            result.append("poly X[" + i + "]:" + polyX[i] + "\t\t\tY:" + polyY[i] + "\t\t\tZ:" + polyZ[i] + NEW_LINE);
        }
        return result.toString();
    }
}
