/*
 * Declares the hooks a slider widget must provide: its layout resource id, and a method taking the
 * parent view and a SliderSetting.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.SliderSetting;

public interface SliderWidget {
    abstract int getSliderWidgetLayoutId();

    abstract void setSliderWidget(View parent, SliderSetting setting);
}
