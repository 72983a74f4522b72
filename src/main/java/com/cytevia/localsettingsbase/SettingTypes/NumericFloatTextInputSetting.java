package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

/**
 * Float setting with a display name id and an inclusive range. Only the default is checked against
 * that range.
 */
public class NumericFloatTextInputSetting  extends FloatSetting implements Serializable {

    private int displayNameStringId;

    private float minValue;
    private float maxValue;

    public int getDisplayNameStringId() {
        return displayNameStringId;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }


    public NumericFloatTextInputSetting(String settingDict, String settingKey, float settingDefault,
                                        int displayNameStringId) {
        // Infinite bounds let any default through. A NaN default also passes, because both
        // comparisons are false.
        this(settingDict, settingKey, settingDefault, displayNameStringId, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
    }

    public NumericFloatTextInputSetting(String settingDict, String settingKey, float settingDefault,
                                        int displayNameStringId, float minValue, float maxValue) {
        super(settingDict, settingKey, settingDefault);
        if (displayNameStringId == 0) {
            throw new IllegalArgumentException("Display name string id value can't be 0.");
        }
        // Bounds are inclusive. With min 0 and max 10, a default of 0 or 10 passes and 10.5
        // throws.
        if (settingDefault < minValue || settingDefault > maxValue) {
            throw new IllegalArgumentException("Default value should be between min/max values." +
                    " Value can be equal to min or max.");
        }
        this.displayNameStringId = displayNameStringId;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
