package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's Config (see FFmpeg): return codes and the output of the last
 * command.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile String lastCommandOutput;

    private Config() {
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void setLastCommandOutput(String output) {
        lastCommandOutput = output;
    }
}
