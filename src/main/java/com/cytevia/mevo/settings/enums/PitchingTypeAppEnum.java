package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;

/**
 * These enum values represent different pitch types
 */
public enum PitchingTypeAppEnum implements SettingValueEnum {
    Fastball,
    Sinker,
    Slider,
    Splitter,
    Cutter,
    Curveball,
    Changeup,
    Knuckleball,
    Other;


    /**
     * Maps by identical constant name. Returns null when PitchingTypeEnum has no constant of that
     * name, and a null type throws.
     */
    public static PitchingTypeEnum convertTypes(PitchingTypeAppEnum type) {
        for (PitchingTypeEnum t : PitchingTypeEnum.values()) {
            if (t.name().equals(type.name())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Case-insensitive name match, so "fastball" gives Fastball. Unmatched text gives null, and
     * null text throws.
     */
    public static PitchingTypeAppEnum stringToEnum(String typeString) {
        for (PitchingTypeAppEnum t : PitchingTypeAppEnum.values()) {
            if (t.name().toLowerCase().equals(typeString.toLowerCase())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns a string val of current object
     *
     * @return the current enum value as a string
     */
    @Override
    public String getValue() {
        return this.toString();
    }

    /**
     * Converts the string inner value to {@link Enum}
     *
     * @param innerValue the string val of the inner enum
     * @return the inner enum
     */
    @Override
    public Enum fromInnerValue(String innerValue) {
        return PitchingTypeAppEnum.valueOf(innerValue);
    }
}
