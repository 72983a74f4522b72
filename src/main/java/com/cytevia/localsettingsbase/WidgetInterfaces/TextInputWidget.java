/*
 * Declares the hooks a text input widget must provide: its layout resource id, and a method taking
 * the parent view and a TextInputSetting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.TextInputSetting;

public interface TextInputWidget {
    abstract int getTextInputWidgetLayoutId();

    abstract void setTextInputWidget(View parent, TextInputSetting setting);
}
