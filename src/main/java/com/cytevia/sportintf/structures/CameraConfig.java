/*
 * Plain holder for camera capture and streaming settings, all public and defaulting to false or
 * zero. toString prints each field as one "name: value" line in declaration order. A new field
 * appears in that output only if a line is added for it by hand.
 */
package com.cytevia.sportintf.structures;

public class CameraConfig 
{
	public boolean dynamic_config	= false;
	public int resolution_width 	= 0;
	public int resolution_height	= 0;
	public int rotation 			= 0;
	public int ev					= 0;
	public int quality				= 0;
	public int framerate			= 0;
	public int streaming_framerate  = 0;
	public int ringbuffer_pretime_ms 	= 0;
	public int ringbuffer_posttime_ms 	= 0;
	
	@Override
	public String toString()
	{
		String temp = "";
		temp += "dynamic_config: " 	+ dynamic_config 		+ "\n";
		temp += "resolution_width: " 		+ resolution_width 				+ "\n";
		temp += "resolution_height: " 	+ resolution_height 			+ "\n";
		temp += "rotation: " 		+ rotation 				+ "\n";
		temp += "ev: " + ev 										+ "\n";
		temp += "quality: " + quality 								+ "\n";
		temp += "framerate: " + framerate							+ "\n";
		temp += "streaming_framerate: " + streaming_framerate		+ "\n";
		temp += "ringbuffer_pretime_ms: " 			+ ringbuffer_pretime_ms 			+ "\n";
		temp += "ringbuffer_posttime_ms: " 			+ ringbuffer_posttime_ms 			+ "\n";
		return temp;
	}
}
