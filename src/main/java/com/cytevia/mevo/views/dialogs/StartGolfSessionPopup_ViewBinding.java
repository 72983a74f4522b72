/*
 * Binds the golf session popup's name field and its start and cancel buttons. The constructor
 * stores the name row in the target and wires debounced clicks to onSessionStartClick and
 * onCancelClick. unbind, called from the popup's onDestroyView, clears the field and the
 * listeners.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.RowEditText;

public class StartGolfSessionPopup_ViewBinding implements Unbinder {
  private StartGolfSessionPopup target;

  private View view2131361988;

  private View view2131361986;

  @UiThread
  public StartGolfSessionPopup_ViewBinding(final StartGolfSessionPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RowEditText.
    target.sessionNameRow = Utils.findRequiredViewAsType(source, R.id.dialog_start_golf_session_name, "field 'sessionNameRow'", RowEditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_start_golf_session_start, "method 'onSessionStartClick'");
    // The button is kept only so unbind can remove its listener.
    view2131361988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSessionStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_start_golf_session_cancel, "method 'onCancelClick'");
    view2131361986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartGolfSessionPopup target = this.target;
    // A second unbind call throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionNameRow = null;

    view2131361988.setOnClickListener(null);
    view2131361988 = null;
    view2131361986.setOnClickListener(null);
    view2131361986 = null;
  }
}
