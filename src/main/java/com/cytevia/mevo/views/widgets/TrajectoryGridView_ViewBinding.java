/*
 * Looks up the two row layouts of a TrajectoryGridView by id and stores them in its fields.
 * unbind() clears them once and throws IllegalStateException on a second call.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class TrajectoryGridView_ViewBinding implements Unbinder {
    private TrajectoryGridView target;

    @UiThread
    public TrajectoryGridView_ViewBinding(TrajectoryGridView target) {
        this(target, target);
    }

    @UiThread
    public TrajectoryGridView_ViewBinding(TrajectoryGridView target, View source) {
        this.target = target;

        // Throws IllegalStateException, naming the field, if either id is missing from source or
        // is not a LinearLayout.
        target.firstRowLL = Utils.findRequiredViewAsType(source, R.id.view_grid_trajectory_first_level, "field 'firstRowLL'", LinearLayout.class);
        target.secondRowLL = Utils.findRequiredViewAsType(source, R.id.view_grid_trajectory_second_level, "field 'secondRowLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrajectoryGridView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstRowLL = null;
        target.secondRowLL = null;
    }
}
