package com.cytevia.mevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the "turn on location" pop-up may open: the user's "do not show again" choice, and a
 * flag that App sets on every start and HomeActivity clears when it shows the pop-up, so that it
 * opens once per application session.
 */
public class LocationPopupPreferences {
    private static final String PREFERENCES = "location_popup_preferences";
    private static final String DO_NOT_SHOW_AGAIN = "do_not_show_again";
    private static final String OPEN_IN_THIS_SESSION = "open_in_this_application_session";

    private final SharedPreferences preferences;

    public LocationPopupPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean shouldOpenAgain() {
        return !preferences.getBoolean(DO_NOT_SHOW_AGAIN, false);
    }

    public void setDoNotShowAgain() {
        preferences.edit().putBoolean(DO_NOT_SHOW_AGAIN, true).apply();
    }

    public boolean shouldOpenInThisApplicationSession() {
        return preferences.getBoolean(OPEN_IN_THIS_SESSION, true);
    }

    public void setPopupShowedInThisApplicationSession(boolean value) {
        preferences.edit().putBoolean(OPEN_IN_THIS_SESSION, value).apply();
    }
}
