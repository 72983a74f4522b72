/*
 * Lists handedness with an English name and a localized label resource. Text is turned back into a
 * constant by its constant name or by either label, ignoring case.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.R;

public enum HandednessEnum
{
    RightHanded("Right", R.string.right),
    LeftHanded("Left", R.string.left);

    public final String displayName;
    public int displayNameId;

    private HandednessEnum(String displayName, int displayNameId)
    {
        this.displayName = displayName;
        this.displayNameId = displayNameId;
    }

    /**
     * Matches the constant name only: "lefthanded" gives LeftHanded, while "Left" returns null.
     */
    public static HandednessEnum stringToEnum(String s)
    {
        for (HandednessEnum he : HandednessEnum.values())
            if (he.toString().toLowerCase().equals(s.toLowerCase()))
                return he;
        return null;
    }

    /**
     * "left" matches the English name of LeftHanded in the first pass. Only a translated label
     * falls through to the second pass, which reads strings through DatabaseHelper's context.
     */
    public static HandednessEnum displayNameToEnum(String s)
    {
        for (HandednessEnum he : HandednessEnum.values())
            if (he.displayName.toLowerCase().equals(s.toLowerCase()))
                return he;

        for (HandednessEnum he : HandednessEnum.values())
            if (DatabaseHelper.getContext().getString(he.displayNameId).toLowerCase().equals(s.toLowerCase()))
                return he;
        return null;
    }

    public static String enumToString(HandednessEnum he)
    {
        return he.toString();
    }
}
