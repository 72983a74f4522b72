package com.cytevia.localsettingsbase.SettingTypes;

public interface OnValueChangeListener<T> {
    /**
     * Called from Setting.runValueChangeListeners after the new value has been stored.
     */
    void onValueChange(T newValue);
}
