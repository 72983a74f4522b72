/*
 * Fixed table of 14 camera-mode slots filled by index. addCameraMode silently ignores indexes
 * outside 0–13, and toString prints "null" for each empty slot.
 */
package com.cytevia.sportintf.structures;

public class CameraModes 
{
	public CameraMode[] cameraMode = new CameraMode[14];
	
	public CameraModes()
	{
	}
	
	public void addCameraMode(CameraMode cm, int cameraModeNum)
	{
		if ((cameraModeNum < 0) || (cameraModeNum >= 14))
			return;
		cameraMode[cameraModeNum] = cm;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 14; ++i)
		{
			b.append("CameraMode[" + i + "]:\n");
			b.append(String.valueOf(cameraMode[i]));
		}
		return b.toString();
	}

}
