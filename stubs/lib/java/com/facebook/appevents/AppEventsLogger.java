package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's app events logger: app events go nowhere.
 */
public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
