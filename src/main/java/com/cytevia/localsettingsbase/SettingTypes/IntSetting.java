package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

public class IntSetting extends Setting<Integer> implements Serializable {

    private int settingDefault;

    public IntSetting(String settingDict, String settingKey, int settingDefault) {
        super(settingDict, settingKey);
        this.settingDefault = settingDefault;
    }

    @Override
    public Integer getValue() {
        // settingDefault is returned when no int is stored under this key.
        return settingsAccessor.getIntValue(settingDict, settingKey, settingDefault);
    }

    @Override
    public void setValue(Integer value) {
        settingsAccessor.setIntValue(settingDict, settingKey, value);
        // Listeners run only after the value has been written.
        runValueChangeListeners(value);
    }

    @Override
    public Integer getSettingDefault() {
        return settingDefault;
    }
}
