/*
 * Wires HitTypeTurnOffDialog's OK button to onOkClick through a debounced click listener. The
 * dialog has no bound view fields, so unbind only clears the target and removes that listener. A
 * second unbind throws.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class HitTypeTurnOffDialog_ViewBinding implements Unbinder {
  private HitTypeTurnOffDialog target;

  private View okBtnView;

  @UiThread
  public HitTypeTurnOffDialog_ViewBinding(final HitTypeTurnOffDialog target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks this id.
    okBtnView = Utils.findRequiredView(source, R.id.dialog_turn_off_hit_type_ok, "method 'onOkClick'");
    okBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
