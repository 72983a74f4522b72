/*
 * Fills RadarStateView's two view fields by id from a source view and clears them on unbind;
 * binding throws if a view is missing or of the wrong type.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class RadarStateView_ViewBinding implements Unbinder {
  private RadarStateView target;

  @UiThread
  public RadarStateView_ViewBinding(RadarStateView target) {
    // Uses the target view itself as the view to search.
    this(target, target);
  }

  @UiThread
  public RadarStateView_ViewBinding(RadarStateView target, View source) {
    this.target = target;

    target.radarStateTv = Utils.findRequiredViewAsType(source, R.id.view_radar_state_tv, "field 'radarStateTv'", TextView.class);
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.view_radar_state_root, "field 'rootLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadarStateView target = this.target;
    // Because target is cleared first, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarStateTv = null;
    target.rootLl = null;
  }
}
