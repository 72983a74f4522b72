package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

/**
 * Long setting with a display name id and an inclusive range. Only the default is checked against
 * that range.
 */
public class NumericLongTextInputSetting  extends LongSetting implements Serializable  {

    private int displayNameStringId;

    private long minValue;
    private long maxValue;

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public int getDisplayNameStringId() {
        return displayNameStringId;
    }


    public NumericLongTextInputSetting(String settingDict, String settingKey, long settingDefault,
                                       int displayNameStringId) {
        // With the full long range as bounds, every default passes the range check.
        this(settingDict, settingKey, settingDefault, displayNameStringId, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public NumericLongTextInputSetting(String settingDict, String settingKey, long settingDefault,
                                       int displayNameStringId, long minValue, long maxValue) {
        super(settingDict, settingKey, settingDefault);
        if (displayNameStringId == 0) {
            throw new IllegalArgumentException("Display name string id value can't be 0.");
        }
        // Bounds are inclusive. If min is greater than max, every default is rejected.
        if (settingDefault < minValue || settingDefault > maxValue) {
            throw new IllegalArgumentException("Default value should be between min/max values." +
                    " Value can be equal to min or max.");
        }
        this.displayNameStringId = displayNameStringId;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
