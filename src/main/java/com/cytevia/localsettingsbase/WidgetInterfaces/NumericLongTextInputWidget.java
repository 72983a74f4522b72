/*
 * Declares the hooks a widget for NumericLongTextInputSetting must provide: the layout resource id
 * it uses, and a method taking the parent view and that setting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.NumericLongTextInputSetting;

public interface NumericLongTextInputWidget {
    abstract int getNumericLongTextInputWidgetLayoutId();

    abstract void setNumericLongTextInputWidget(View parent, NumericLongTextInputSetting setting);
}
