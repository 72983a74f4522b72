/*
 * A RecyclerView subtype that adds no behaviour; its three constructors forward unchanged, so it
 * can be created in code or inflated from XML, with or without a style attribute.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FlatListSettingsView extends RecyclerView {

    public FlatListSettingsView(Context context) {
        super(context);
    }

    public FlatListSettingsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlatListSettingsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
