/*
 * Carries only the availability code, without the real class's other accessors.
 */
package com.google.android.play.core.appupdate;

/**
 * Stand-in for Play in-app update's AppUpdateInfo.
 */
public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
