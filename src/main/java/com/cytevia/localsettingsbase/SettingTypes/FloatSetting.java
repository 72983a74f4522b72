package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

public class FloatSetting extends Setting<Float> implements Serializable {

    private float settingDefault;

    public FloatSetting(String settingDict, String settingKey, float settingDefault) {
        super(settingDict, settingKey);
        this.settingDefault = settingDefault;
    }

    @Override
    public Float getValue() {
        // settingDefault is returned when no float is stored under this key.
        return settingsAccessor.getFloatValue(settingDict, settingKey, settingDefault);
    }

    @Override
    public void setValue(Float value) {
        settingsAccessor.setFloatValue(settingDict, settingKey, value);
        // Listeners run only after the value has been written.
        runValueChangeListeners(value);
    }

    @Override
    public Float getSettingDefault() {
        return settingDefault;
    }
}
