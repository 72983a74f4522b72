/*
 * Gives each server state a fixed index from 0 to 3 and converts between constants and their
 * names.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum ServerStateEnum
{
	TO_SEND(0), TO_UPDATE(1), SYNCHRONIZED(2), NOT_SYNCHRONIZABLE(3);

	private int index;

	private ServerStateEnum(int serverStateIndex)
	{
		this.index = serverStateIndex;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Matches names ignoring case and returns null when nothing matches.
	 */
	public ServerStateEnum stringToEnum(String value)
	{
		for (ServerStateEnum sse : ServerStateEnum.values())
		{
			if (sse.toString().toLowerCase().equals(value.toLowerCase()))
			{
				return sse;
			}
		}

		return null;
	}

	public String enumToString(ServerStateEnum sse)
	{
		return sse.toString();
	}
}
