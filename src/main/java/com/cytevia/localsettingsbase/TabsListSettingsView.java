/*
 * A bare View subclass with the three standard constructors, so it can be built in code or
 * inflated from XML; it adds no drawing or behavior.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TabsListSettingsView extends View {
    public TabsListSettingsView(Context context) {
        super(context);
    }

    public TabsListSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsListSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
