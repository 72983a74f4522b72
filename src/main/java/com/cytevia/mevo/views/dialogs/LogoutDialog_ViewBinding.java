/*
 * ButterKnife binding for LogoutDialog that finds both buttons in the inflated view, stores them
 * in the dialog's fields and routes their clicks to onNegativeClick and onPositiveClick. unbind
 * undoes this and may run only once.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class LogoutDialog_ViewBinding implements Unbinder {
  private LogoutDialog target;

  /**
   * Each button view is kept so unbind can detach its listener.
   */
  private View view2131362690;

  private View view2131362720;

  @UiThread
  public LogoutDialog_ViewBinding(final LogoutDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.view_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
    target.negativeBtn = Utils.castView(view, R.id.view_negative_btn, "field 'negativeBtn'", Button.class);
    view2131362690 = view;
    // A DebouncingOnClickListener ignores repeat taps until the current click is handled, so a
    // double tap cannot run the logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
    target.positiveBtn = Utils.castView(view, R.id.view_positive_btn, "field 'positiveBtn'", Button.class);
    view2131362720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.negativeBtn = null;
    target.positiveBtn = null;

    view2131362690.setOnClickListener(null);
    view2131362690 = null;
    view2131362720.setOnClickListener(null);
    view2131362720 = null;
  }
}
