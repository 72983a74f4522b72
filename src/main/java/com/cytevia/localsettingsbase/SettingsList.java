/*
 * Supplies settings both as a tree rooted at one SettingsItem and as a map from SettingEnum to
 * Setting.
 */
package com.cytevia.localsettingsbase;

import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.SettingTypes.Setting;

import java.util.HashMap;

public interface SettingsList {
    SettingsItem getSettingsTree();
    HashMap<SettingEnum, Setting> getSettingsList();
}
