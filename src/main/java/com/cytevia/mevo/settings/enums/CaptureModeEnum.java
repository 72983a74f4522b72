package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public enum CaptureModeEnum implements SettingValueEnum {
    /**
     * Labels are fixed on first load of the enum, so a later locale change does not update
     * getDescription().
     */
    Video(App.getCtx().getString(R.string.video)),
    Data(App.getCtx().getString(R.string.data));

    private String description;

    CaptureModeEnum(String description){
        this.description = description;
    }

    /**
     * Gets the current string representation of the {@see CaptureModeEnum} enum
     *
     * @return the current value of the {@see CaptureModeEnum}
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
        // Takes the name "Video" or "Data". Anything else, including the localized label, throws
        // IllegalArgumentException.
        return CaptureModeEnum.valueOf(innerValue);
    }
}
