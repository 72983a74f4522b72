/*
 * Callback for code that takes raw bytes made available by a Bluetooth TCP server.
 */
package com.cytevia.mevointf.observers;

public interface MevoBluetoothTCPServerNewDataAvailableObserver {
    public abstract void onBluetoothTCPServerNewDataAvailable(byte [] data);
}
