/*
 * Declares the hooks a checkbox widget must provide: its layout resource id, and a method taking
 * the parent view and a CheckboxSetting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.CheckboxSetting;

public interface CheckboxWidget {
    abstract int getCheckboxWidgetLayoutId();

    abstract void setCheckboxWidgetSetting(View parent, CheckboxSetting setting);
}
