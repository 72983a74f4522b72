package com.cytevia.localsettingsbase.SettingTypes;

/**
 * Unlike the numeric text inputs, min and max are required here, and the default must lie within
 * them inclusively.
 */
public class SliderSetting extends FloatSetting {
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


    public SliderSetting(String settingDict, String settingKey, float settingDefault, int displayNameStringId,
                         float minValue, float maxValue) {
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
