/*
 * Describes the throwing hand with a display name and a one-letter code, and parses text that may
 * be the display name, the code or the constant name.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum ThrowsEnum
{
	RightHanded("Right", "R"), LeftHanded("Left", "L");

	public final String wsName;
	public final String displayName;

	private ThrowsEnum(String displayName, String wsName)
	{
		this.displayName = displayName;
		this.wsName = wsName;
	}

	/**
	 * Tries display names first, then codes, then constant names, all ignoring case. So "l",
	 * "Left" and "lefthanded" each return LeftHanded, and null comes back when none matches.
	 */
	public static ThrowsEnum stringToEnum(String s)
	{
		for (ThrowsEnum te : values())
			if (te.displayName.toLowerCase().equals(s.toLowerCase()))
				return te;
		for (ThrowsEnum te : values())
			if (te.wsName.toLowerCase().equals(s.toLowerCase()))
				return te;
		for (ThrowsEnum te : values())
			if (te.name().toLowerCase().equals(s.toLowerCase()))
				return te;

		return null;
	}

	public static ThrowsEnum displayNameToEnum(String name)
	{
		for (ThrowsEnum e : values())
		{
			if (e.displayName.toLowerCase().equals(name.toLowerCase()))
				return e;
		}
		return null;
	}

	public static String enumToString(ThrowsEnum te)
	{
		return te.toString();
	}
}
