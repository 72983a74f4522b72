/*
 * Tests LocalSettingsFactory with a set of eight typed settings spread over three
 * SharedPreferences files. The first test sets a value for every type and checks that listeners
 * hear each new value, that the values land under their keys in the named file, that they survive
 * a rebuilt factory, and that restoreDefaults puts the constructor defaults back. The second test
 * plants a boolean in the "none" file and checks that startup moves it to its setting's file once,
 * and leaves a later stray copy alone. startSettings sets the factory up and adds the set again on
 * each call, which is how a restart is imitated.
 */
package com.cytevia.localsettingsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.localsettingsbase.SettingTypes.ArrayStringSetting;
import com.cytevia.localsettingsbase.SettingTypes.BooleanSetting;
import com.cytevia.localsettingsbase.SettingTypes.EnumSetting;
import com.cytevia.localsettingsbase.SettingTypes.FloatSetting;
import com.cytevia.localsettingsbase.SettingTypes.IntSetting;
import com.cytevia.localsettingsbase.SettingTypes.LongSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingTypes.StringSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** Typed settings and key migration through LocalSettingsFactory, as the app sets them up. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {

    /**
     * Keys for the test settings; getName returns the constant's own name.
     */
    enum Key implements SettingEnum {
        Flag, Count, Ratio, Stamp, Name, Mode, Tags, Gaze;

        @Override
        public String getName() {
            return toString();
        }
    }

    /** Stored by its inner value, which differs from the constant's name. */
    enum Place implements SettingValueEnum<Place> {
        Indoor("in"), Outdoor("out");

        private final String value;

        Place(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public Place fromInnerValue(String innerValue) {
            // Any stored text other than "out" reads back as Indoor, so "in", or an unknown value,
            // gives Indoor.
            return innerValue.equals("out") ? Outdoor : Indoor;
        }
    }

    static class TestSettings implements SettingsList {
        @Override
        public SettingsItem getSettingsTree() {
            // Neither test uses a settings tree, only the flat list.
            return null;
        }

        @Override
        public HashMap<SettingEnum, Setting> getSettingsList() {
            // LinkedHashMap keeps the settings in insertion order, while the interface still
            // requires the declared type HashMap.
            HashMap<SettingEnum, Setting> set = new LinkedHashMap<>();
            // Arguments are preference file name, key and default; the asserts below read "count"
            // from the "test_general" file.
            set.put(Key.Flag, new BooleanSetting("test_general", "flag", false));
            set.put(Key.Count, new IntSetting("test_general", "count", 3));
            set.put(Key.Ratio, new FloatSetting("test_general", "ratio", 0.5f));
            set.put(Key.Stamp, new LongSetting("test_radar", "stamp", 7L));
            set.put(Key.Name, new StringSetting("test_radar", "name", "none"));
            set.put(Key.Mode, new EnumSetting<>("test_radar", "mode", Place.Indoor));
            // The default list is copied into a fresh ArrayList.
            set.put(Key.Tags, new ArrayStringSetting("test_radar", "tags", new ArrayList<>(Arrays.asList("a"))));
            // Gaze lives in the "focus_band" file under the same key that the migration test
            // plants in the "none" file.
            set.put(Key.Gaze, new BooleanSetting("focus_band", "focus_band_gaze", false));
            return set;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Setting up and adding the set again gives a factory that reads the stored values back, as
     * after a restart.
     */
    private LocalSettings startSettings() {
        LocalSettingsFactory.setupFactory(context);
        LocalSettingsFactory.getInstance().addSettingsSet(new TestSettings());
        return LocalSettingsFactory.getInstance();
    }

    private SharedPreferences prefs(String dict) {
        return context.getSharedPreferences(dict, Context.MODE_PRIVATE);
    }

    @Test
    public void typedSettingsPersistPerDictionaryNotifyAndRestoreDefaults() {
        LocalSettings settings = startSettings();
        List<Object> heard = new ArrayList<>();
        // Gaze gets no listener, so only the seven values set below are heard.
        for (Key key : Arrays.asList(Key.Flag, Key.Count, Key.Ratio, Key.Stamp, Key.Name, Key.Mode, Key.Tags)) {
            settings.getSetting(key).addOnValueChangeListener(heard::add);
        }
        ArrayList<String> tags = new ArrayList<>(Arrays.asList("x", "y"));

        settings.setSettingValue(Key.Flag, true);
        settings.setSettingValue(Key.Count, 9);
        settings.setSettingValue(Key.Ratio, 1.5f);
        settings.setSettingValue(Key.Stamp, 42L);
        settings.setSettingValue(Key.Name, "Mevo");
        settings.setSettingValue(Key.Mode, Place.Outdoor);
        settings.setSettingValue(Key.Tags, tags);

        // One list collects from all listeners, so this checks each new value and also the order
        // of the set calls.
        assertEquals(Arrays.asList(true, 9, 1.5f, 42L, "Mevo", Place.Outdoor, tags), heard);
        assertEquals(9, prefs("test_general").getInt("count", 0));
        // The enum is stored by its getValue() text "out", not by the constant name.
        assertEquals("out", prefs("test_radar").getString("mode", null));
        // The list is stored with a "tags_size" count, which is 2 here.
        assertEquals(2, prefs("test_radar").getInt("tags_size", 0));

        // A rebuilt factory reads only from preferences, so these asserts prove the values were
        // persisted.
        LocalSettings reread = startSettings();
        assertTrue(reread.getSettingValueAsBoolean(Key.Flag));
        assertEquals(9, reread.getSettingValueAsInt(Key.Count));
        assertEquals(1.5f, reread.getSettingValueAsFloat(Key.Ratio), 0f);
        assertEquals(42L, reread.getSettingValueAsLong(Key.Stamp));
        assertEquals("Mevo", reread.getSetting(Key.Name).getValue());
        assertEquals(Place.Outdoor, reread.getSetting(Key.Mode).getValue());
        assertEquals(tags, reread.getSetting(Key.Tags).getValue());

        // This resets every setting keyed by the Key enum back to the default given in
        // TestSettings.
        reread.restoreDefaults(Key.class);
        assertFalse(reread.getSettingValueAsBoolean(Key.Flag));
        assertEquals(3, reread.getSettingValueAsInt(Key.Count));
        assertEquals(0.5f, reread.getSettingValueAsFloat(Key.Ratio), 0f);
        assertEquals(7L, reread.getSettingValueAsLong(Key.Stamp));
        assertEquals("none", reread.getSetting(Key.Name).getValue());
        assertEquals(Place.Indoor, reread.getSetting(Key.Mode).getValue());
        assertEquals(Arrays.asList("a"), reread.getSetting(Key.Tags).getValue());
    }

    @Test
    public void keyMigrationMovesAnOldValueToItsNewKeyOnce() {
        // commit writes synchronously, so the old value is on disk before the factory starts.
        prefs("none").edit().putBoolean("focus_band_gaze", true).commit();

        LocalSettings settings = startSettings();
        assertTrue(settings.getSettingValueAsBoolean(Key.Gaze));
        // After migration the old key is removed from the "none" file.
        assertFalse(prefs("none").contains("focus_band_gaze"));

        settings.setSettingValue(Key.Gaze, false);
        // Once the new key holds a value, a fresh copy under the old key is neither migrated again
        // nor removed, and false wins.
        prefs("none").edit().putBoolean("focus_band_gaze", true).commit();
        LocalSettings restarted = startSettings();
        assertFalse(restarted.getSettingValueAsBoolean(Key.Gaze));
        assertTrue(prefs("none").contains("focus_band_gaze"));
    }
}
