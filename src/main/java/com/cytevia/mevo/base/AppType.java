/*
 * Lists the supported sport modes and maps a name to one case-insensitively, returning null when
 * nothing matches.
 */
package com.cytevia.mevo.base;

public enum AppType {
    GOLF,
    BASEBALL;

    public static AppType stringToEnum(String appName) {
        for (AppType element : values()) {
            if (element.name().toLowerCase().equals(appName.toLowerCase())) {
                return element;
            }
        }

        return null;
    }
}
