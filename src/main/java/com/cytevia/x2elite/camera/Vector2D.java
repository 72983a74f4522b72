package com.cytevia.x2elite.camera;

/**
 * Mutable 2-D value with public fields, the image-plane counterpart of Vector3D.
 */
public class Vector2D {
	public double x;
	public double y;

	public Vector2D() {
		x = 0;
		y = 0;
	}
	public Vector2D(double vx, double vy) {
		x = vx; y = vy;
	}
	public double lenght() {
		return Math.sqrt(x*x + y*y);
	}
}
