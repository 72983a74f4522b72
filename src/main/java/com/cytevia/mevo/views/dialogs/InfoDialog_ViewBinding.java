/*
 * Connects InfoDialog's title, message and button views and routes button clicks to onDismissClick
 * through a debounced listener. unbind nulls those fields and detaches the listener, and a second
 * call throws.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class InfoDialog_ViewBinding implements Unbinder {
  private InfoDialog target;

  private View okBtnView;

  @UiThread
  public InfoDialog_ViewBinding(final InfoDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_info_title_tv, "field 'mTitleTv'", TextView.class);
    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.dialog_info_message_tv, "field 'mMessageTv'", TextView.class);
    // The button is looked up once and serves both roles. castView checks that it is a Button for
    // the okBtn field, and the same view is kept in okBtnView so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.dialog_info_ok_btn, "field 'okBtn' and method 'onDismissClick'");
    target.okBtn = Utils.castView(view, R.id.dialog_info_ok_btn, "field 'okBtn'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the dialog reachable for clearing its fields after this.target is set
    // to null.
    InfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMessageTv = null;
    target.okBtn = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
