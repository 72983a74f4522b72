/*
 * Decides whether more than a day has passed since the last recorded update check, keeping that
 * time in private shared preferences. init must run before instance is read. After that, callers
 * ask shouldCheckForUpdate and record a finished check with saveTimeOfLastCheck.
 */
package com.cytevia.mevo.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.math.abs

class AppUpdateHandler(context: Context) {

    private val preferences: SharedPreferences

    fun shouldCheckForUpdate(): Boolean {
        // With no saved time, the default of 0 makes the gap huge, so the first call returns true.
        val timeToCheck = preferences.getLong(LAST_CHECK_MILLISECONDS_KEY, DEFAULT_LAST_CHECK_TIME)
        return isLaterThanOneDay(timeToCheck)
    }

    fun saveTimeOfLastCheck() {
        preferences.edit()
            .putLong(LAST_CHECK_MILLISECONDS_KEY, System.currentTimeMillis())
            .apply()
    }

    private fun isLaterThanOneDay(timeToCheck: Long): Boolean {
        // Because of abs, a saved time more than a day in the future also counts as due.
        return abs(timeToCheck - System.currentTimeMillis()) > ONE_DAY
    }

    companion object {
        @JvmStatic
        lateinit var instance: AppUpdateHandler
            private set

        @JvmStatic
        fun init(context: Context) {
            instance = AppUpdateHandler(context)
        }

        private const val LAST_CHECK_MILLISECONDS_KEY = "last_checked_milliseconds"

        private const val DEFAULT_LAST_CHECK_TIME: Long = 0
        private const val PREFERENCES_NAME = "app_update_handler_prefs"
        private const val ONE_DAY = 24 * 60 * 60 * 1000L
    }

    init {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }
}
