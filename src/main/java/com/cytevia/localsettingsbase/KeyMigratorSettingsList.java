/*
 * Registers the single integer setting that counts executed key migrations, stored under dict
 * setting_migrator and key last_executed_migration with default -1. Static accessors reach it
 * through the LocalSettingsFactory instance.
 */
package com.cytevia.localsettingsbase;

import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.SettingTypes.IntSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class KeyMigratorSettingsList implements SettingsList {

    @Override
    public HashMap<SettingEnum, Setting> getSettingsList() {

        HashMap<SettingEnum, Setting> set = new LinkedHashMap<>();

        SettingEnum settingEnum = KeyMigratorSettings.LastExecutedMigration;
        Setting setting = new IntSetting("setting_migrator", "last_executed_migration", -1);
        set.put(settingEnum, setting);
        return set;
    }

    public static int getLastExecutedMigration() {
        Setting setting = LocalSettingsFactory.getInstance().getSetting(KeyMigratorSettings.LastExecutedMigration);
        // The cast holds while this key maps to the IntSetting registered above.
        return (Integer)setting.getValue();
    }

    public static void setLastExecutedMigration(int value) {
        Setting setting = LocalSettingsFactory.getInstance().getSetting(KeyMigratorSettings.LastExecutedMigration);
        setting.setValue( value );
    }

    @Override
    public SettingsItem getSettingsTree() {
        // No tree, so this list adds nothing to the displayed settings tree.
        return null;
    }
}
