/*
 * Connects a GetPasswordDialog to its title, message, input and input-layout views, and wires its
 * two buttons to onPositiveClick and onNegativeClick. The buttons are bound only for their click
 * handlers, not to fields. Their views are kept so unbind can remove the listeners, and unbind may
 * run only once.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.google.android.material.textfield.TextInputLayout;

public class GetPasswordDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. It is null after unbind.
   */
  private GetPasswordDialog target;

  /**
   * Kept only for unbind. This view calls onPositiveClick.
   */
  private View view7f0a0086;

  private View view7f0a0085;

  @UiThread
  public GetPasswordDialog_ViewBinding(final GetPasswordDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialogGetPassword_title_tv, "field 'titleTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.dialogGetPassword_message_tv, "field 'messageTv'", TextView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.dialogGetPassword_et, "field 'passwordEt'", EditText.class);
    target.passwordTIL = Utils.findRequiredViewAsType(source, R.id.dialogGetPassword_til, "field 'passwordTIL'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.dialogGetPassword_btn2, "method 'onPositiveClick'");
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogGetPassword_btn1, "method 'onNegativeClick'");
    view7f0a0085 = view;
    // The debouncing listener keeps a rapid double tap from cancelling twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPasswordDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.messageTv = null;
    target.passwordEt = null;
    target.passwordTIL = null;

    // Removing the listeners stops the buttons from calling into the released dialog.
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a0085.setOnClickListener(null);
    view7f0a0085 = null;
  }
}
