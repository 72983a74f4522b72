package com.google.android.gms.wearable;

/**
 * Stand-in for the Wearable Node (see Wearable).
 */
public interface Node {
    String getId();
}
