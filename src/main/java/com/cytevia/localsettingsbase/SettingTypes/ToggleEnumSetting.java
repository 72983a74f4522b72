package com.cytevia.localsettingsbase.SettingTypes;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Enum setting with a display name id and one string id per value.
 */
public class ToggleEnumSetting<T extends Enum<T> & SettingValueEnum<T>> extends EnumSetting<T> implements Serializable {
    private int displayNameStringId;
    private HashMap<T, Integer> stringIdForValues;

    /**
     * The listener type is this class's own nested interface, separate from the one in
     * ComboboxSetting.
     */
    private ArrayList<ToggleEnumSetting.ComboboxSettingValueChangeListener<T>> listeners;

    public ToggleEnumSetting(String settingDict, String settingKey, T settingDefault, int displayNameStringId, HashMap<T, Integer> stringIdForValues) {
        super(settingDict, settingKey, settingDefault);
        if (displayNameStringId == 0) {
            throw new IllegalArgumentException("Diplay name string id value can't be 0.");
        }
        // A null or empty map is rejected at construction. Only the reference is kept.
        if (stringIdForValues == null || (stringIdForValues != null && stringIdForValues.size() == 0)) {
            throw new IllegalArgumentException("String id list for values is unproper (null or empty)");
        }
        this.displayNameStringId = displayNameStringId;
        this.stringIdForValues = stringIdForValues;

        listeners = new ArrayList<ToggleEnumSetting.ComboboxSettingValueChangeListener<T>>();
    }

    public HashMap<T, Integer> getStringIdForValues() {
        return stringIdForValues;
    }

    public int getDisplayNameStringId() {
        return displayNameStringId;
    }

    @Override
    public void setValue(T value) {
        // Writes and notifies only when the current inner value differs from the new one. value
        // must not be null.
        if (getValue().getValue() != value.getValue()) {
            super.setValue(value);
            for (ToggleEnumSetting.ComboboxSettingValueChangeListener<T> listener : listeners) {
                listener.onValueChange(value);
            }
        }
    }

    public void addOnChangeListener(ToggleEnumSetting.ComboboxSettingValueChangeListener<T> listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(ToggleEnumSetting.ComboboxSettingValueChangeListener<T> listener) {
        listeners.remove(listener);
    }

    public void clearOnChangeListeners(ToggleEnumSetting.ComboboxSettingValueChangeListener<T> listener) {
        listeners.clear();
    }

    public interface ComboboxSettingValueChangeListener<T> {
        void onValueChange(T newValue);
    }
}
