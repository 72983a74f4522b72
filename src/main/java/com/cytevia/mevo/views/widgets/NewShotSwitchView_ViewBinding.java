/*
 * Finds the two shot-number TextViews under a source view by id and assigns them to the matching
 * fields of a NewShotSwitchView; unbind sets them back to null, and a second call throws.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class NewShotSwitchView_ViewBinding implements Unbinder {
  private NewShotSwitchView target;

  @UiThread
  public NewShotSwitchView_ViewBinding(NewShotSwitchView target) {
    // Uses the widget itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public NewShotSwitchView_ViewBinding(NewShotSwitchView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
    // field name string is used in that error.
    target.currentShotNumberTv = Utils.findRequiredViewAsType(source, R.id.switch_current_shot_number_tv, "field 'currentShotNumberTv'", TextView.class);
    target.numberOfShotsTv = Utils.findRequiredViewAsType(source, R.id.switch_number_of_shots_tv, "field 'numberOfShotsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewShotSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the
    // IllegalStateException above.
    this.target = null;

    target.currentShotNumberTv = null;
    target.numberOfShotsTv = null;
  }
}
