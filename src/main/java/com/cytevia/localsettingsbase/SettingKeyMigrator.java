/*
 * Translates an old (dictionary, key) location of a stored setting into its current one, using a
 * static old-to-new table that the first call to either public method builds. getLatestDictKey
 * scans the table and follows chains of moves recursively, and getMigrations copies entries out
 * depending on a database version. SettingKeyEntry defines no equals or hashCode, so entries are
 * matched by comparing fields in a linear scan rather than by map lookup.
 */
package com.cytevia.localsettingsbase;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/*
 * Works like a git commit making a chain or trailing record of all changes made to key and dictionary.
 * If a version or versions are requested, we scan to list and submit the appropriate changes.
 */
public class SettingKeyMigrator {
    /**
     * Stays null until populateMigrations runs, which is what the null checks in both public
     * methods test.
     */
    public  static  LinkedHashMap<SettingKeyEntry, SettingKeyEntry> migrations = null;
    /**
     * Builds a new table on each call. The scan stops at the first match, so if two entries had
     * the same dict and key, only the earlier one would ever be used.
     */
    private static void populateMigrations(){
        migrations = new LinkedHashMap<>();

        //dict                         key
        // Added all to focus band dictionary
        migrations.put(new SettingKeyEntry(null, "focus_band_pre_record_time"), new SettingKeyEntry("focus_band", "focus_band_pre_record_time"));
        // Each focus band setting appears twice, once with a null dict and once with "none", and
        // both map to dict focus_band.
        migrations.put(new SettingKeyEntry("none", "focus_band_pre_record_time"), new SettingKeyEntry("focus_band", "focus_band_pre_record_time"));

        migrations.put(new SettingKeyEntry(null, "focus_band_post_record_time"), new SettingKeyEntry("focus_band", "focus_band_post_record_time"));
        migrations.put(new SettingKeyEntry("none", "focus_band_post_record_time"), new SettingKeyEntry("focus_band", "focus_band_post_record_time"));

        migrations.put(new SettingKeyEntry(null, "focus_band_base_line"), new SettingKeyEntry("focus_band", "focus_band_base_line"));
        migrations.put(new SettingKeyEntry("none", "focus_band_base_line"), new SettingKeyEntry("focus_band", "focus_band_base_line"));

        migrations.put(new SettingKeyEntry(null, "focus_band_gaze"), new SettingKeyEntry("focus_band", "focus_band_gaze"));
        migrations.put(new SettingKeyEntry("none", "focus_band_gaze"), new SettingKeyEntry("focus_band", "focus_band_gaze"));

        migrations.put(new SettingKeyEntry(null, "focus_band_show_quiet_eye"), new SettingKeyEntry("focus_band", "focus_band_show_quiet_eye"));
        migrations.put(new SettingKeyEntry("none", "focus_band_show_quiet_eye"), new SettingKeyEntry("focus_band", "focus_band_show_quiet_eye"));

        migrations.put(new SettingKeyEntry(null, "focus_band_auto_connect"), new SettingKeyEntry("focus_band", "focus_band_auto_connect"));
        migrations.put(new SettingKeyEntry("none", "focus_band_auto_connect"), new SettingKeyEntry("focus_band", "focus_band_auto_connect"));

        migrations.put(new SettingKeyEntry(null, "focus_band_sounds"), new SettingKeyEntry("focus_band", "focus_band_sounds"));
        migrations.put(new SettingKeyEntry("none", "focus_band_sounds"), new SettingKeyEntry("focus_band", "focus_band_sounds"));

        migrations.put(new SettingKeyEntry(null, "focus_band_swimming_view_x"), new SettingKeyEntry("focus_band", "focus_band_swimming_view_x"));
        migrations.put(new SettingKeyEntry("none", "focus_band_swimming_view_x"), new SettingKeyEntry("focus_band", "focus_band_swimming_view_x"));

        migrations.put(new SettingKeyEntry(null, "focus_band_swimming_view_y"), new SettingKeyEntry("focus_band", "focus_band_swimming_view_y"));
        migrations.put(new SettingKeyEntry("none", "focus_band_swimming_view_y"), new SettingKeyEntry("focus_band", "focus_band_swimming_view_y"));

        // Detection mode moved from account_settings to connection_settings.
        migrations.put(new SettingKeyEntry("account_settings", "detection_mode"), new SettingKeyEntry("connection_settings", "detection_mode"));

    }

    /**
     * Returns the current location, or a new entry holding the arguments unchanged when no move is
     * recorded. Example: (null, "focus_band_gaze") matches an entry whose target is (focus_band,
     * focus_band_gaze); that target has no entry of its own, so the target is returned. The table
     * must hold no cycle, or the recursion never ends.
     */
    public static SettingKeyEntry getLatestDictKey(String dictionary, String key){
        if(migrations == null)
            populateMigrations();

        for (Map.Entry<SettingKeyEntry, SettingKeyEntry> entry : migrations.entrySet()) {
            SettingKeyEntry current = entry.getKey();
            // Objects.equals lets a null dictionary match the null-dict entries. A null key
            // matches nothing and falls through to the final return.
            if(Objects.equals(current.dict, dictionary) && current.key.equals(key)) {
                SettingKeyEntry next = entry.getValue();
                // If the target has itself moved, latest is further along the chain; otherwise
                // latest is a fresh entry with the same fields as next.
                SettingKeyEntry latest = getLatestDictKey(next.dict, next.key);
                // Requires every target to have a non-null dict.
                if (next.key.equals(latest.key) && next.dict.equals(latest.dict))
                    return next;
                else
                    return latest;
            }
        }

        return new SettingKeyEntry(dictionary, key);
    }
    /**
     * Returns a new map that shares the table's entry objects: all 19 entries in insertion order
     * for a negative dbVersion, such as -1, and an empty map for 0 or any higher value.
     */
    public static LinkedHashMap<SettingKeyEntry, SettingKeyEntry> getMigrations(int dbVersion){
        if(migrations == null)
            populateMigrations();
        LinkedHashMap<SettingKeyEntry, SettingKeyEntry> mp = new LinkedHashMap<>();
        for (Map.Entry<SettingKeyEntry, SettingKeyEntry> entry : migrations.entrySet()) {
            if(dbVersion < 0)
                mp.put(entry.getKey(), entry.getValue());
        }

        return mp;
    }
}
