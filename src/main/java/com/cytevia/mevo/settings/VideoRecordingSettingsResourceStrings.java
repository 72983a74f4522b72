/*
 * Supplies the int string ids that VideoRecordingSettings passes to its toggle and slider settings
 * as label and state texts.
 */
package com.cytevia.mevo.settings;

public interface VideoRecordingSettingsResourceStrings {

    int getIsSlowMotionActiveStringId();

    int getIsSlowMotionActiveTrueStringId();

    int getIsSlowMotionActiveFalseStringId();

    int getPreTimeStringId();

    int getPostTimeStringId();

    int getIsFrontLensStringId();

    int getIsFrontLensTrueStringId();

    int getIsFrontLensFalseStringId();

}
