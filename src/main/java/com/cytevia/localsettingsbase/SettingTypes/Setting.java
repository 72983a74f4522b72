package com.cytevia.localsettingsbase.SettingTypes;

import com.cytevia.localsettingsbase.SettingType;
import com.cytevia.localsettingsbase.SettingsAccessor;
import com.cytevia.localsettingsbase.SettingsItem;

import java.util.ArrayList;

public abstract class Setting<T> extends SettingsItem
{
    /**------------------------------------ Local Members --------------------------------------- */
    protected SettingsAccessor settingsAccessor;

    protected String settingDict;
    protected String settingKey;
    SettingType settingType;

    /**
     * Raw type, so listeners of any value type can be added.
     */
    private ArrayList<OnValueChangeListener> onValueChangeListeners;

    /**------------------------------------ Public/protected Methods --------------------------------------- */

    /**
     * Constructor
     * @param settingDict name of dictionary where this setting is located
     * @param settingKey setting key
     */
    public Setting(String settingDict, String settingKey) {
        this.settingDict = settingDict;
        this.settingKey = settingKey;

        onValueChangeListeners = new ArrayList<OnValueChangeListener>();
    }

    public void setSettingsAccessor(SettingsAccessor accessor) {
        settingsAccessor = accessor;
    }

    public String getSettingKey() {
        return settingKey;
    }
    public String getSettingDict() {
        return settingDict;
    }

    public abstract T getValue();
    public abstract void setValue(T value);

    public abstract T getSettingDefault();

    public void addOnValueChangeListener(OnValueChangeListener listener) {
        onValueChangeListeners.add(listener);
    }

    public void removeOnValueChangeListener(OnValueChangeListener listener) {
        onValueChangeListeners.remove(listener);
    }

    protected void runValueChangeListeners(T newValue) {
        // Listeners run in the order they were added. Adding or removing a listener from inside
        // onValueChange may throw ConcurrentModificationException.
        for (OnValueChangeListener<T> listener : onValueChangeListeners) {
            listener.onValueChange(newValue);
        }
    }

    public void clearOnValueChangeListeners() {
        onValueChangeListeners.clear();
    }
}
