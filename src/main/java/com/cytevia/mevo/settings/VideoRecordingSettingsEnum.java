/*
 * Keys for video recording settings, each named after its constant.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Enums.SettingEnum;

/**
 * Keys for VideoRecordingSettings.
 */
public enum VideoRecordingSettingsEnum implements SettingEnum {
    isFrontLens,
    isSlowMotionActive,
    preTime,
    postTime;

    @Override
    public String getName() {
        // The key is the constant's own name, so renaming a constant changes the stored key.
        return toString();
    }
}
