/*
 * A fixed CameraMode for each supported resolution; each T constant swaps the width and height of
 * its counterpart and has its own scales and offsets.
 */
package com.cytevia.x2elite.camera;

public enum VideoMode {
	VGA 	(new CameraMode(640,480,3.027271,3.15,	3.035712,17.6)),
	XGA 	(new CameraMode(1024,768,1.891186,3.07,	1.896240,17.5)),
	HD 		(new CameraMode(1280,720,1.514483,4.07,	1.516018,17.47)),
	FullHD 	(new CameraMode(1920,1080,1.010165,-2.15,1.012212,1.68)),
	VGAT	(new CameraMode(480,640,4.04732,6.21,	4.047795,15.64)),
	XGAT	(new CameraMode(768,1024,2.530899,6.06,	2.530928,15.66)),
	HDT		(new CameraMode(720,1280,2.021591,3.84,	2.022286,14.48)),
	FullHDT	(new CameraMode(1080,1920,1.000219,-1.8,1.000813,0.81));
	
	private CameraMode cameraMode;
	VideoMode(CameraMode cameraMode) {
		this.cameraMode = cameraMode;
	}
	/**
	 * Returns the shared instance, whose public fields can be changed, so any change is seen by
	 * every user of the constant.
	 */
	public CameraMode getCameraMode() {
		return cameraMode;
	}
}
