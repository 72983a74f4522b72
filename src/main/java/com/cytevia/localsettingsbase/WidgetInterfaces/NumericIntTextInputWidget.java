/*
 * Declares the hooks a widget for NumericIntTextInputSetting must provide: its layout resource id,
 * and a method taking the parent view and that setting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.NumericIntTextInputSetting;

public interface NumericIntTextInputWidget {
    abstract int getNumericIntTextInputWidgetLayoutId();

    abstract void setNumericIntTextInputWidget(View parent, NumericIntTextInputSetting setting);
}
