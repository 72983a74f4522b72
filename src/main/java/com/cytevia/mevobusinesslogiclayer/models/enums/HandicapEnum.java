/*
 * Lists golf handicaps from 36 down to +6, plus Professional and None. Each has a database value
 * and a display string, which differ only from Scratch onward. The id equals the declaration
 * position, from 0 to 44. Lookups fall back to hNone instead of returning null, and toString gives
 * the database value.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

import java.util.ArrayList;

public enum HandicapEnum
{
    h36(0, "36", "36"),
    h35(1, "35", "35"),
    h34(2, "34", "34"),
    h33(3, "33", "33"),
    h32(4, "32", "32"),
    h31(5, "31", "31"),
    h30(6, "30", "30"),
    h29(7, "29", "29"),
    h28(8, "28", "28"),
    h27(9, "27", "27"),
    h26(10, "26", "26"),
    h25(11, "25", "25"),
    h24(12, "24", "24"),
    h23(13, "23", "23"),
    h22(14, "22", "22"),
    h21(15, "21", "21"),
    h20(16, "20", "20"),
    h19(17, "19", "19"),
    h18(18, "18", "18"),
    h17(19, "17", "17"),
    h16(20, "16", "16"),
    h15(21, "15", "15"),
    h14(22, "14", "14"),
    h13(23, "13", "13"),
    h12(24, "12", "12"),
    h11(25, "11", "11"),
    h10(26, "10", "10"),
    h9(27, "9", "9"),
    h8(28, "8", "8"),
    h7(29, "7", "7"),
    h6(30, "6", "6"),
    h5(31, "5", "5"),
    h4(32, "4", "4"),
    h3(33, "3", "3"),
    h2(34, "2", "2"),
    h1(35, "1", "1"),
    hScratch(36, "0", "Scratch"),
    /**
     * A plus handicap is stored as a negative number: "+1" is shown but "-1" is saved.
     */
    hm1(37, "-1", "+1"),
    hm2(38, "-2", "+2"),
    hm3(39, "-3", "+3"),
    hm4(40, "-4", "+4"),
    hm5(41, "-5", "+5"),
    hm6(42, "-6", "+6"),
    hProfessional(43, "-99", "Professional"),
    hNone(44, "99", "None");


    public final long id;
    public final String stringValue;
    public final String databaseValue;

    /**
     * The constructor arguments are ordered database value, then display string, while the fields
     * are declared the other way round.
     */
    private HandicapEnum(long id, String databaseValue, String stringValue)
    {
        this.id = id;
        this.stringValue = stringValue;
        this.databaseValue = databaseValue;
    }

    public long getId()
    {
        return id;
    }

    /**
     * Display strings are tried before database values. "Scratch" and "0" both give hScratch, "+2"
     * and "-2" both give hm2, and null or unknown text gives hNone.
     */
    public static HandicapEnum stringToEnum(String s)
    {
        for (HandicapEnum he : HandicapEnum.values())
            if (he.getDisplayString().equals(s))
                return he;

        for (HandicapEnum he : HandicapEnum.values())
            if (he.getDatabseString().equals(s))
                return he;

        return HandicapEnum.hNone;
    }

    /**
     * Matches saved values only, so "Scratch" gives hNone here while "0" gives hScratch.
     */
    public static HandicapEnum dbStringToEnum(String s)
    {
        for (HandicapEnum he : HandicapEnum.values())
            if (he.getDatabseString().equals(s))
                return he;

        return HandicapEnum.hNone;
    }

    /**
     * Returning the database value means string concatenation and default formatting write values
     * such as "-99", not the display text.
     */
    @Override
    public String toString()
    {
        return getDatabseString();
    }

    public String getDisplayString()
    {
        return stringValue;
    }

    public String getDatabseString()
    {
        return databaseValue;
    }

    /**
     * Gives the 45 display strings in declaration order, so a picker's index equals each
     * constant's id.
     */
    public static String[] getPickerList()
    {
        String[] pickerList = new String[HandicapEnum.values().length];
        int index = 0;
        for (HandicapEnum he : HandicapEnum.values())
            pickerList[index++] = he.getDisplayString();

        return pickerList;
    }

    /**
     * Holds the same display strings as getPickerList, but in a growable list.
     */
    public static ArrayList<String> getStringList()
    {
        ArrayList<String> heList = new ArrayList<String>();
        HandicapEnum[] values = HandicapEnum.values();
        for (HandicapEnum he : values)
            heList.add(he.getDisplayString());
        return heList;
    }

    public static ArrayList<HandicapEnum> getObjectList()
    {
        ArrayList<HandicapEnum> heList = new ArrayList<HandicapEnum>();
        HandicapEnum[] values = HandicapEnum.values();
        for (HandicapEnum he : values)
            heList.add(he);
        return heList;
    }
}
