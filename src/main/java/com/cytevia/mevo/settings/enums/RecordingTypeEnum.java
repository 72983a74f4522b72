package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

/**
 * These enum values represent different recording types
 */
public enum RecordingTypeEnum implements SettingValueEnum {
    Normal(App.getCtx().getString(R.string.normal)),
    /**
     * The constant name SlowMotion is what gets stored, while its label resource is slo_mo, so
     * stored and displayed text differ.
     */
    SlowMotion(App.getCtx().getString(R.string.slo_mo));

    private String description;

    RecordingTypeEnum(String description) {
        this.description = description;
    }

    /**
     * Gets the current string representation of the {@see RecordingTypeEnum} enum
     *
     * @return the current value of the {@see RecordingTypeEnum}
     */
    public String getDescription() {
        return description;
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
        // Only "Normal" and "SlowMotion" parse, and any other string throws
        // IllegalArgumentException.
        return RecordingTypeEnum.valueOf(innerValue);
    }


}
