/*
 * Every returned Task is already complete when the call returns.
 */
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Wearable MessageClient (see Wearable): messages go to the one watch node, and
 * the watch's messages reach the added listeners on the main thread.
 */
public class MessageClient {

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final List<OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    MessageClient() {
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        if (!Watch.NODE.getId().equals(nodeId)) {
            return Tasks.forException(new IllegalArgumentException("No connected node " + nodeId));
        }
        // Yields the watch's message count, where Play services gives a request id.
        return Tasks.forResult(Watch.NODE.receive(new MessageEvent(path, data)));
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        listeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Tasks.forResult(listeners.remove(listener));
    }

    void deliver(MessageEvent event) {
        Handler main = new Handler(Looper.getMainLooper());
        for (OnMessageReceivedListener listener : listeners) {
            main.post(() -> listener.onMessageReceived(event));
        }
    }
}
