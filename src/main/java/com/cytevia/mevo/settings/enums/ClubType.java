package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;

public enum ClubType implements SettingValueEnum {
    Driver,
    Wedge,
    Iron,
    Putter,
    /**
     * Fallback group, which ExtendedClubType.Unknown maps to. Hybrids in ExtendedClubType are
     * grouped under Iron rather than a type of their own.
     */
    Unknown;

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
        return ClubType.valueOf(innerValue);
    }
}
