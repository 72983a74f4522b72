package com.cytevia.localsettingsbase.Enums;

public interface SettingEnum {
    String getName();
}
