/*
 * Represents batting sides, each with a display label and a one-letter code. Text can be turned
 * back into a constant by trying the constant name, then the label, then the code.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum BatsEnum
{
    Left("Left", "L"),
    Switch("Switch", "S"),
    Right("Right", "R");

    public final String displayName;
    public final String wsName;

    private BatsEnum(String displayName, String wsName)
    {
        this.displayName = displayName;
        this.wsName = wsName;
    }

    /**
     * Checks are case-insensitive and run in a fixed order, so "s" misses the first two passes and
     * matches Switch by its code. A null s throws NullPointerException when toLowerCase is called.
     */
    public static BatsEnum stringToEnum(String s)
    {
        BatsEnum[] values = BatsEnum.values();
        for (BatsEnum be : values)
            if (be.toString().toLowerCase().equals(s.toLowerCase()))
                return be;

        for (BatsEnum be : BatsEnum.values())
            if (be.displayName.toLowerCase().equals(s.toLowerCase()))
                return be;

        for (BatsEnum be : BatsEnum.values())
            if (be.wsName.toLowerCase().equals(s.toLowerCase()))
                return be;

        return null;
    }

    /**
     * Matches on the label alone, so the one-letter code "L" returns null here.
     */
    public static BatsEnum displayNameToEnum(String s)
    {
        for (BatsEnum be : BatsEnum.values())
            if (be.displayName.toLowerCase().equals(s.toLowerCase()))
                return be;

        return null;
    }

    public static String enumToString(BatsEnum be)
    {
        return be.toString();
    }
}
