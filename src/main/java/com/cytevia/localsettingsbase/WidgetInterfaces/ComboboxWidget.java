/*
 * Declares the hooks a combobox widget must provide: its layout resource id, and a method taking
 * the parent view and a ComboboxSetting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.ComboboxSetting;

public interface ComboboxWidget {
    abstract int getComboboxWidgetLayoutId();

    abstract void setComboboxWidgetSetting(View parent, ComboboxSetting setting);
}
