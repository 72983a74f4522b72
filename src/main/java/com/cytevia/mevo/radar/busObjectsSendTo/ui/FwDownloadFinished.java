/*
 * Message reporting that a firmware download ended, with a success flag and a version string, both
 * fixed at construction.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class FwDownloadFinished {
    private final boolean successful;
    private final String version;

    public FwDownloadFinished(boolean successful, String version) {
        this.successful = successful;
        this.version = version;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getVersion() {
        return version;
    }
}
