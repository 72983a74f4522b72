package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;

/**
 * There is no display text here, since getValue() stores the constant names themselves. They must
 * match saved settings exactly, including case.
 */
public enum DetectionMode implements SettingValueEnum {
    Indoor,
    Outdoor,
    HitOnly,
    PitchOnly,
    Chipping;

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
        return DetectionMode.valueOf(innerValue);
    }
}
