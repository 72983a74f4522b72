/*
 * Converts club-type enums from the business-logic layer into the app's settings enums.
 * translateClubType merges several categories into fewer ones. translateExtendedClubType keeps
 * each listed club separate and maps it to the same-named settings constant. Both methods are
 * static and keep no state.
 */
package com.cytevia.mevo.utils;

import com.cytevia.mevo.settings.enums.ClubType;
import com.cytevia.mevo.settings.enums.ExtendedClubType;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

public class ClubHelper {

    public static ClubType translateClubType(ClubTypeEnum clubTypeEnum) {

        // Hybrid is grouped with Iron, so ClubTypeEnum.Hybrid becomes ClubType.Iron.
        if (clubTypeEnum == ClubTypeEnum.Iron || clubTypeEnum == ClubTypeEnum.Hybrid)
            return ClubType.Iron;
        else if (clubTypeEnum == ClubTypeEnum.Wedge)
            return ClubType.Wedge;
        else if (clubTypeEnum == ClubTypeEnum.Wood)
            return ClubType.Driver;
        else if (clubTypeEnum == ClubTypeEnum.Putter)
            return ClubType.Putter;
        else
            return null;
    }

    public static ExtendedClubType translateExtendedClubType(ExtendedClubTypeEnum extendedClubTypeEnum) {

        // Switching on a null enum throws NullPointerException, unlike translateClubType, which
        // returns null for null input.
        switch (extendedClubTypeEnum) {
            case Driver:
                return ExtendedClubType.Driver;
            case W3:
                return ExtendedClubType.W3;
            case W4:
                return ExtendedClubType.W4;
            case W5:
                return ExtendedClubType.W5;
            case W6:
                return ExtendedClubType.W6;
            case W7:
                return ExtendedClubType.W7;
            case Hybrid2:
                return ExtendedClubType.Hybrid2;
            case Hybrid3:
                return ExtendedClubType.Hybrid3;
            case Hybrid4:
                return ExtendedClubType.Hybrid4;
            case Hybrid5:
                return ExtendedClubType.Hybrid5;
            case I2:
                return ExtendedClubType.I2;
            case I3:
                return ExtendedClubType.I3;
            case I4:
                return ExtendedClubType.I4;
            case I5:
                return ExtendedClubType.I5;
            case I6:
                return ExtendedClubType.I6;
            case I7:
                return ExtendedClubType.I7;
            case I8:
                return ExtendedClubType.I8;
            case I9:
                return ExtendedClubType.I9;
            case PW:
                return ExtendedClubType.PW;
            case GW:
                return ExtendedClubType.GW;
            case SW:
                return ExtendedClubType.SW;
            case LW:
                return ExtendedClubType.LW;
            // Any constant not listed, for example one added to ExtendedClubTypeEnum later, maps
            // to Unknown instead of failing.
            default:
                return ExtendedClubType.Unknown;
        }
    }
}
