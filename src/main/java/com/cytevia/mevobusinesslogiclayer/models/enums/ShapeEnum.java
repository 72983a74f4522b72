/*
 * Lists four shape kinds and converts between constants and their names; parsing ignores case and
 * returns null on no match.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum ShapeEnum
{
	Line, Circle, Ellipse, Angle;

	public ShapeEnum stringToEnum(String value)
	{
		for (ShapeEnum rpe : ShapeEnum.values())
		{
			if (rpe.toString().toLowerCase().equals(value.toLowerCase()))
			{
				return rpe;
			}
		}

		return null;
	}

	public String enumToString(ShapeEnum rpe)
	{
		return rpe.toString();
	}
}
