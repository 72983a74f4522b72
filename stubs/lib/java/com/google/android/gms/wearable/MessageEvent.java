package com.google.android.gms.wearable;

/**
 * Stand-in for the Wearable MessageEvent (see Wearable): a path and its bytes.
 */
public class MessageEvent {
    private final String path;
    private final byte[] data;

    MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
