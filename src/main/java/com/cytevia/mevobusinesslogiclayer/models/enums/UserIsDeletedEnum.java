/*
 * Maps account status to an integer index from -1 to 1. indexToEnum turns an index back into its
 * constant and returns null for any other value, such as 2.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum UserIsDeletedEnum
{
	ACCOUNT_NOT_VERIFIED(-1), ACCOUNT_WORKING(0), ACCOUNT_DELETED(1);

	private int index;

	private UserIsDeletedEnum(int index)
	{
		this.index = index;
	}

	public static UserIsDeletedEnum indexToEnum(int index)
	{
		for (UserIsDeletedEnum uide : UserIsDeletedEnum.values())
		{
			if (uide.index == index)
				return uide;
		}
		return null;
	}

	public int getIndex()
	{
		return index;
	}
}
