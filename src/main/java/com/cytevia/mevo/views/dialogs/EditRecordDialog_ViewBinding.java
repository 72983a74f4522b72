/*
 * Connects an EditRecordDialog to the views inside a given root view, including its error text
 * view. Buttons get click listeners that call onNegativeClick and onPositiveClick, and both button
 * views are kept so unbind can detach those listeners. unbind clears every field and may be called
 * only once.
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
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.SpinnerView;

public class EditRecordDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. A null value means unbind has already run.
   */
  private EditRecordDialog target;

  /**
   * Negative button view, kept for removing its listener in unbind.
   */
  private View view7f0a0382;

  /**
   * Positive button view, kept for the same reason.
   */
  private View view7f0a03a0;

  /**
   * Runs on the UI thread. Each id must exist in source, or the lookup fails with the quoted field
   * description.
   */
  @UiThread
  public EditRecordDialog_ViewBinding(final EditRecordDialog target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_edit_text, "field 'editText'", RowEditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_spinner, "field 'spinner'", SpinnerView.class);
    // One lookup serves three uses: the cast field, the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.view_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
    target.negativeBtn = Utils.castView(view, R.id.view_negative_btn, "field 'negativeBtn'", Button.class);
    view7f0a0382 = view;
    // Debouncing keeps a quick double tap from triggering the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
    target.positiveBtn = Utils.castView(view, R.id.view_positive_btn, "field 'positiveBtn'", Button.class);
    view7f0a03a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_title_tv, "field 'titleTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_message_tv, "field 'messageTv'", TextView.class);
    // errorMessageTv must be bound, because onPositiveClick writes the empty-name error to it.
    target.errorMessageTv = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_error_tv, "field 'errorMessageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRecordDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.spinner = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
    target.titleTv = null;
    target.messageTv = null;
    target.errorMessageTv = null;

    // Listeners are detached so the buttons no longer call into the dialog after unbind.
    view7f0a0382.setOnClickListener(null);
    view7f0a0382 = null;
    view7f0a03a0.setOnClickListener(null);
    view7f0a03a0 = null;
  }
}
