/*
 * Status record for a peripheral and its camera: a connected flag, a running flag, capture
 * settings, a stream rate and ring-buffer pre and post times. After the two flags, its numeric
 * fields line up with CameraConfig's in name and order. toString prints one "name: value" line per
 * field in declaration order.
 */
package com.cytevia.sportintf.structures;

public class PeripheralStatus 
{
	public boolean connected 			= false;
	public boolean camRunning			= false;
	public int camResWidth 				= 0;
	public int camResHeight 			 = 0;
	public int camRotation 				= 0;
	public int camEV						= 0;
	public int camQuality 				= 0;
	public int camFPS  					= 0;
	public int streamRate 				= 0;
	public int rb_pretime_ms 		= 0;
	public int rb_posttime_ms 		= 0;
	
	@Override
	public String toString()
	{
		String temp = "";
		temp += "connected: " 			+ connected 		+ "\n";
		temp += "camRunning: " 			+ camRunning 		+ "\n";
		temp += "camResWidth: " 		+ camResWidth 				+ "\n";
		temp += "camResHeight: " 		+ camResHeight 			+ "\n";
		temp += "camRotation: " 		+ camRotation 				+ "\n";
		temp += "camEV: " + camEV 										+ "\n";
		temp += "camQuality: " + camQuality 								+ "\n";
		temp += "camFPS: " + camFPS									+ "\n";
		temp += "streamRate: " + streamRate							+ "\n";
		temp += "rb_pretime_ms: " 			+ rb_pretime_ms 			+ "\n";
		temp += "rb_posttime_ms: " 			+ rb_posttime_ms 			+ "\n";
		return temp;
	}
}
