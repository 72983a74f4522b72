/*
 * Keys for the radar settings that RadarSettings maps to Setting objects and looks up through
 * LocalSettingsFactory; getName reports each constant's declared name.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Enums.SettingEnum;

public enum RadarSettingsEnum implements SettingEnum {
    DetectionMode,
    DistanceToTee,
    Altitude,
    AssumedPRCTimeOffset,
    LaunchAngleBreakPoint,
    LaunchAngleBreakWeight,
    LaunchElevOffset,
    LaunchSpeedOffset,
    PostponeTill,
    AutomaticHitTypePopup,
    DistanceToGround,
    TeeHeight,
    SingleShotMode,
    /**
     * This is the key that the RadarSettings DSP version accessors read and write.
     */
    DownloadedFwVersion,
    TimeStampLastFirmwareUpdateCheck,
    DownloadedAVRVersion;

    @Override
    public String getName() {
        return toString();
    }
}
