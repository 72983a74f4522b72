package com.cytevia.localsettingsbase.SettingTypes;

import com.cytevia.localsettingsbase.SettingType;

import java.io.Serializable;

public class StringSetting extends Setting<String> implements Serializable {
    private String settingDefault;

    public StringSetting(String settingDict, String settingKey, String settingDefault) {
        super(settingDict, settingKey);
        this.settingDefault = settingDefault;

        settingType = SettingType.String;
    }

    @Override
    public String getValue() {
        // settingDefault, which may be null, is returned when nothing is stored.
        return settingsAccessor.getStringValue(settingDict, settingKey, settingDefault);
    }

    @Override
    public void setValue(String value) {
        settingsAccessor.setStringValue(settingDict, settingKey, value);
        // Listeners run only after the value has been written.
        runValueChangeListeners(value);
    }

    @Override
    public String getSettingDefault() {
        return settingDefault;
    }
}
