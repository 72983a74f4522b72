/*
 * Fills the switch's four bound view fields by looking up their ids under a source view, and
 * clears them again on unbind. The constructor must run after the layout is inflated, because each
 * lookup is required and fails when the view is missing or, for the three radio views, is of
 * another type; the quoted field name only labels that failure.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SwitchMevo_ViewBinding implements Unbinder {
  private SwitchMevo target;

  @UiThread
  public SwitchMevo_ViewBinding(SwitchMevo target) {
    this(target, target);
  }

  @UiThread
  public SwitchMevo_ViewBinding(SwitchMevo target, View source) {
    this.target = target;

    target.leftRb = Utils.findRequiredViewAsType(source, R.id.switch_left_eb, "field 'leftRb'", RadioButton.class);
    target.rightRb = Utils.findRequiredViewAsType(source, R.id.switch_right_rb, "field 'rightRb'", RadioButton.class);
    target.rootRg = Utils.findRequiredViewAsType(source, R.id.switch_root_rg, "field 'rootRg'", RadioGroup.class);
    target.flingCatchAreaVw = Utils.findRequiredView(source, R.id.switch_fling_catch_area, "field 'flingCatchAreaVw'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchMevo target = this.target;
    // A second unbind throws instead of silently repeating, because target is cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRb = null;
    target.rightRb = null;
    target.rootRg = null;
    target.flingCatchAreaVw = null;
  }
}
