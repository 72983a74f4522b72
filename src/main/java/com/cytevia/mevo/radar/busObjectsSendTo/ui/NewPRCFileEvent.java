package com.cytevia.mevo.radar.busObjectsSendTo.ui;

/**
 * Posted when the radar library has written a PRC file for the last shot.
 */
public class NewPRCFileEvent {
    private final boolean success;
    private final String filePath;

    public NewPRCFileEvent(boolean success, String filePath) {
        this.success = success;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
