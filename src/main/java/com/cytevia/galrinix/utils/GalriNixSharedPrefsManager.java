/*
 * Stores app settings in one private SharedPreferences file. Each setting has a save and a get
 * method sharing one key constant, and each get returns a fixed default when nothing has been
 * saved: 30 and 10 for the pre and post record times, 5 for the baseline, true for every flag, and
 * 30 for both floating view coordinates. Writes go through apply(), so later reads see the new
 * value at once while the disk write finishes in the background.
 */
package com.cytevia.galrinix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GalriNixSharedPrefsManager {
    /**
     * Names the preferences file; a different name would read another file, so every getter would
     * return its default.
     */
    private static String FILE_NAME = "FOCUS_BAND";

    private static final String PRE_RECORD_TIME = "PRE_RECORD_TIME";
    private static final String POST_RECORD_TIME = "POST_RECORD_TIME";
    private static final String BASE_LINE = "BASE_LINE";

    private static final String GAZE = "GAZE";
    private static final String QUIET_EYE = "QUIET_EYE";

    private static final String AUTO_CONNECT = "AUTO_CONNECT";
    private static final String TONES = "TONES";

    private static final String FLOATING_VIEW_X = "FLOATING_VIEW_X";
    private static final String FLOATING_VIEW_Y = "FLOATING_VIEW_Y";

    private static final int DEFAULT_X = 30;
    private static final int DEFAULT_Y = 30;

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, boolean state) {
        // Each call opens its own editor and applies one key, so saving several settings makes
        // several separate writes.
        getPrefs(context).edit().putBoolean(key, state).apply();
    }

    private static void save(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    private static int getInt(Context context, String key, int defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // so each key must always be written with the same save overload.
        return getPrefs(context).getInt(key, defaultValue);
    }

    //// Edit recording time.
    public static void savePreRecordTime(int time, Context context) {
        save(context, PRE_RECORD_TIME, time);
    }

    public static int getPreRecordTime(Context context) {
        // Returns 30 until savePreRecordTime is first called.
        return getInt(context, PRE_RECORD_TIME, 30);
    }

    public static void savePostRecordTime(int time, Context context) {
        save(context, POST_RECORD_TIME, time);
    }

    public static int getPostRecordTime(Context context) {
        // Returns 10 until savePostRecordTime is first called.
        return getInt(context, POST_RECORD_TIME, 10);
    }

    public static void saveBaseLine(int baseLine, Context context) {
        save(context, BASE_LINE, baseLine);
    }

    public static int getBaseLine(Context context) {
        // Returns 5 until saveBaseLine is first called.
        return getInt(context, BASE_LINE, 5);
    }

    //// Notifications/Alerts.
    public static void saveGazeState(boolean gazeOn, Context context) {
        save(context, GAZE, gazeOn);
    }

    public static boolean isGazeOn(Context context) {
        // Every boolean setting here defaults to true, so an unset flag reads as enabled.
        return getBoolean(context, GAZE, true);
    }

    public static void saveQuietEyeState(boolean quietEyeOn, Context context) {
        save(context, QUIET_EYE, quietEyeOn);
    }

    public static boolean isQuietEyeOn(Context context) {
        return getBoolean(context, QUIET_EYE, true);
    }


    //// Other Settings.
    public static void saveAutoConnectState(boolean autoConnectOn, Context context) {
        save(context, AUTO_CONNECT, autoConnectOn);
    }

    public static boolean isAutoConnectOn(Context context) {
        return getBoolean(context, AUTO_CONNECT, true);
    }

    public static void saveTones(boolean tonesOn, Context context) {
        save(context, TONES, tonesOn);
    }

    public static boolean isTonesOn(Context context) {
        return getBoolean(context, TONES, true);
    }

    ////  Floating View.
    public static void saveFloatingViewX(int x, Context context) {
        save(context, FLOATING_VIEW_X, x);
    }

    public static int getFloatingViewX(Context context) {
        // Both coordinates fall back to 30 until a position is saved.
        return getInt(context, FLOATING_VIEW_X, DEFAULT_X);
    }

    public static void saveFloatingViewY(int y, Context context) {
        save(context, FLOATING_VIEW_Y, y);
    }

    public static int getFloatingViewY(Context context) {
        return getInt(context, FLOATING_VIEW_Y, DEFAULT_Y);
    }
}
