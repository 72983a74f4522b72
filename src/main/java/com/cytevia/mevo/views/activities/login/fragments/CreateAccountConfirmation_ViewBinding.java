/*
 * Wires the confirmation fragment's start button to its onStartClick method when constructed.
 * unbind detaches the listener and drops both the fragment and button references, and it may run
 * only once.
 */
package com.cytevia.mevo.views.activities.login.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class CreateAccountConfirmation_ViewBinding implements Unbinder {
  private CreateAccountConfirmation target;

  /**
   * Keeps the start button so that unbind can remove its click listener.
   */
  private View view7f0a010c;

  @UiThread
  public CreateAccountConfirmation_ViewBinding(final CreateAccountConfirmation target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The string names the binding target in
    // that error message.
    view = Utils.findRequiredView(source, R.id.fragment_create_account_confirmation_start_btn, "method 'onStartClick'");
    view7f0a010c = view;
    // ButterKnife's debouncing listener drops clicks that arrive while a previous click is still
    // being handled, so a double tap starts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStartClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A nulled target marks the binding as cleared, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a010c.setOnClickListener(null);
    view7f0a010c = null;
  }
}
