package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

public class LongSetting extends Setting<Long> implements Serializable {

    private long settingDefault;

    public LongSetting(String settingDict, String settingKey, long settingDefault) {
        super(settingDict, settingKey);
        this.settingDefault = settingDefault;
    }

    @Override
    public Long getValue() {
        // settingDefault is returned when no long is stored under this key.
        return settingsAccessor.getLongValue(settingDict, settingKey, settingDefault);
    }

    @Override
    public void setValue(Long value) {
        settingsAccessor.setLongValue(settingDict, settingKey, value);
        // Listeners run only after the value has been written.
        runValueChangeListeners(value);
    }

    @Override
    public Long getSettingDefault() {
        return settingDefault;
    }
}
