/*
 * Lists the broad golf club groups. Each has an id, a radar club type value and a string resource
 * for its label. Lookups match the constant name first and then the localized label, which
 * requires DatabaseHelper to hold a context.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.R;

public enum ClubTypeEnum
{
    /**
     * Iron and Hybrid share the radar value 1, so that value alone cannot tell them apart.
     */
    Wood(1, 0, R.string.wood),
    Iron(2, 1, R.string.iron),
    Hybrid(3, 1, R.string.hybrid),
    Wedge(4, 2, R.string.wedge),
    Putter(5, 3, R.string.putter);

    private int id;
    private int radarClubType;
    private int descriptionId;

    private ClubTypeEnum(int id, int radarClubType, int descriptionId)
    {
        this.id = id;
        this.radarClubType = radarClubType;
        this.descriptionId = descriptionId;
    }

    public int getId()
    {
        return id;
    }

    public int getRadarClubType()
    {
        return radarClubType;
    }

    public int getDescriptionId()
    {
        return descriptionId;
    }

    /**
     * This is an instance method, so a constant is needed to call it. The constant name is tried
     * first, then the localized label, both ignoring case. An unknown string returns null.
     */
    public ClubTypeEnum stringToEnum(String s)
    {
        for (ClubTypeEnum cte : ClubTypeEnum.values())
            if (cte.toString().toLowerCase().equals(s.toLowerCase()))
                return cte;

        for (ClubTypeEnum cte : ClubTypeEnum.values())
            if (DatabaseHelper.getContext().getString(cte.getDescriptionId()).toLowerCase().equals(s.toLowerCase()))
                return cte;

        return null;
    }

    public String enumToString(ClubTypeEnum cte)
    {
        return cte.toString();
    }
}
