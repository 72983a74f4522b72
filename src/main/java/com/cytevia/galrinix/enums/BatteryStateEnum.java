package com.cytevia.galrinix.enums;

/**
 * GalriNixBatteryState starts at BATTERY_UNKNOWN_STATE until a state is set.
 */
public enum BatteryStateEnum
{
    BATTERY_DISCHARGING,
    BATTERY_CHARGING,
    BATTERY_CHARGED,
    BATTERY_DISCHARGED,
    BATTERY_UNKNOWN_STATE;
}
