/*
 * Declares the hooks a widget for NumericFloatTextInputSetting must provide: the layout resource
 * id it uses, and a method taking the parent view and that setting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.NumericFloatTextInputSetting;

public interface NumericFloatTextInputWidget {
    abstract int getNumericFloatTextInputWidgetLayoutId();

    abstract void setNumericFloatTextInputWidget(View parent, NumericFloatTextInputSetting setting);
}
