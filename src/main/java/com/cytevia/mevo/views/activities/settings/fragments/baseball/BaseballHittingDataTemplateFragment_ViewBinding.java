/*
 * Connects BaseballHittingDataTemplateFragment to its inflated layout for ButterKnife. The
 * constructor looks up each annotated view by id in the source view and assigns it to the
 * fragment's field. It then attaches click listeners to the three layout thumbnails, each
 * forwarding to onGridSelectedFromUI. unbind reverses this by clearing the fields and detaching
 * the listeners, and it may run only once per binding.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class BaseballHittingDataTemplateFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment; set to null on unbind to mark the binding spent.
     */
    private BaseballHittingDataTemplateFragment target;

    /**
     * The clickable thumbnails, kept only so unbind can remove their listeners.
     */
    private View selectOneView;
    private View selectTwoView;
    private View selectThreeView;

    @UiThread
    public BaseballHittingDataTemplateFragment_ViewBinding(final BaseballHittingDataTemplateFragment target,
                                                    View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time if the id is missing from the layout; the quoted text
        // names the field in that failure message.
        target.grid1 = Utils.findRequiredView(source, R.id.fragment_baseball_hitting_data_template_grid_1, "field 'grid1'");
        target.grid2 = Utils.findRequiredView(source, R.id.fragment_baseball_hitting_data_template_grid_2, "field 'grid2'");
        target.grid3 = Utils.findRequiredView(source, R.id.fragment_baseball_hitting_data_template_grid_3, "field 'grid3'");
        // The typed lookups also check that the view is of the given class before assigning it.
        target.exitSpeedTv = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_hitting_data_template_exit_speed_tv, "field 'exitSpeedTv'", TextView.class);
        target.carryDistanceTv = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_hitting_data_template_carry_distance_tv, "field 'carryDistanceTv'", TextView.class);
        target.launchAngle = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_hitting_data_template_launch_angle_tv, "field 'launchAngle'", TextView.class);
        target.statsList = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_hitting_data_template_stats_list, "field 'statsList'", LinearLayout.class);
        target.templatePlace11 = Utils.findRequiredViewAsType(source, R.id.template_place_1_1, "field 'templatePlace11'", LinearLayout.class);
        target.templatePlace21 = Utils.findRequiredViewAsType(source, R.id.template_place_2_1, "field 'templatePlace21'", LinearLayout.class);
        target.templatePlace22 = Utils.findRequiredViewAsType(source, R.id.template_place_2_2, "field 'templatePlace22'", LinearLayout.class);
        target.templatePlace31 = Utils.findRequiredViewAsType(source, R.id.template_place_3_1, "field 'templatePlace31'", LinearLayout.class);
        target.templatePlace32 = Utils.findRequiredViewAsType(source, R.id.template_place_3_2, "field 'templatePlace32'", LinearLayout.class);
        target.templatePlace33 = Utils.findRequiredViewAsType(source, R.id.template_place_3_3, "field 'templatePlace33'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fragment_baseball_hitting_data_template_to_select_1, "method 'onGridSelectedFromUI'");
        selectOneView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // rapid double tap runs onGridSelectedFromUI once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to ImageView to match the handler's parameter type. The
                // position arguments only label any cast failure, and the handler then switches on
                // this view's id.
                target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_baseball_hitting_data_template_to_select_2, "method 'onGridSelectedFromUI'");
        selectTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_baseball_hitting_data_template_to_select_3, "method 'onGridSelectedFromUI'");
        selectThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseballHittingDataTemplateFragment target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so the binding is marked spent first.
        this.target = null;

        // Nulling the fragment's fields releases the view hierarchy; fragment code that touches
        // them after this would see null.
        target.grid1 = null;
        target.grid2 = null;
        target.grid3 = null;
        target.exitSpeedTv = null;
        target.carryDistanceTv = null;
        target.launchAngle = null;
        target.statsList = null;
        target.templatePlace11 = null;
        target.templatePlace21 = null;
        target.templatePlace22 = null;
        target.templatePlace31 = null;
        target.templatePlace32 = null;
        target.templatePlace33 = null;

        // Listeners are removed so the views no longer reference the fragment through the
        // anonymous click handlers.
        selectOneView.setOnClickListener(null);
        selectOneView = null;
        selectTwoView.setOnClickListener(null);
        selectTwoView = null;
        selectThreeView.setOnClickListener(null);
        selectThreeView = null;
    }
}
