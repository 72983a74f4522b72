package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Stand-in for Play in-app update's AppUpdateManagerFactory (the Play store is a host, not
 * rebuilt): the manager it makes always answers that no update is available.
 */
public class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
