package com.cytevia.localsettingsbase.Enums;

public interface SettingValueEnum<T extends Enum<T>> {
    int ordinal();
    String getValue();
    /**
     * Maps a stored inner value back to its constant; EnumSetting.getValue depends on it.
     */
    T fromInnerValue(String value);
}
