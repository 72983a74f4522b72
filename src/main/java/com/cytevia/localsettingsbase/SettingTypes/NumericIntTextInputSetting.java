package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

/**
 * Int setting with a display name id and an inclusive range. Only the default is checked against
 * that range.
 */
public class NumericIntTextInputSetting extends IntSetting implements Serializable {

    private int displayNameStringId;

    private int minValue;
    private int maxValue;

    public NumericIntTextInputSetting(String settingDict, String settingKey, int settingDefault,
                                      int displayNameStringId) {
        // With the full int range as bounds, every default passes the range check.
        this(settingDict, settingKey, settingDefault, displayNameStringId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public NumericIntTextInputSetting(String settingDict, String settingKey, int settingDefault,
                                       int displayNameStringId, int minValue, int maxValue) {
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

    public int getDisplayNameStringId() {
        return displayNameStringId;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
