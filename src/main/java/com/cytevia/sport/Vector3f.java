/*
 * A mutable three-float vector whose default constructor gives the origin.
 */
package com.cytevia.sport;

public class Vector3f
{
	public float X;
	public float Y;
	public float Z;
	
	public Vector3f()
	{
		X = 0;
		Y = 0;
		Z = 0;
	}
	
	public Vector3f(float x, float y, float z)
	{
		X = x;
		Y = y;
		Z = z;
	}

    @Override
    public String toString() {
        String result = "";

        // Parts are joined with no separator, so (1, 2, 3) prints "X:1.0Y:2.0Z:3.0".
        result += "X:" + X;
        result += "Y:" + Y;
        result += "Z:" + Z;

        return result;
    }
}
