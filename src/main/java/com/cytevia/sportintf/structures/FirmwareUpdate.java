/*
 * Describes a firmware update offer: an availability flag, a processor ID and two file names.
 * toString prints the flag as YES or NO and the ID as unpadded hex, so 5 prints as 0x5.
 */
package com.cytevia.sportintf.structures;

public class FirmwareUpdate 
{
	private static final String TAG = NetworkConfig.class.getSimpleName();
	public boolean updateAvailable = false;
	public byte processorID = 0;
	public String filenameA = "";
	public String filenameB = "";
	
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		if (updateAvailable)
			b.append("updateAvailable: YES\n");
		else 
			b.append("updateAvailable: NO\n");
		b.append("ProcessorID: 0x" + Integer.toHexString(processorID & 0xFF) + "\n");
		b.append("filenameA: " + filenameA + "\n");
		b.append("filenameB: " + filenameB + "\n");
		return b.toString();
	}	

}
