/*
 * Decodes a camera calibration block from a big-endian byte array: image size, focal lengths,
 * principal point, eight distortion coefficients, camera position and a rotation vector. The
 * result feeds CameraMap.radarToImage, and the projection there reads only the first two
 * coefficients.
 */
package com.cytevia.x2elite.camera;

public class CameraParams {
	/**
	 * Equals 0xa5, where the last field that decode reads ends (rotation.z at 0xa0 plus five
	 * bytes).
	 */
	public static final int CAMERA_PARAMETERS_VERSION_0_LENGTH = 165;
	public double fx = 0, fy = 0;// Focal length, pixels
	public float[] distortionCoeffs = new float[8];
	public Vector3D cameraPosition = new Vector3D(); // position in the radar
														// coordinates.
	public Vector3D rotation = new Vector3D();
	public int width = 0, height = 0;
	public double cx = 0, cy = 0;

	private static int CINT16(byte[] bytes, int i) {
		return (bytes[i] & 0xFF) * 0x100 + (bytes[i + 1] & 0xFF);
	}

	private static int CINT24(byte[] bytes, int i) {
		return (bytes[i] & 0xFF) * 0x10000 + (bytes[i + 1] & 0xFF) * 0x100
				+ (bytes[i + 2] & 0xFF);
	}

	private static float CFLOAT40(byte[] bytes, int i) {
		int exp = CINT16(bytes, i);
		int value = CINT24(bytes, i + 2);
		return (float) (SignExtend24(value) * Math.pow(2,
				SignExtend16(exp) - 23));
	}

	// offset - is an offset to the start of CameraParams block
	public static CameraParams decode(byte[] bytes, int offset) {
		CameraParams params = new CameraParams();
		// Width and height are 16-bit here, unlike the 24-bit sizes in CameraMode.decode.
		params.width = CINT16(bytes, 0x47 + offset);
		params.height = CINT16(bytes, 0x49 + offset);
		params.fx = CFLOAT40(bytes, 0x4b + offset);
		params.fy = CFLOAT40(bytes, 0x50 + offset);
		params.cx = CFLOAT40(bytes, 0x55 + offset);
		params.cy = CFLOAT40(bytes, 0x5a + offset);
		for (int i = 0; i < 8; i++) {
			// The coefficients sit back to back at a 5-byte stride from 0x5f through 0x86, so
			// cameraPosition begins right after them at 0x87.
			params.distortionCoeffs[i] = CFLOAT40(bytes, 0x5f + offset + 5 * i);
		}
		params.cameraPosition.x = CFLOAT40(bytes, 0x87 + offset);
		params.cameraPosition.y = CFLOAT40(bytes, 0x8c + offset);
		params.cameraPosition.z = CFLOAT40(bytes, 0x91 + offset);
		params.rotation.x = CFLOAT40(bytes, 0x96 + offset);
		params.rotation.y = CFLOAT40(bytes, 0x9b + offset);
		params.rotation.z = CFLOAT40(bytes, 0xa0 + offset);

		return params;
	}

	public String ToString() {
		// Covers only focal lengths, principal point and size, not coefficients, position or
		// rotation.
		return "Fx: " + fx + "\nFy: " + fy + "\nCx: " + cx + "\nCy: " + cy
				+ "\nWidth: " + width + "\nHeight: " + height + "\n";
	}

	private static int SignExtend24(int value) {
		if ((value & 0x00800000) == 0x00800000) {
			return value - 0x1000000;
		} else {
			return value;
		}
	}

	private static int SignExtend16(int value) {
		if ((value & 0x8000) == 0x8000) {
			return value - 0x10000;
		} else {
			return value;
		}

	}
}
