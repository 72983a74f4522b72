/*
 * Two-valued setting that is stored by its constant name through getValue and read back by
 * fromInnerValue, while getDescription gives localized text for display.
 */
package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public enum AutomaticBackFromReplayEnum implements SettingValueEnum {
    On(App.getCtx().getString(R.string.on)),
    Off(App.getCtx().getString(R.string.off));


    private String description;

    AutomaticBackFromReplayEnum(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getValue() {
        return this.toString();
    }

    @Override
    public Enum fromInnerValue(String innerValue) {
        // Only the exact names "On" and "Off" parse; any other text throws
        // IllegalArgumentException.
        return AutomaticBackFromReplayEnum.valueOf(innerValue);
    }


}
