package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

/**
 * Stored as "Manual" or "Auto". The labels are read once from App.getCtx() at class load, so they
 * do not follow later locale changes.
 */
public enum UploadToMyFS implements SettingValueEnum {
    Manual(App.getCtx().getString(R.string.manual)),
    Auto(App.getCtx().getString(R.string.auto));

    private String description;

    UploadToMyFS(String description) {
        this.description = description;
    }

    /**
     * Gets the current string representation of the {@see UploadToMyFS} enum
     *
     * @return the current value of the {@see UploadToMyFS}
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
        // Throws for any other string, including null.
        return UploadToMyFS.valueOf(innerValue);
    }
}
