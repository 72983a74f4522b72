package com.cytevia.localsettingsbase.SettingTypes;

import java.util.ArrayList;

public class ArrayStringSetting extends Setting<ArrayList<String>> {

    ArrayList<String> values = new ArrayList<>();
    /**
     * Returned by getValue when nothing is stored; the two-argument constructor makes it an empty
     * list.
     */
    ArrayList<String> defaultValues;

    public ArrayStringSetting(String dictName, String key) {
        super(dictName, key);
        defaultValues = new ArrayList<>();
    }

    public ArrayStringSetting(String dictName, String key, ArrayList<String> defValues) {
        super(dictName, key);
        defaultValues = defValues;
    }

    @Override
    public ArrayList<String> getValue() {
        // Falls back to defaultValues when no array is stored under this key.
        return settingsAccessor.getStringArrayValues(settingDict, settingKey, defaultValues);
    }

    @Override
    public void setValue(ArrayList<String> value) {
        settingsAccessor.setStringArrayValues(settingDict, settingKey, value);
        runValueChangeListeners(value);
    }

    @Override
    public ArrayList<String> getSettingDefault() {
        return defaultValues;
    }
}
