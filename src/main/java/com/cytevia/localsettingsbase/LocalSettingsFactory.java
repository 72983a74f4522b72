/*
 * Keeps one process-wide LocalSettings built from the Context passed to setupFactory; getInstance
 * returns null until setupFactory has run.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;

public class LocalSettingsFactory {
    private static Context ctx = null;
    private static LocalSettings instance = null;

    private LocalSettingsFactory() {
    }

    public static void setupFactory(Context _ctx) {
        ctx = _ctx;
        instance = new LocalSettings(ctx);
    }

    public static LocalSettings getInstance() {
        return instance;
    }
}
