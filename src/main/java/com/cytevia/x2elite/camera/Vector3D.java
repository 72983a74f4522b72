/*
 * Double-precision 3D vector math used by CameraMap. Each operation returns a new Vector3D and
 * leaves the receiver unchanged, except that rotatedBy may return the receiver itself. The axis
 * rotations take degrees, while rotatedBy takes a rotation vector whose length is in radians.
 */
package com.cytevia.x2elite.camera;

public class Vector3D {
	public double x;
	public double y;
	public double z;
	
	public Vector3D() { 
		x = 0;
		y = 0;
		z = 0;
	};
	public Vector3D(double vx, double vy, double vz) {
		x = vx; y = vy; z = vz;
	}
	public double length() {
		return Math.sqrt(x*x + y*y + z*z);
	}
	
	private Vector3D add(Vector3D v) {
		Vector3D r = new Vector3D();
		r.x = x + v.x;
		r.y = y + v.y;
		r.z = z + v.z;
		return r;
	}
	private Vector3D multiply(double a) {
		Vector3D r = new Vector3D();
		r.x = x*a;
		r.y = y*a;
		r.z = z*a;
		return r;
	}
	
	public Vector3D subtract(Vector3D v) {
		Vector3D r = new Vector3D();
		r.x = x - v.x;
		r.y = y - v.y;
		r.z = z - v.z;
		return r;
	}
	public Vector3D divide(double a) {
		Vector3D r = new Vector3D();
		r.x = x / a;
		r.y = y / a;
		r.z = z / a;
		return r;
	}
	
	/**
	 * Reads only a and b and ignores the receiver, so any instance can make the call; dot works
	 * the same way.
	 */
	public Vector3D cross(Vector3D a, Vector3D b) {
		Vector3D r = new Vector3D();
		r.x = a.y*b.z - a.z*b.y;
		r.y = a.z*b.x - a.x*b.z;
		r.z = a.x*b.y - a.y*b.x;
		return r;
	}
	
	public double dot(Vector3D a, Vector3D b) {
		return a.x*b.x + a.y*b.y + a.z*b.z;
	}
	
	public Vector3D rotatedXDeg(double angle) {
		Vector3D r = new Vector3D();
		angle = Math.toRadians(angle);
		r.x = x;
		r.y = y * Math.cos(angle) - z * Math.sin(angle);
		// Right-handed turn about X: (0, 1, 0) turned by 90 degrees becomes (0, 0, 1).
		r.z = y * Math.sin(angle) + z * Math.cos(angle);
		return r;
	}
	public Vector3D rotatedYDeg(double angle) {
		Vector3D r = new Vector3D();
		angle = Math.toRadians(angle);
		// About Y, (1, 0, 0) turned by 90 degrees becomes (0, 0, -1).
		r.x = z * Math.sin(angle) + x * Math.cos(angle);
		r.y = y;
		r.z = z * Math.cos(angle) - x * Math.sin(angle);
		return r;
	}
	public Vector3D rotatedZDeg(double angle) {
		Vector3D r = new Vector3D();
		angle = Math.toRadians(angle);
		r.x = x * Math.cos(angle) - y * Math.sin(angle);
		r.y = x * Math.sin(angle) + y * Math.cos(angle);
		r.z = z;
		return r;
	}
    // Rodrigues rotation: the vector's direction is the axis, its length the angle in radians
    public Vector3D rotatedBy(Vector3D rotationVector) {
        Vector3D translated = new Vector3D();
        double norm = rotationVector.length();
        // Avoids dividing by a near-zero length; such rotations return this same instance, not a
        // copy.
        if (norm < 0.00000012) {
            translated = this;
        } else {
            Vector3D u = rotationVector.divide(norm);

            double cosTeta = Math.cos(norm);
            double sinTeta = Math.sin(norm);

            // Builds v cos θ + (u × v) sin θ + u (u · v)(1 - cos θ), where u is the unit axis and
            // θ is the vector's length.
            translated = u.cross(u, this).multiply(sinTeta);
            translated = translated.add(u.multiply((1.0f-cosTeta)*u.dot(u,this)));
            translated = multiply(cosTeta).add(translated);
        }

        return translated;
    }		
}
