/*
 * Wires the two child views of a GridOverlayLayout into its fields by id and nulls them again on
 * unbind. It must be built after the layout's views exist, and unbind may run once only, since a
 * second call throws.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.galrinix.views.widget.MevoGalriNixWidget;
import com.cytevia.mevo.R;

public class GridOverlayLayout_ViewBinding implements Unbinder {
    private GridOverlayLayout target;

    @UiThread
    public GridOverlayLayout_ViewBinding(GridOverlayLayout target) {
        this(target, target);
    }

    @UiThread
    public GridOverlayLayout_ViewBinding(GridOverlayLayout target, View source) {
        this.target = target;

        // The overlay is looked up as this package's GridView. A missing id, or a view of another
        // class, fails here rather than leaving the field null.
        target.gridOverlay = Utils.findRequiredViewAsType(source, R.id.view_grid_overlay_grid, "field 'gridOverlay'", GridView.class);
        target.galriNixWidget = Utils.findRequiredViewAsType(source, R.id.view_grid_overlay_focus_band, "field 'galriNixWidget'", MevoGalriNixWidget.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridOverlayLayout target = this.target;
        // The target reference doubles as the "still bound" flag, so it is cleared before the
        // fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridOverlay = null;
        target.galriNixWidget = null;
    }
}
