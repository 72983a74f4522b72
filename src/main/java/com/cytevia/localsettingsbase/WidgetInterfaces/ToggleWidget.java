package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.SettingTypes.ToggleSetting;

/**
 * This class is the interface that defines which methods to implement when there
 * is the need of a widget for the toggle settings.
 */
public interface ToggleWidget {

    /**
     * Gets the layout resource id used by the toggle widget.
     *
     * @return the layout resource id.
     */
    abstract int getToggleWidgetLayoutId();

    /**
     * This method is exposed to allow to expand to any other implementation of a toggle view.
     *
     * @param parent the container holding the toggle view.
     * @param setting the settings class that reflects the toggle options available.
     */
    abstract void setToggleViewWidget(View parent, ToggleSetting setting);
}
