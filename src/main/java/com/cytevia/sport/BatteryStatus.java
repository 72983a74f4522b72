/*
 * Holds the external power and charging flags plus a power level, and prints one field per line.
 */
package com.cytevia.sport;

public class BatteryStatus {

	public boolean externalPowerConnected = false;
	public boolean charging = false;
	public char powerLevel = 0;

    @Override
    public String toString()
    {
        String result = "";

        result += "externalPowerConnected: " + externalPowerConnected + "\n";
        result += "charging: " + charging + "\n";
        // The cast prints powerLevel as a number; without it, a level of 65 would print as the
        // character 'A'.
        result += "powerLevel: " + (int)powerLevel + "\n";

        return result;
    }
}
