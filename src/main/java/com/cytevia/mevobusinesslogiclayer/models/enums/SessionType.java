/*
 * Parses a session type name ignoring case, and maps each of the three types to the label returned
 * by getWsSessionType.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum SessionType {
    Golf, Pitching, Hitting
    ;

    public static SessionType fromStringToEnum(String type) {
        for (SessionType rt : values())
            if (rt.name().toLowerCase().equals(type.toLowerCase()))
                return rt;
        return null;
    }

    /**
     * Each constant has a case, so null comes back only for a constant added without one.
     */
    public static String getWsSessionType(SessionType value) {
        switch (value) {
            case Golf:
                return "MevoGolf";
            case Pitching:
                return "MevoPitching";
            case Hitting:
                return "MevoHitting";
        }
        return null;
    }


}
