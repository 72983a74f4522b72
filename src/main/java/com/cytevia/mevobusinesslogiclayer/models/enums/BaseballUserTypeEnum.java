/*
 * Lists the baseball user kinds and turns free text into one of them, ignoring case.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum BaseballUserTypeEnum
{
    Player,
    Coach,
    Scout;

    /**
     * A null input returns null at once; otherwise matching ignores case, so "coach" gives Coach
     * and an unmatched string gives null.
     */
    public static BaseballUserTypeEnum stringToEnum(String s){
        if(s == null)
            return null;
        BaseballUserTypeEnum[] values = BaseballUserTypeEnum.values();
        for(BaseballUserTypeEnum bute: values)
        {
            if(bute.name().toLowerCase().equals(s.toLowerCase()))
                return bute;
        }
        return null;
    }
}
