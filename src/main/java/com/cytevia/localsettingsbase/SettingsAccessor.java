/*
 * Reads and writes single values in Android SharedPreferences, where dict selects a private
 * preferences file and key an entry within it. Every setter writes one value and commits. The
 * typed getters return the caller's default when the key is missing or holds another type. String
 * lists are stored as a size entry plus one entry per index, built on the int and string
 * accessors.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

//
// This class provide access to shared preferences storage.
//
public class SettingsAccessor implements Serializable {
    private Context ctx = null;

    public SettingsAccessor(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * commit blocks until the write is done, unlike apply; every setter here follows this pattern.
     */
    public void setBooleanValue(String dict, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(dict);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A ClassCastException arises when the key holds another type, such as an int read as boolean.
     */
    public boolean getBooleanValue(String dict, String key, boolean defaultValue) {
        try {
            return getSharedPreferences(dict).getBoolean(key, defaultValue);
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void setIntValue(String dict, String key, int value) {
        SharedPreferences.Editor editor = getEditor(dict);
        editor.putInt(key, value);
        editor.commit();
    }


    public int getIntValue(String dict, String key, int defaultValue) {
        try {
            return getSharedPreferences(dict).getInt(key, defaultValue);
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void setLongValue(String dict, String key, long value) {
        SharedPreferences.Editor editor = getEditor(dict);
        editor.putLong(key, value);
        editor.commit();
    }


    public long getLongValue(String dict, String key, long defaultValue) {
        try {
            return getSharedPreferences(dict).getLong(key, defaultValue);
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void setFloatValue(String dict, String key, float value) {
        SharedPreferences.Editor editor = getEditor(dict);
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloatValue(String dict, String key, float defaultValue) {
        try {
            return getSharedPreferences(dict).getFloat(key, defaultValue);
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void setStringValue(String dict, String key, String value) {
        SharedPreferences.Editor editor = getEditor(dict);
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringValue(String dict, String key, String defaultValue) {
        try {
            return getSharedPreferences(dict).getString(key, defaultValue);
        }
        catch (ClassCastException e) {
            Log.e("StringGetVal", e.toString());
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Example: "tags" stored as tags_size = 2, tags_0 and tags_1 gives a two-element list. A
     * missing size reads as -1 and returns defaultValue itself, a stored size of 0 returns a new
     * empty list, and a missing element reads as "".
     */
    public ArrayList<String> getStringArrayValues(String dict, String key, ArrayList<String> defaultValue) {
        ArrayList<String> rtnValue = new ArrayList<>();

        int size = getIntValue(dict,key + "_size", -1);
        if(size == -1) return defaultValue;

        for(int i = 0; i < size; i++)
            rtnValue.add(getStringValue(dict,key + "_" + i, ""));

        return rtnValue;
    }

    /**
     * Writes the size first, then each element, committing every write, so there are values.size()
     * + 1 commits. Shrinking a list from 3 to 2 elements leaves tags_2 stored but unread.
     */
    public void setStringArrayValues(String dict, String key, ArrayList<String> values){
        int size = values.size();

        setIntValue(dict,key + "_size", size);
        for(int i = 0; i < size; i++)
            setStringValue(dict,key + "_" + i, values.get(i));
    }

    private SharedPreferences.Editor getEditor(String dict) {
        return getSharedPreferences(dict).edit();
    }

    private SharedPreferences getSharedPreferences(String dict) {
        return ctx.getSharedPreferences(dict, Context.MODE_PRIVATE);
    }

    /**
     * Returns the boxed stored value of any type, or null when the key is absent.
     */
    public Object getSettingObjValue(String dict, String key) {
        Map<String, ?> items = getSharedPreferences(dict).getAll() ;
        Object val = null ;
        if(items.containsKey(key)) {
            val = items.get(key);
        }
        return val;
    }

    /**
     * For a string list, removing the base key leaves its _size and indexed entries in place,
     * since those are separate keys.
     */
    public void removeSetting(String dict, String key) {
        SharedPreferences.Editor editor = getEditor(dict);
        editor.remove(key);
        editor.commit();
    }
}
