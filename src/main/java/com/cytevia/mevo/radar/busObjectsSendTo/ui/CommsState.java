/*
 * Enumerates the communication outcomes: ok, Bluetooth initialization failure, or unsupported
 * device.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public enum CommsState
{
    Ok,
    UnableToInitializeBluetooth,
    UnsupportedDevice
}
