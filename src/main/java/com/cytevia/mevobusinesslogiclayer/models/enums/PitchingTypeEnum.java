/*
 * Lists pitch types, parses a pitch name into a constant ignoring case, and maps each constant to
 * the two-letter code returned by getWsPitchClassification.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum PitchingTypeEnum {
    Fastball, Sinker, Slider, Splitter, Cutter, Curveball, Changeup, Knuckleball, Other
    ;


    /**
     * Returns null when no name matches, for example "Forkball"; null input throws
     * NullPointerException.
     */
    public static PitchingTypeEnum stringToEnum(String s) {
        for (PitchingTypeEnum pte : values())
            if (pte.name().toLowerCase().equals(s.toLowerCase()))
                return pte;
        return null;
    }

    /**
     * Every constant has a case, so the trailing null is reached only by a constant added without
     * one; a null argument throws at the switch.
     */
    public static String getWsPitchClassification(PitchingTypeEnum pte) {
        switch (pte) {
            case Fastball:
                return "FA";
            case Sinker:
                return "SI";
            case Slider:
                return "SL";
            case Splitter:
                return "SP";
            case Cutter:
                return "CU";
            case Curveball:
                return "CV";
            case Changeup:
                return "CH";
            case Knuckleball:
                return "KN";
            case Other:
                return "OT";
        }
        return null;
    }

}
