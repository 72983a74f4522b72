/*
 * Connects the fragment's annotated fields and click method to the inflated layout. The
 * constructor looks up each view by id with Utils, which throws when an id is absent or the view
 * has the wrong type. It also gives both selector images a click listener that casts the clicked
 * view to ImageView and calls onGridSelectedFromUI. unbind reverses all of this.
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

public class BaseballPitchingDataTemplateFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private BaseballPitchingDataTemplateFragment target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    private View view7f0a0100;
    private View view7f0a0101;

    @UiThread
    public BaseballPitchingDataTemplateFragment_ViewBinding(final BaseballPitchingDataTemplateFragment baseballPitchingDataTemplateFragment, View source) {
        this.target = baseballPitchingDataTemplateFragment;

        // The text argument names the field or method in the error thrown when the view is
        // missing.
        baseballPitchingDataTemplateFragment.grid1 = Utils.findRequiredView(source, R.id.fragment_baseball_pitching_data_template_grid_1, "field 'grid1'");
        baseballPitchingDataTemplateFragment.grid2 = Utils.findRequiredView(source, R.id.fragment_baseball_pitching_data_template_grid_2, "field 'grid2'");
        baseballPitchingDataTemplateFragment.pitchSpeedTv = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_pitching_data_template_exit_speed_tv, "field 'pitchSpeedTv'", TextView.class);
        baseballPitchingDataTemplateFragment.pitchSpinTv = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_pitching_data_template_carry_distance_tv, "field 'pitchSpinTv'", TextView.class);
        baseballPitchingDataTemplateFragment.statsList = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_pitching_data_template_stats_list, "field 'statsList'", LinearLayout.class);
        baseballPitchingDataTemplateFragment.templatePlace11 = Utils.findRequiredViewAsType(source, R.id.template_place_1_1, "field 'templatePlace11'", LinearLayout.class);
        baseballPitchingDataTemplateFragment.templatePlace21 = Utils.findRequiredViewAsType(source, R.id.template_place_2_1, "field 'templatePlace21'", LinearLayout.class);
        baseballPitchingDataTemplateFragment.templatePlace22 = Utils.findRequiredViewAsType(source, R.id.template_place_2_2, "field 'templatePlace22'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fragment_baseball_pitching_data_template_to_select_1, "method 'onGridSelectedFromUI'");
        view7f0a0100 = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a
        // double tap doesn't run onGridSelectedFromUI twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                // castParam checks that the clicked view is an ImageView, the declared parameter
                // type, before the call.
                baseballPitchingDataTemplateFragment.onGridSelectedFromUI(Utils.castParam(clickedView, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_baseball_pitching_data_template_to_select_2, "method 'onGridSelectedFromUI'");
        view7f0a0101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                baseballPitchingDataTemplateFragment.onGridSelectedFromUI(Utils.castParam(clickedView, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
            }
        });
    }

    /**
     * A subclass that overrides unbind must call this method.
     */
    @CallSuper
    public void unbind() {
        BaseballPitchingDataTemplateFragment baseballPitchingDataTemplateFragment = target;
        // A second call throws, because target was nulled by the first.
        if (baseballPitchingDataTemplateFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            baseballPitchingDataTemplateFragment.grid1 = null;
            baseballPitchingDataTemplateFragment.grid2 = null;
            baseballPitchingDataTemplateFragment.pitchSpeedTv = null;
            baseballPitchingDataTemplateFragment.pitchSpinTv = null;
            baseballPitchingDataTemplateFragment.statsList = null;
            baseballPitchingDataTemplateFragment.templatePlace11 = null;
            baseballPitchingDataTemplateFragment.templatePlace21 = null;
            baseballPitchingDataTemplateFragment.templatePlace22 = null;

            // The anonymous listeners capture the fragment, so detaching them stops the views from
            // keeping it reachable.
            view7f0a0100.setOnClickListener(null);
            view7f0a0100 = null;
            view7f0a0101.setOnClickListener(null);
            view7f0a0101 = null;
        }
    }
}
