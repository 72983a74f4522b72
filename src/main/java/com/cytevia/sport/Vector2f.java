/*
 * A mutable two-float vector whose default constructor gives the origin.
 */
package com.cytevia.sport;

public class Vector2f
{
	public float X;
	public float Y;
	
	public Vector2f()
	{
		X = 0;
		Y = 0;
	}
	
	public Vector2f(float x, float y)
	{
		X = x;
		Y = y;
	}

    @Override
    public String toString()
    {
        String result = "";
        // Each part starts with a space, so (1, 2) prints " X:1.0 Y:2.0".
        result += " X:" + X;
        result += " Y:" + Y;

        return result;
    }
}
