/*
 * Projects a point given in radar coordinates to a pixel in the camera image. radarToImage turns
 * the point by the radar's X and Z angles. It then moves the point into the camera frame by
 * subtracting the camera position and applying the rotation vector from CameraParams. Last it
 * applies a pinhole projection with the focal lengths, principal point and radial distortion. When
 * a CameraMode is given, the full-sensor pixel is rescaled into that mode's image.
 */
package com.cytevia.x2elite.camera;

/**
 * A class for helping to correlate the ball in projected image with radar's spherical coordinate system
 */
public class CameraMap {
	/**
	 * All zero, so the distortion factor in sphericalToCamera is exactly 1 and the projection is
	 * the ideal, undistorted one.
	 */
	private static final float[] emptyDistCoeffs = { 0, 0, 0, 0, 0, 0, 0, 0 };

	private static Vector3D sphericalToSpherical(Vector3D radarPositionVector,
											   double xAngle, double zAngle) {
		// Angles are in degrees and both are negated, and the X turn is applied before the Y turn;
		// swapping the order gives a different point for nonzero angles.
		return radarPositionVector.rotatedXDeg(-xAngle).rotatedYDeg(-zAngle);
	}

	private static Vector2D sphericalToCamera(Vector3D sphericalPoint,
			double fx, double fy, double cx, double cy, float[] distCoeffs) {
		// A point on or very near the camera plane would divide by almost zero, so it is mapped
		// straight to the principal point.
		if (Math.abs(sphericalPoint.z) < 0.00000012) {
			return new Vector2D(cx, cy);
		}
		Vector2D norm = new Vector2D(sphericalPoint.x / sphericalPoint.z,
				sphericalPoint.y / sphericalPoint.z);
		Vector2D disrtorted = new Vector2D();

		double length = norm.lenght();
        // factor = 1 + k0*r^2 + k1*r^4 on the radial length r of the normalized point; only the
        // first two coefficients are read. Example: k0=0.1, k1=0.01, r=0.5 gives 1 + 0.025 +
        // 0.000625 = 1.025625.
        double factor = distCoeffs[0] * sqr(length) + distCoeffs[1] * sqr(sqr(length)) + 1;

		disrtorted.x = norm.x * factor;
		disrtorted.y = norm.y * factor;
		return new Vector2D(disrtorted.x * fx + cx, disrtorted.y * fy + cy);
	}

	private static double sqr(double x) {
		return x * x;
	}

	private static Vector2D copyToSecondHalf(Vector2D originalIdeal,
			CameraMode mode, int imageWidth, int imageHeight) {
		Vector2D originalAdjusted = new Vector2D();
		// Removes the offset and scale, then recentres on the mode's own centre; the widths are
		// halved by integer division. Example: imageWidth 1920, mode width 640, xScale 3.027271,
		// xOffset 3.15 and x 960 give 320 + (0 - 3.15) / 3.027271 ≈ 318.96.
		originalAdjusted.x = mode.width / 2
				+ (((originalIdeal.x) - imageWidth / 2 - mode.xOffset) / mode.xScale);
		originalAdjusted.y = mode.height / 2
				+ (((originalIdeal.y) - imageHeight / 2 - mode.yOffset) / mode.yScale);
		return originalAdjusted;
	}

	private static Vector2D copyFromSecondHalf(Vector2D originalAdjusted,
			CameraMode mode, int imageWidth, int imageHeight) {
		Vector2D originalIdeal = new Vector2D();
		// Inverse of copyToSecondHalf: multiplies by the scale and adds the offset back around the
		// full-image centre.
		originalIdeal.x = imageWidth
				/ 2
				+ ((originalAdjusted.x - mode.width / 2) * mode.xScale + mode.xOffset);
		originalIdeal.y = imageHeight
				/ 2
				+ ((originalAdjusted.y - mode.height / 2) * mode.yScale + mode.yOffset);
		return originalIdeal;
	}

	public static Vector2D radarToImage(Vector3D sphereVec,
			CameraParams params, double xAngle, double zAngle, CameraMode mode) {
		Vector2D originalIdeal;
		{

			originalIdeal = new Vector2D();
			Vector3D spherical = sphericalToSpherical(sphereVec, xAngle, zAngle);
			Vector3D camera = spherical.
					subtract(params.cameraPosition).
					rotatedBy(params.rotation);
			Vector2D camV = sphericalToCamera(camera, params.fx, params.fy, params.cx, params.cy, emptyDistCoeffs);
			if (null != mode)
				camV = copyToSecondHalf(camV, mode, params.width, params.height);
			originalIdeal = camV;
		}

		// return here, if our original cell is outside the image plane
		if (originalIdeal.x < 0 || originalIdeal.x > (null != mode ? mode.width : params.width)
				|| originalIdeal.y < 0 || originalIdeal.y > (null != mode ? mode.height : params.height)) {
			// The ideal pass only decides this bounds test, which uses the mode size when a mode
			// is given and includes the edges, so a point that falls outside comes back without
			// distortion.
			return originalIdeal;
		}

		Vector2D originalActual;
		{
			originalActual = new Vector2D();
			Vector3D spherical = sphericalToSpherical(sphereVec, xAngle, zAngle);
			Vector3D camera = spherical.
					subtract(params.cameraPosition).
					rotatedBy(params.rotation);
			// Same transform as the first pass, except that the calibrated distortion coefficients
			// are used in place of zeros.
			Vector2D camV = sphericalToCamera(camera, params.fx, params.fy, params.cx, params.cy, params.distortionCoeffs);
			if (null != mode)
				camV = copyToSecondHalf(camV, mode, params.width, params.height);
			originalActual = camV;
		}
		return originalActual;
	}

}
