/*
 * Lists genders with a numeric id, an English name and a localized label resource. Lookups are
 * offered by constant name, by id, or by description.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.R;

public enum GenderEnum
{
    Male(1, "Male", R.string.male),
    Female(2, "Female", R.string.female);

    public final long id;
    public final String displayName;
    public final int displayNameId;

    private GenderEnum(long id, String displayName, int displayNameId)
    {
        this.id = id;
        this.displayName = displayName;
        this.displayNameId = displayNameId;
    }

    /**
     * Instance method that ignores case; a null s throws NullPointerException.
     */
    public GenderEnum stringToEnum(String s)
    {
        for (GenderEnum ge : GenderEnum.values())
            if (ge.toString().toLowerCase().equals(s.toLowerCase()))
                return ge;
        return null;
    }

    public String enumToString(GenderEnum ge)
    {
        return ge.toString();
    }

    /**
     * Only 1 and 2 match, giving Male and Female; any other id returns null.
     */
    public static GenderEnum idToEnum(long id)
    {
        for (GenderEnum ge : GenderEnum.values())
            if (ge.id == id)
                return ge;
        return null;
    }

    /**
     * Unlike stringToEnum, this match is case-sensitive: "Male" matches but "male" returns null
     * unless the localized label is exactly "male". The second loop needs DatabaseHelper's
     * context.
     */
    public static GenderEnum descriptionToEnum(String s)
    {
        for (GenderEnum ge : GenderEnum.values())
            if (ge.displayName.equals(s))
                return ge;

        for (GenderEnum ge : GenderEnum.values())
            if (DatabaseHelper.getContext().getString(ge.displayNameId).equals(s))
                return ge;
        return null;
    }
}
