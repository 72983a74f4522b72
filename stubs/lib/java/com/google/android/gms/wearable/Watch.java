package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch of the Wearable stand-in (see Wearable): one node that records every message the
 * phone sends it and can send the phone its own messages (the app's /ask-* requests, a club
 * chosen on the watch).
 */
public final class Watch implements Node {
    public static final Watch NODE = new Watch("watch-1");

    private final String id;
    private final List<MessageEvent> received = new ArrayList<>();

    private Watch(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    /** The messages the phone has sent, oldest first. */
    public synchronized List<MessageEvent> received() {
        return new ArrayList<>(received);
    }

    /** Sends the phone a message on the path, as this watch. */
    public void send(String path, byte[] data) {
        Wearable.getMessageClient(null).deliver(new MessageEvent(path, data));
    }

    synchronized int receive(MessageEvent event) {
        received.add(event);
        return received.size();
    }
}
