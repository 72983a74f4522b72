/*
 * ButterKnife binding that fills TrajectoryActivity's four bound view fields from its view tree
 * and sets them back to null on unbind. findRequiredViewAsType fails if an id is missing or the
 * view has another type, so every bound view must exist in the layout. unbind works only once,
 * because it drops its target before clearing the fields, and a second call throws
 * IllegalStateException.
 */
package com.cytevia.mevo.views.activities.trajectory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.views.widgets.TrajectoryGridView;
import com.cytevia.mevo.views.widgets.TrajectoryPlot;

public class TrajectoryActivity_ViewBinding implements Unbinder {
  private TrajectoryActivity target;

  @UiThread
  public TrajectoryActivity_ViewBinding(TrajectoryActivity target) {
    // Searches from the window's decor view, which includes the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrajectoryActivity_ViewBinding(TrajectoryActivity target, View source) {
    this.target = target;

    target.optionBarView = Utils.findRequiredViewAsType(source, R.id.trajectory_activity_right_bar, "field 'optionBarView'", OptionBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.trajectory_activity_top_bar, "field 'topBarView'", TopBarView.class);
    target.gridOverlayLayout = Utils.findRequiredViewAsType(source, R.id.trajectory_activity_grid_overlay, "field 'gridOverlayLayout'", TrajectoryGridView.class);
    target.plot = Utils.findRequiredViewAsType(source, R.id.trajectory_activity_plot, "field 'plot'", TrajectoryPlot.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrajectoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind hits the check
    // above.
    this.target = null;

    target.optionBarView = null;
    target.topBarView = null;
    target.gridOverlayLayout = null;
    target.plot = null;
  }
}
