/*
 * Gives each session parameter an index from 1 to 6 and converts between constants and their
 * names.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum SessionParametersEnum
{
	CURRENT_LANGUAGE(1), IS_SEALED(2), IS_LOCATION_SETUP(3), LATITUDE(4), LONGITUDE(5), LANGUAGE(6);

	private int index;

	private SessionParametersEnum(int index)
	{
		this.index = index;
	}

	/**
	 * This is an instance method. It compares toString() ignoring case and returns null when
	 * nothing matches.
	 */
	public SessionParametersEnum stringToEnum(String value)
	{
		for (SessionParametersEnum spe : SessionParametersEnum.values())
		{
			if (spe.toString().toLowerCase().equals(value.toLowerCase()))
			{
				return spe;
			}
		}

		return null;
	}

	public String enumToString(SessionParametersEnum spe)
	{
		return spe.toString();
	}
}
