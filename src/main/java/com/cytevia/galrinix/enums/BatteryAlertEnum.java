package com.cytevia.galrinix.enums;

/**
 * BATTERY_NO_ALERT is the default GalriNixBatteryState holds before any alert is set.
 */
public enum BatteryAlertEnum
{
    BATTERY_LOW,
    BATTERY_SHUTDOWN_PENDING,
    BATTERY_SHUTDOWN_IMMEDIATE,
    BATTERY_NO_ALERT;
}
