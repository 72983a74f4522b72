/*
 * Central registry that maps setting enum constants to Setting objects and gathers the display
 * tree from each registered SettingsList. Registering a list attaches the shared SettingsAccessor
 * to each of its settings and then replays pending key migrations, so values stored under old keys
 * can move into the newly added settings. Typed getters cast whatever the enum maps to, and the
 * string setters parse text according to the setting's concrete class. Migration progress is an
 * ordinary registered setting, stored through the same accessor.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;

import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.SettingTypes.BooleanSetting;
import com.cytevia.localsettingsbase.SettingTypes.EnumSetting;
import com.cytevia.localsettingsbase.SettingTypes.FloatSetting;
import com.cytevia.localsettingsbase.SettingTypes.IntSetting;
import com.cytevia.localsettingsbase.SettingTypes.LongSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingTypes.StringSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalSettings {

    private SettingsAccessor accessor;
    /**
     * Kept in registration order. A later list that reuses an enum constant replaces the earlier
     * Setting while keeping its position.
     */
    private HashMap<SettingEnum, Setting> settingsList;
    /**
     * One root per registered list that returned a non-null tree, in registration order.
     */
    private ArrayList<SettingsItem> settingsTree;

    public LocalSettings(Context context)
    {
        this( new SettingsAccessor(context));
    }

    /**
     * The migrator list is added first, because runSettingMigrations reads LastExecutedMigration
     * through getSetting, which throws for keys not yet registered.
     */
    public LocalSettings(SettingsAccessor accessor) {
        this.accessor = accessor;
        settingsList = new LinkedHashMap<SettingEnum, Setting>();
        settingsTree = new ArrayList<>();
        addSettingsSet( new KeyMigratorSettingsList() );
    }

    private void addToSettingTree(SettingsItem settingsItem) {
        settingsTree.add(settingsItem);
    }

    private void addSettingsToList(HashMap<SettingEnum, ? extends Setting> newSettingsList) {
        settingsList.putAll(newSettingsList);
        for( Setting setting: newSettingsList.values() ) {
            // Settings get the accessor only here, when their list is registered.
            setting.setSettingsAccessor( accessor );
        }
    }

    public boolean getSettingValueAsBoolean(SettingEnum settingEnum) {
        // A key mapped to another setting type fails this cast with ClassCastException; an unknown
        // key fails earlier, in getSetting.
        BooleanSetting setting = (BooleanSetting) getSetting(settingEnum);
        return setting.getValue();
    }

    public int getSettingValueAsInt(SettingEnum settingEnum) {
        IntSetting setting = (IntSetting) getSetting(settingEnum);
        return setting.getValue();
    }

    public long getSettingValueAsLong(SettingEnum settingEnum){
        LongSetting setting = (LongSetting)getSetting(settingEnum);
        return setting.getValue();
    }

    public float getSettingValueAsFloat(SettingEnum settingEnum) {
        FloatSetting settings = (FloatSetting)getSetting(settingEnum);
        return settings.getValue();
    }

    public void setSettingValue(SettingEnum settingEnum, Object value) {
        getSetting(settingEnum).setValue(value);
    }

    public void addSettingsSet(SettingsList settingsList) {
        if (settingsList == null) {
            throw new NullPointerException("SettingsList can't be null.");
        }

        SettingsItem settingTree = settingsList.getSettingsTree();

        if (settingTree != null) {
            addToSettingTree(settingTree);
        }

        // The tree is added before the settings, and both are in place before migrations run, so a
        // migration can target any setting in this list.
        addSettingsToList(settingsList.getSettingsList());
        // Migrations wait for the sets that hold their target settings.
        runSettingMigrations();
    }

    public Setting getSetting(SettingEnum settingEnum) {
        if (!settingsList.containsKey(settingEnum)) {
            throw new IllegalArgumentException("Setting " + settingEnum.getClass().getName() +
                    "." + settingEnum.toString() + " not found. " + "All needed settings added before use?");
        }

        return settingsList.get(settingEnum);
    }

    public List<Setting> searchSetting(String key) {
        ArrayList<Setting> settingList = new ArrayList<>();
        // A linear scan over every registered setting. The same key in several dicts yields
        // several matches, and no match yields an empty list.
        for (Setting setting : settingsList.values()) {
            if (setting.getSettingKey().equals(key)) {
                settingList.add(setting);
            }
        }

        return settingList;
    }

    public Setting searchSetting(String dict, String key) {
        // Returns the first match in registration order whose dict equals the given one, or null
        // when none does.
        for (Setting setting : searchSetting(key)) {
            if (setting.getSettingDict().equals(dict)) {
                return setting;
            }
        }

        return null;
    }

    public void setValueFromString(SettingEnum settingEnum, String value) {
        Setting setting = getSetting(settingEnum);
        setValueFromString(setting, value);
    }

    public void setValueFromString(Setting setting, String value) {
        // Types are tried in this order, and any other type is ignored. Boolean.valueOf yields
        // true only for true in any letter case, so yes becomes false. The numeric parsers throw
        // NumberFormatException on text such as 1.5 for an int.
        if (setting instanceof BooleanSetting) {
            ((BooleanSetting) setting).setValue(Boolean.valueOf(value));
        } else if (setting instanceof EnumSetting) {
            ((EnumSetting) setting).setValue(value);
        } else if (setting instanceof FloatSetting) {
            ((FloatSetting) setting).setValue(Float.valueOf(value));
        } else if (setting instanceof IntSetting) {
            ((IntSetting) setting).setValue(Integer.valueOf(value));
        } else if (setting instanceof LongSetting) {
            ((LongSetting) setting).setValue(Long.valueOf(value));
        } else if (setting instanceof StringSetting) {
            ((StringSetting) setting).setValue(value);
        }
    }

    public ArrayList<SettingsItem> getSettingsTree() {
        return settingsTree;
    }

    public void restoreDefaults(Class<? extends SettingEnum> enumClass) {
        for (Map.Entry<SettingEnum, Setting> entry : settingsList.entrySet()) {
            // Matches by the key's class, so passing MyEnum.class resets every MyEnum setting to
            // its default and leaves other enums' settings unchanged.
            if (enumClass.isInstance(entry.getKey())) {
                entry.getValue().setValue(entry.getValue().getSettingDefault());
            }
        }
    }

    private void runSettingMigrations() {

         // -1 on first run, the default registered for this key.
         int prevMigration = (Integer) getSetting(KeyMigratorSettings.LastExecutedMigration).getValue();

        // Pairs old keys with new keys; the pairs are applied in the map's insertion order.
        LinkedHashMap<SettingKeyEntry, SettingKeyEntry> migrations = SettingKeyMigrator.getMigrations(prevMigration);

        // already migrated?
        if (migrations.isEmpty())
            return;

        // i counts every entry, so the counter advances by the number of migrations. With -1
        // stored and three migrations returned, all completing, 2 is stored.
        int i = 0;
        boolean pending = false;
        // migrate settings
        for (Map.Entry<SettingKeyEntry, SettingKeyEntry> migration : migrations.entrySet()) {
            // Every entry is tried even after one is pending. Entries already moved have had their
            // old value removed, so a later rerun finds nothing stored for them and counts them as
            // done.
            pending |= !moveSettingValue(migration.getKey(), migration.getValue());
            i++;
        }

        // a stored old value whose target is not registered yet waits for a later settings set
        if (pending)
            return;

        // set the last migrated number
        getSetting(KeyMigratorSettings.LastExecutedMigration).setValue(prevMigration + i);
    }

    /**
     * The old value is removed only after being copied into a registered setting. If the old key
     * has no stored value or no target is registered, nothing changes; the latter returns false.
     */
    private boolean moveSettingValue(SettingKeyEntry oldSetting, SettingKeyEntry migratedSetting) {
        // The raw stored object for the old dict and key; null means nothing is stored there.
        Object obj = accessor.getSettingObjValue(oldSetting.dict, oldSetting.key);

        if (obj != null) {
            Setting setting = searchSetting(migratedSetting.dict, migratedSetting.key);
            if (setting == null)
                return false;
            setting.setValue(obj);
            accessor.removeSetting(oldSetting.dict, oldSetting.key);
        }
        return true;
    }

}
