package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

/**
 * Persisted through getValue() as "Front" or "Rear". The display text comes from resources once,
 * when the enum class is first initialized.
 */
public enum CameraEnum implements SettingValueEnum {
    Front(App.getCtx().getString(R.string.front)),
    Rear(App.getCtx().getString(R.string.rear));


    private String description;

    CameraEnum(String description){
        this.description = description;
    }

    /**
     * Gets the current string representation of the {@see CameraEnum} enum
     *
     * @return the current value of the {@see CameraEnum}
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
        // Case-sensitive, so "front" throws, and null throws too.
        return CameraEnum.valueOf(innerValue);
    }
}
