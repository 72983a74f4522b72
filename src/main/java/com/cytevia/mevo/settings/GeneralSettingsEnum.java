/*
 * Enumerates keys for general settings, each usable as a SettingEnum key; getName reports the
 * constant's declared identifier.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Enums.SettingEnum;

public enum GeneralSettingsEnum implements SettingEnum { //NOSONAR
    AutomaticReplay,
    AutomaticBackFromReplay,
    BlockPlacement,
    PitchingBlockPlacement,
    HittingBlockPlacement,
    BlockTemplate,
    PitchingBlockTemplate,
    HittingBlockTemplate,
    CaptureMode,
    CustomUnitSystemGeneral,
    CustomUnitSystemClub,
    CustomUnitSystemBall,
    DataPlacementHorizontal,
    DataPlacementVertical,
    GalriNixTopMargin,
    GalriNixLeftMargin,
    GridTopMargin,
    GridLeftMargin,
    ReplayPostDelay,
    TextToSpeech,
    TextToSpeechParameter,
    PitchingTextToSpeechParameter,
    HittingTextToSpeechParameter,
    UnitSystem,
    UploadToMyFS,
    ReadyRadarStateTTS,
    PingSound,
    ErrorRadarStateTTS,
    CurrentSessionId,
    PitchCountdownTime,
    RadarNotification,
    SyncDeletedShotsToMyFS,
    SyncDeletedSessionsToMyFS;

    @Override
    public String getName() {
        // Enum toString returns the declared constant name unless a constant overrides it, so
        // renaming a constant changes the name that getName reports.
        return toString();
    }
}
