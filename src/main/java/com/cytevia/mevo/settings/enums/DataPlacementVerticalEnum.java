/*
 * Bottom or Top placement setting that is stored by constant name through getValue and
 * fromInnerValue, with a localized description fetched once at class load.
 */
package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public enum DataPlacementVerticalEnum implements SettingValueEnum {
    Bottom(App.getCtx().getString(R.string.bottom)),
    Top(App.getCtx().getString(R.string.top));

    private String description;

    DataPlacementVerticalEnum(String description){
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
        // Case-sensitive, so only "Bottom" or "Top" parse; other text throws
        // IllegalArgumentException.
        return DataPlacementVerticalEnum.valueOf(innerValue);
    }
}
