/*
 * Gives each media parameter a fixed numeric index from 1 to 11 and converts between constants and
 * their names.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum MediaParametersEnum
{
	BYTE_SIZE(1), WIDTH(2), HEIGHT(3), RECORDING_FPS(4), ENCODING_FPS(5),
	VIDEO_SOURCE(6), IMPACT_TIME(7), PRE_TIME(8), POST_TIME(9),
	MIC_AUDIO_TRACK_ID(10), VIDEO_ORIENTATION(11);

	private int index;

	private MediaParametersEnum(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * This is an instance method, so it needs some constant to call it on. It compares names
	 * ignoring case and returns null when no name matches.
	 */
	public MediaParametersEnum stringToEnum(String value)
	{
		for (MediaParametersEnum mpe : MediaParametersEnum.values())
		{
			if (mpe.toString().toLowerCase().equals(value.toLowerCase()))
			{
				return mpe;
			}
		}

		return null;
	}

	public String enumToString(MediaParametersEnum mpe)
	{
		return mpe.toString();
	}
}
