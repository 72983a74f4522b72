/*
 * Thin static wrappers over the app's default shared preferences. Each call looks the preferences
 * up again from the given context, so any context of the app reaches the same store. Both save
 * overloads write with commit, which blocks the calling thread until the value is on disk.
 */
package com.cytevia.handlers.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values of the web service client kept in the app's default shared preferences.
 */
public class SharedPreferencesHelper {

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return preferences(context).getInt(key, defaultValue);
	}

	public static void save(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}
}
