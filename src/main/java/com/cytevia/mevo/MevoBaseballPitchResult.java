/*
 * Holds one baseball pitch measurement as public fields. Launch speed and spin each have an
 * availability flag, and spinIsEstimate further qualifies spinRPM. The constructor fills every
 * field with an empty string, zero or false, and toString prints one field per line.
 */
package com.cytevia.mevo;

/**
 * DTO class representing a pitch result reported by Mevo.
 */
public class MevoBaseballPitchResult {
    public String guid;
    public String triggerDateTime;
    public byte sensorModel;
    public boolean launchSpeedAvailable;
    public float launchSpeed;
    public boolean spinRPMAvailable;
    public int spinRPM; //in rpm
    public boolean spinIsEstimate;

    public MevoBaseballPitchResult() {
        guid = "";
        triggerDateTime = "";
        sensorModel = 0;
        launchSpeedAvailable = false;
        launchSpeed = 0;
        spinRPMAvailable = false;
        spinRPM = 0;
        spinIsEstimate = false;
    }

    @Override
    public String toString() {
        final String NEW_LINE = "\n";
        // The spinIsEstimate field is printed under the label spinRPMIsEstimate.
        return "guid: " + guid + NEW_LINE +
                "triggerDateTime: " + triggerDateTime + NEW_LINE +
                "sensorModel:" + sensorModel + NEW_LINE +
                "launchSpeedAvailable: " + launchSpeedAvailable + NEW_LINE +
                "launchSpeed: " + launchSpeed + NEW_LINE +
                "spinRPMAvailable: " + spinRPMAvailable + NEW_LINE +
                "spinRPM: " + spinRPM + NEW_LINE +
                "spinRPMIsEstimate: " + spinIsEstimate + NEW_LINE;
    }
}
