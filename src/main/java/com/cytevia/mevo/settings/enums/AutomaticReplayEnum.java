package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

/**
 * These enum values represent possible states of the automatic replay setting
 */
public enum AutomaticReplayEnum implements SettingValueEnum {
    /**
     * Labels are read from App.getCtx() during class initialization, so that context must exist
     * before first use, and the text stays in that locale.
     */
    On(App.getCtx().getString(R.string.on)),
    Off(App.getCtx().getString(R.string.off));


    private String description;

    AutomaticReplayEnum(String description){
        this.description = description;
    }

    /**
     * Gets the current string representation of the {@see AutomaticReplayEnum} enum
     *
     * @return the current value of the {@see AutomaticReplayEnum}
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
        // Throws IllegalArgumentException for any string other than On or Off.
        return AutomaticReplayEnum.valueOf(innerValue);
    }
}
