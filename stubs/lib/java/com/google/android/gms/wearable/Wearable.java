package com.google.android.gms.wearable;

import android.content.Context;

/**
 * Stand-in for the Wearable data layer of Play services (the watch is a device; the served client
 * only talks to the phone's Play services). In this process one watch is connected, Watch.NODE:
 * it records each message the app sends it, and Watch.NODE.send(path, data) hands the app a
 * message from the watch, such as its /ask-* requests.
 */
public class Wearable {
    private static final MessageClient MESSAGE_CLIENT = new MessageClient();
    private static final NodeClient NODE_CLIENT = new NodeClient();

    private Wearable() {
    }

    public static MessageClient getMessageClient(Context context) {
        return MESSAGE_CLIENT;
    }

    public static NodeClient getNodeClient(Context context) {
        return NODE_CLIENT;
    }
}
