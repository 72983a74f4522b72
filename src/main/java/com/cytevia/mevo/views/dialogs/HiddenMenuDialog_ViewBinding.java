/*
 * Connects HiddenMenuDialog to its inflated layout. The constructor looks up each annotated view
 * by id, assigns it into the dialog's package-visible fields, and installs debounced click
 * listeners that call closeHiddenMenu and onSendSamplesClick. unbind reverses this by nulling
 * those fields and detaching the listeners, and it may succeed only once per instance.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.SpinnerView;

public class HiddenMenuDialog_ViewBinding implements Unbinder {

    private HiddenMenuDialog target;

    /**
     * The two button views are kept only so that unbind can remove their listeners.
     */
    private View closeBtnView;
    private View sendSamplesBtnView;

    @UiThread
    public HiddenMenuDialog_ViewBinding(final HiddenMenuDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from the
        // layout or the view has another type. A layout change therefore fails at bind time
        // instead of leaving a null field.
        target.assumedPRCTimeOffsetSp = Utils.findRequiredViewAsType(source, R.id.hidden_menu_assumed_prc_time_offset, "field 'assumedPRCTimeOffsetSp'", SpinnerView.class);
        target.launchAngleBreakPointSp = Utils.findRequiredViewAsType(source, R.id.hidden_menu_launch_angle_break_point, "field 'launchAngleBreakPointSp'", SpinnerView.class);
        target.launchAngleBreakWeightSp = Utils.findRequiredViewAsType(source, R.id.hidden_menu_launch_angle_break_weight, "field 'launchAngleBreakWeightSp'", SpinnerView.class);
        target.launchElevOffsetSp = Utils.findRequiredViewAsType(source, R.id.hidden_menu_launch_elev_offset, "field 'launchElevOffsetSp'", SpinnerView.class);
        target.launchSpeedOffsetSp = Utils.findRequiredViewAsType(source, R.id.hidden_menu_launch_speed_offset, "field 'launchSpeedOffsetSp'", SpinnerView.class);
        target.libraryVersionTv = Utils.findRequiredViewAsType(source, R.id.hidden_menu_library_version_tv, "field 'libraryVersionTv'", TextView.class);
        target.singleShotModeCb = Utils.findRequiredViewAsType(source, R.id.hidden_menu_single_shot_mode_check_box, "field 'singleShotModeCb'", CheckBox.class);

        closeBtnView = Utils.findRequiredView(source, R.id.hidden_menu_close_btn, "method 'closeHiddenMenu'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the first click is handled.
        closeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeHiddenMenu();
            }
        });
        sendSamplesBtnView = Utils.findRequiredView(source, R.id.hidden_menu_single_shot_mode_send_samples_btn, "method 'onSendSamplesClick'");
        sendSamplesBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendSamplesClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HiddenMenuDialog target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.assumedPRCTimeOffsetSp = null;
        target.launchAngleBreakPointSp = null;
        target.launchAngleBreakWeightSp = null;
        target.launchElevOffsetSp = null;
        target.launchSpeedOffsetSp = null;
        target.libraryVersionTv = null;
        target.singleShotModeCb = null;

        // Removing the listeners means the views no longer reach the dialog through them.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        sendSamplesBtnView.setOnClickListener(null);
        sendSamplesBtnView = null;
    }
}
