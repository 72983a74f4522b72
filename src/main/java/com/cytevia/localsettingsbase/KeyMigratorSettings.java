package com.cytevia.localsettingsbase;

import com.cytevia.localsettingsbase.Enums.SettingEnum;

/**
 * Key of the bookkeeping setting that KeyMigratorSettingsList registers for key migrations.
 */
public enum KeyMigratorSettings implements SettingEnum {
    LastExecutedMigration;

    @Override
    public String getName() {
        return toString();
    }
}
