/*
 * Connects each container and placeholder of a GridView to its field by view id, and releases them
 * all on unbind. GridView's init depends on these fields, since setCurrentSelectedGrid,
 * loadGridView and cleanView call them directly. The binding is built once per view and may be
 * unbound once only. Every lookup is required, so a layout that lacks any of these ids fails at
 * construction instead of leaving a null field.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class GridView_ViewBinding implements Unbinder {
    private GridView target;

    @UiThread
    public GridView_ViewBinding(GridView target) {
        // Using the target as the source means the ids are searched among the GridView's own
        // descendants.
        this(target, target);
    }

    @UiThread
    public GridView_ViewBinding(GridView target, View source) {
        // The target is kept only so that unbind can find the fields again.
        this.target = target;

        // The six template containers are typed as plain View, because only their visibility is
        // changed.
        target.grid1 = Utils.findRequiredView(source, R.id.view_grid_floating_grid_1, "field 'grid1'");
        target.grid2 = Utils.findRequiredView(source, R.id.view_grid_floating_grid_2, "field 'grid2'");
        target.grid3 = Utils.findRequiredView(source, R.id.view_grid_floating_grid_3, "field 'grid3'");
        target.grid4 = Utils.findRequiredView(source, R.id.view_grid_floating_grid_4, "field 'grid4'");
        target.grid5 = Utils.findRequiredView(source, R.id.view_grid_floating_grid_5, "field 'grid5'");
        target.grid6 = Utils.findRequiredView(source, R.id.view_grid_floating_grid_6, "field 'grid6'");
        // The placeholders are also checked to be LinearLayout, since cells are added to them and
        // their background is cleared.
        target.templatePlace11 = Utils.findRequiredViewAsType(source, R.id.template_place_1_1, "field 'templatePlace11'", LinearLayout.class);
        target.templatePlace21 = Utils.findRequiredViewAsType(source, R.id.template_place_2_1, "field 'templatePlace21'", LinearLayout.class);
        target.templatePlace22 = Utils.findRequiredViewAsType(source, R.id.template_place_2_2, "field 'templatePlace22'", LinearLayout.class);
        target.templatePlace31 = Utils.findRequiredViewAsType(source, R.id.template_place_3_1, "field 'templatePlace31'", LinearLayout.class);
        target.templatePlace32 = Utils.findRequiredViewAsType(source, R.id.template_place_3_2, "field 'templatePlace32'", LinearLayout.class);
        target.templatePlace33 = Utils.findRequiredViewAsType(source, R.id.template_place_3_3, "field 'templatePlace33'", LinearLayout.class);
        target.templatePlace41 = Utils.findRequiredViewAsType(source, R.id.template_place_4_1, "field 'templatePlace41'", LinearLayout.class);
        target.templatePlace42 = Utils.findRequiredViewAsType(source, R.id.template_place_4_2, "field 'templatePlace42'", LinearLayout.class);
        target.templatePlace43 = Utils.findRequiredViewAsType(source, R.id.template_place_4_3, "field 'templatePlace43'", LinearLayout.class);
        target.templatePlace44 = Utils.findRequiredViewAsType(source, R.id.template_place_4_4, "field 'templatePlace44'", LinearLayout.class);
        target.templatePlace51 = Utils.findRequiredViewAsType(source, R.id.template_place_5_1, "field 'templatePlace51'", LinearLayout.class);
        target.templatePlace53 = Utils.findRequiredViewAsType(source, R.id.template_place_5_3, "field 'templatePlace53'", LinearLayout.class);
        target.templatePlace55 = Utils.findRequiredViewAsType(source, R.id.template_place_5_5, "field 'templatePlace55'", LinearLayout.class);
        target.templatePlace52 = Utils.findRequiredViewAsType(source, R.id.template_place_5_2, "field 'templatePlace52'", LinearLayout.class);
        target.templatePlace54 = Utils.findRequiredViewAsType(source, R.id.template_place_5_4, "field 'templatePlace54'", LinearLayout.class);
        target.templatePlace61 = Utils.findRequiredViewAsType(source, R.id.template_place_6_1, "field 'templatePlace61'", LinearLayout.class);
        target.templatePlace63 = Utils.findRequiredViewAsType(source, R.id.template_place_6_3, "field 'templatePlace63'", LinearLayout.class);
        target.templatePlace65 = Utils.findRequiredViewAsType(source, R.id.template_place_6_5, "field 'templatePlace65'", LinearLayout.class);
        target.templatePlace62 = Utils.findRequiredViewAsType(source, R.id.template_place_6_2, "field 'templatePlace62'", LinearLayout.class);
        target.templatePlace64 = Utils.findRequiredViewAsType(source, R.id.template_place_6_4, "field 'templatePlace64'", LinearLayout.class);
        target.templatePlace66 = Utils.findRequiredViewAsType(source, R.id.template_place_6_6, "field 'templatePlace66'", LinearLayout.class);
        // root is bound last. Lookup order does not matter, because each lookup is independent.
        target.root = Utils.findRequiredViewAsType(source, R.id.view_grid_floating_root, "field 'root'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridView target = this.target;
        // A second unbind throws instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, so it serves as the marker that the bindings are
        // gone.
        this.target = null;

        // After this, any GridView method that touches a container or placeholder would meet null
        // fields.
        target.grid1 = null;
        target.grid2 = null;
        target.grid3 = null;
        target.grid4 = null;
        target.grid5 = null;
        target.grid6 = null;
        target.templatePlace11 = null;
        target.templatePlace21 = null;
        target.templatePlace22 = null;
        target.templatePlace31 = null;
        target.templatePlace32 = null;
        target.templatePlace33 = null;
        target.templatePlace41 = null;
        target.templatePlace42 = null;
        target.templatePlace43 = null;
        target.templatePlace44 = null;
        target.templatePlace51 = null;
        target.templatePlace53 = null;
        target.templatePlace55 = null;
        target.templatePlace52 = null;
        target.templatePlace54 = null;
        target.templatePlace61 = null;
        target.templatePlace63 = null;
        target.templatePlace65 = null;
        target.templatePlace62 = null;
        target.templatePlace64 = null;
        target.templatePlace66 = null;
        target.root = null;
    }
}
