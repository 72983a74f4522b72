/*
 * Pairs each result type with a lowercase description and a short code read through
 * getWsDescription; for example, Video gives "video" and "MRV".
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum ResultTypeEnum
{
	Text("text", "MR"), Video("video", "MRV"), NoData("nodata", "MV");

	private String description;
	private String wsDescription;

	private ResultTypeEnum(String description, String wsDescription)
	{
		this.description = description;
		this.wsDescription = wsDescription;
	}

	public String getDescription()
	{
		return description;
	}

	public String getWsDescription()
	{
		return wsDescription;
	}
}
