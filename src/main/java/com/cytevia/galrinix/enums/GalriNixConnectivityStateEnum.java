package com.cytevia.galrinix.enums;

// This list contains all the states the connectivity part of the GalriNix can get into

public enum GalriNixConnectivityStateEnum
{
    /**
     * GalriNixConnectionState starts at HEADSET_IS_NOT_POWERED_ON, so setting that value first
     * notifies nobody.
     */
    WORKING_CORRECTLY,

    STANDBY,

    POOR_EEG_SIGNAL,

    BLUETOOTH_IS_OFF,                   // The phone's bluetooth is turned off
    HEADSET_ERROR_POWER_ON_AND_OFF,
    HEADSET_IS_NOT_POWERED_ON,
    HEADSET_FITTED_ERROR
}
