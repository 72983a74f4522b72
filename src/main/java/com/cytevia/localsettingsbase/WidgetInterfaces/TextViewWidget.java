/*
 * Declares the hooks a text view widget must provide: its layout resource id, and a method taking
 * the parent view and a TextViewSetting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.TextViewSetting;

public interface TextViewWidget {
    abstract int getTextViewWidgetLayoutId();

    abstract void setTextViewWidget(View parent, TextViewSetting setting);
}
