package com.cytevia.localsettingsbase.SettingTypes;

import com.cytevia.localsettingsbase.SettingType;

import java.io.Serializable;

public class BooleanSetting extends Setting<Boolean> implements Serializable {

    private boolean settingDefault;

    public BooleanSetting(String settingDict, String settingKey, boolean settingDefault) {
        super(settingDict, settingKey);
        this.settingDefault = settingDefault;
        // Only BooleanSetting and StringSetting set settingType here; the other setting types
        // leave it unset.
        settingType = SettingType.Boolean;
    }

    @Override
    public Boolean getValue() {
        return settingsAccessor.getBooleanValue(settingDict, settingKey, settingDefault);
    }

    @Override
    public void setValue(Boolean value) {
        settingsAccessor.setBooleanValue(settingDict, settingKey, value);
        // Listeners run after the store has been written, so getValue inside a listener sees the
        // new value.
        runValueChangeListeners(value);
    }

    @Override
    public Boolean getSettingDefault() {
        return settingDefault;
    }
}
