/*
 * Ties each social account provider to a lowercase name and looks up a constant by that name.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum UserSocialAccount
{
	Facebook("facebook"), Twitter("twitter"), Google("google");

	private String name;

	private UserSocialAccount(String name)
	{
		this.name = name;
	}

	public String enumToString(UserSocialAccount enumValue)
	{
		return enumValue.toString();
	}

	/**
	 * Compares the name field, not the constant name, ignoring case; returns null when nothing
	 * matches.
	 */
	public static UserSocialAccount nameToEnum(String name)
	{
		for (UserSocialAccount e : values())
		{
			if (e.name.toLowerCase().equals(name.toLowerCase()))
				return e;
		}
		return null;
	}
}
