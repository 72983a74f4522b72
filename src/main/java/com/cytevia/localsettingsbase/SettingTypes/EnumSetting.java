package com.cytevia.localsettingsbase.SettingTypes;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stores an enum as a string. The constants come from the declaring class of the default.
 */
public class EnumSetting<T extends Enum<T> & SettingValueEnum<T>> extends Setting<T> implements Serializable {

    /**------------------------------------ Local Members --------------------------------------- */

    private T settingDefault;
    private T[] enumConstants;

    /**------------------------------------ Public/protected Methods --------------------------------------- */

    public EnumSetting(String settingDict, String settingKey, T settingDefault) {
        super(settingDict, settingKey);
        this.settingDefault = settingDefault;
        // Uses getDeclaringClass rather than getClass, so constants with their own bodies still
        // resolve to the enum type.
        enumConstants = settingDefault.getDeclaringClass().getEnumConstants();
    }

    /**
     * Maps every constant to its inner value. Iteration order is not the declaration order,
     * because this is a HashMap.
     */
    public HashMap<Enum<T>, String> getDisplayValues() {
        HashMap<Enum<T>, String> result = new HashMap<>();
        Enum<T>[] enums = settingDefault.getDeclaringClass().getEnumConstants();
        for (Enum<T> enumValue : enums) {
            result.put(enumValue, ((SettingValueEnum<T>)enumValue).getValue());
        }
        return result;
    }

    @Override
    public T getValue() {
        T result = null;
        // When nothing is stored, the default constant's name is read instead.
        String innerValue = settingsAccessor.getStringValue(this.settingDict, this.settingKey, this.settingDefault.toString());
        try {
            // The stored text is first tried as a constant name, then as an inner value. setValue
            // writes the inner value form.
            return Enum.valueOf(settingDefault.getDeclaringClass(), innerValue);
        } catch (IllegalArgumentException ex) {
            // Not a constant name, so try to convert it from the inner value representation
            result = settingDefault.fromInnerValue(innerValue);
        }
        return result;
    }

    @Override
    public void setValue(T value) {
        // Persists the constant's getValue() string, not its name().
        settingsAccessor.setStringValue(this.settingDict, this.settingKey, value.getValue());
        runValueChangeListeners(value);
    }

    public void setValue(int index) {
        // index is an ordinal. Anything outside 0 to count-1 throws
        // ArrayIndexOutOfBoundsException.
        this.setValue(enumConstants[index]);
    }

    public void setValue(String innerValue) {
        setValue(settingDefault.fromInnerValue(innerValue));
    }

    @Override
    public T getSettingDefault() {
        return settingDefault;
    }
}
