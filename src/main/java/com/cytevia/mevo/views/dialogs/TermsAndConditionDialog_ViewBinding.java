/*
 * Wires the terms dialog's close button to onCloseClick through a debounced listener and keeps the
 * button so unbind can detach it.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class TermsAndConditionDialog_ViewBinding implements Unbinder {
  private TermsAndConditionDialog target;

  private View view2131361991;

  @UiThread
  public TermsAndConditionDialog_ViewBinding(final TermsAndConditionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_terms_and_conditions_close_btn, "method 'onCloseClick'");
    view2131361991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target marks the binding as spent, so any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361991.setOnClickListener(null);
    view2131361991 = null;
  }
}
