package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

public class CheckboxSetting extends BooleanSetting implements Serializable {

    private int displayNameStringId;

    public int getDisplayNameStringId() {
        return displayNameStringId;
    }

    public CheckboxSetting(String settingDict, String settingKey, boolean settingDefault, int displayNameStringId) {
        super(settingDict, settingKey, settingDefault);
        // Zero is rejected, so getDisplayNameStringId never returns 0.
        if (displayNameStringId == 0) {
            throw new IllegalArgumentException("String id for display name value can't be 0.");
        }
        this.displayNameStringId = displayNameStringId;
    }
}
