package com.cytevia.localsettingsbase.SettingTypes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Boolean setting with string ids for its name and for each of its two states.
 */
public class ToggleSetting extends BooleanSetting implements Serializable {

    /**------------------------------------ Local Members --------------------------------------- */
    private int displayNameStringId;

    private int trueStringId;
    private int falseStringId;

    private ArrayList<OnToggleListener> toggleListeners;

    /**------------------------------------ Public/protected Methods --------------------------------------- */
    public int getDisplayNameStringId() {
        return displayNameStringId;
    }

    public int getTrueStringId() {
        return trueStringId;
    }

    public int getFalseStringId() {
        return falseStringId;
    }

    public ToggleSetting(String settingDict, String settingKey,
                         int displayNameStringId,
                         boolean settingDefault,
                         int trueStringId, int falseStringId) {
        super(settingDict, settingKey, settingDefault);
        // All three ids must be non-zero, so none of the getters ever returns 0.
        if (displayNameStringId == 0) {
            throw new IllegalArgumentException("String id for display name value can't be 0.");
        }
        if (trueStringId == 0) {
            throw new IllegalArgumentException("String id for true value can't be 0.");
        }
        if (falseStringId == 0) {
            throw new IllegalArgumentException("String id for false value can't be 0.");
        }
        this.displayNameStringId = displayNameStringId;
        this.trueStringId = trueStringId;
        this.falseStringId = falseStringId;

        toggleListeners = new ArrayList<>();
    }

    public void addOnToggleListener(OnToggleListener listener) {
        toggleListeners.add(listener);
    }

    public void removeOnToggleListener(OnToggleListener listener) {
        toggleListeners.remove(listener);
    }

    public void clearOnToggleListeners() {
        toggleListeners.clear();
    }

    @Override
    public void setValue(Boolean value) {
        // An equal value is ignored, so neither kind of listener fires. A null value throws
        // NullPointerException during unboxing.
        if (getValue().booleanValue() != value.booleanValue()) {
            super.setValue(value);
            // Value-change listeners, run inside super.setValue, always fire before the toggle
            // listeners.
            fireToggleListeners(value);
        }
    }
    /**------------------------------------ Private Methods --------------------------------------- */

    private void fireToggleListeners(boolean value) {
        for(OnToggleListener listener : toggleListeners) {
            listener.onToggle(value);
        }
    }

    public interface OnToggleListener {
        void onToggle(boolean newState);
    }
}
