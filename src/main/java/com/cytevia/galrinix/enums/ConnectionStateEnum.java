package com.cytevia.galrinix.enums;

/**
 * GalriNixConnectionState starts at DISCONNECTED, and setting any value always notifies
 * listeners.
 */
public enum ConnectionStateEnum
{
    CONNECTING,     // The headset is connecting.
    CONNECTED,      // The headset is connected.
    DISCONNECTING,  // The app is trying to disconnect.
    DISCONNECTED,   // The headset has disconnected.
    BLUETOOTH_ERROR;
}
