/*
 * Left or Right placement setting that is stored by constant name through getValue and
 * fromInnerValue, with a localized description fetched once at class load.
 */
package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public enum DataPlacementHorizontalEnum implements SettingValueEnum {
    Left(App.getCtx().getString(R.string.left)),
    Right(App.getCtx().getString(R.string.right));

    private String description;

    DataPlacementHorizontalEnum(String description){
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
        // Case-sensitive, so only "Left" or "Right" parse; other text throws
        // IllegalArgumentException.
        return DataPlacementHorizontalEnum.valueOf(innerValue);
    }
}
