package com.cytevia.mevo.base;

public enum AppType {
    GOLF,
    BASEBALL;

    /**
     * Case-insensitive match on the constant name, e.g. "golf" gives GOLF. Unknown names give
     * null.
     */
    public static AppType stringToEnum(String appName) {
        AppType type;

        for (AppType element : values()) {
            if (element.name().toLowerCase().equals(appName.toLowerCase())) {
                type = element;
                return type;
            }
        }

        return null;
    }
}
