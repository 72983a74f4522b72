/*
 * Lists specific golf clubs, each mapped to its broad ClubTypeEnum group, a radar club type value,
 * a localized label resource and a fixed English description. For every constant, radarClubType
 * equals id minus 2: Unknown is 1 and -1, LW is 23 and 21. Unknown has no group, so any code
 * reading the group must allow for null. Text lookups use the app context that DatabaseHelper
 * holds. getListClubByClubType filters the constants by group, keeping declaration order.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.R;

import java.util.ArrayList;

public enum ExtendedClubTypeEnum
{
    /**
     * Unknown's group is null, so getListClubByClubType never returns it.
     */
    Unknown(1, -1, null, R.string.unknown, "Unknown"),
    Driver(2, 0, ClubTypeEnum.Wood, R.string.club_driver, "Driver"),
    W3(3, 1, ClubTypeEnum.Wood, R.string.club_3w, "3 Wood"),
    W4(4, 2, ClubTypeEnum.Wood, R.string.club_4w, "4 Wood"),
    W5(5, 3, ClubTypeEnum.Wood, R.string.club_5w, "5 Wood"),
    W6(6, 4, ClubTypeEnum.Wood, R.string.club_6w, "6 Wood"),
    W7(7, 5, ClubTypeEnum.Wood, R.string.club_7w, "7 Wood"),
    Hybrid2(8, 6, ClubTypeEnum.Hybrid, R.string.club_2_hybrid, "2 Hybrid"),
    Hybrid3(9, 7, ClubTypeEnum.Hybrid, R.string.club_3_hybrid, "3 Hybrid"),
    Hybrid4(10, 8, ClubTypeEnum.Hybrid, R.string.club_4_hybrid, "4 Hybrid"),
    Hybrid5(11, 9, ClubTypeEnum.Hybrid, R.string.club_5_hybrid, "5 Hybrid"),
    I2(12, 10, ClubTypeEnum.Iron, R.string.club_2i, "2 Iron"),
    I3(13, 11, ClubTypeEnum.Iron, R.string.club_3i, "3 Iron"),
    I4(14, 12, ClubTypeEnum.Iron, R.string.club_4i, "4 Iron"),
    I5(15, 13, ClubTypeEnum.Iron, R.string.club_5i, "5 Iron"),
    I6(16, 14, ClubTypeEnum.Iron, R.string.club_6i, "6 Iron"),
    I7(17, 15, ClubTypeEnum.Iron, R.string.club_7i, "7 Iron"),
    I8(18, 16, ClubTypeEnum.Iron, R.string.club_8i, "8 Iron"),
    I9(19, 17, ClubTypeEnum.Iron, R.string.club_9i, "9 Iron"),
    PW(20, 18, ClubTypeEnum.Wedge, R.string.club_pw, "Pitching Wedge"),
    GW(21, 19, ClubTypeEnum.Wedge, R.string.club_gw, "Gap Wedge"),
    SW(22, 20, ClubTypeEnum.Wedge, R.string.club_sw, "Sand Wedge"),
    LW(23, 21, ClubTypeEnum.Wedge, R.string.club_lw, "Lob Wedge");

    private int id;
    private int radarClubType;
    private ClubTypeEnum simpleClubType;
    private int descriptionId;
    /**
     * English text such as "Pitching Wedge", kept apart from the localized label so it stays the
     * same in every locale.
     */
    private String wsDescription;

    private ExtendedClubTypeEnum(int id, int radarClubType, ClubTypeEnum simpleClubType, int descriptionId, String wsDescription)
    {
        this.id = id;
        this.radarClubType = radarClubType;
        this.simpleClubType = simpleClubType;
        this.descriptionId = descriptionId;
        this.wsDescription = wsDescription;
    }

    public int getId()
    {
        return id;
    }

    public int getRadarClubType()
    {
        return radarClubType;
    }

    public ClubTypeEnum getSimpleClubType()
    {
        return simpleClubType;
    }

    public int getDescriptionId()
    {
        return descriptionId;
    }

    public String getWsDescription()
    {
        return wsDescription;
    }

    /**
     * Tries the localized label first and the constant name second, both ignoring case. This means
     * a label equal to another constant's name wins. A null s throws NullPointerException; an
     * unmatched string returns null.
     */
    public static ExtendedClubTypeEnum stringToEnum(String s)
    {
        for (ExtendedClubTypeEnum ecte : ExtendedClubTypeEnum.values())
        {
            if (DatabaseHelper.getContext().getString(ecte.getDescriptionId()).toLowerCase().equals(s.toLowerCase()))
                return ecte;
        }

        for (ExtendedClubTypeEnum ecte : ExtendedClubTypeEnum.values())
        {
            if (ecte.toString().toLowerCase().equals(s.toLowerCase()))
                return ecte;
        }

        return null;
    }

    public String enumToString(ExtendedClubTypeEnum ecte)
    {
        return ecte.toString();
    }

    /**
     * Keeps declaration order: Iron gives I2 through I9 (eight items) and Wood gives Driver then
     * W3 to W7. A null cte returns an empty list because of the null check.
     */
    public static ArrayList<ExtendedClubTypeEnum> getListClubByClubType(ClubTypeEnum cte)
    {
        ArrayList<ExtendedClubTypeEnum> list = new ArrayList<ExtendedClubTypeEnum>();
        ExtendedClubTypeEnum[] values = ExtendedClubTypeEnum.values();
        for (ExtendedClubTypeEnum ecte : values)
            if (ecte.getSimpleClubType() != null && ecte.getSimpleClubType() == cte)
                list.add(ecte);
        return list;
    }
}
