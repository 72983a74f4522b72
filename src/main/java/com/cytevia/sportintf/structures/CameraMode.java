/*
 * Holds one camera mode: a name plus the native size and the x/y scale and offset values, all zero
 * until set. toString lists them one per line, and a name that was never set prints as "null".
 */
package com.cytevia.sportintf.structures;

	public class CameraMode
	{
		public String name;
		public int width = 0; 	// camera native resolution width
		public int height = 0;		// camera native resolution height
		public float xScale = 0.f;
		public float xOffset = 0.f;
		public float yScale = 0.f; 	
		public float yOffset = 0.f; 
		
		@Override
		public String toString()
		{
			String temp = "";
			temp += "name: " + name + "\n";
			temp += "width: " + width + "\n";
			temp += "height: " + height + "\n";
			temp += "xScale: " + xScale + "\n";
			temp += "xOffset: " + xOffset + "\n";
			temp += "yScale: " + yScale + "\n";
			temp += "yOffset: " + yOffset + "\n";
			return temp;
		}
	}
