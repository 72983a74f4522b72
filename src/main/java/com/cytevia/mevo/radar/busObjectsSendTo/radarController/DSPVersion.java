/*
 * Message carrying a version string, set once in the constructor and read back through the getter.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.radarController;

public class DSPVersion {
    private String value;

    public DSPVersion(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
