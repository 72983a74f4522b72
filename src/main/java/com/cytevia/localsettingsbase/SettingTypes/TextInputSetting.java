package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;

public class TextInputSetting extends StringSetting implements Serializable {

    private int displayNameStringId;

    public int getDisplayNameStringId() {
        return displayNameStringId;
    }

    public TextInputSetting(String settingDict, String settingKey, String settingDefault,
                            int displayNameStringId) {
        super(settingDict, settingKey, settingDefault);
        // Zero is rejected, so getDisplayNameStringId never returns 0.
        if (displayNameStringId == 0) {
            throw new IllegalArgumentException("Diplay name string id value can't be 0.");
        }
        this.displayNameStringId = displayNameStringId;
    }
}
