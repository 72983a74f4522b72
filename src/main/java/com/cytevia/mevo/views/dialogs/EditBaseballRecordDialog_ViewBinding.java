/*
 * Connects an EditBaseballRecordDialog to the views inside a given root view, and undoes that
 * connection on unbind. The constructor looks up each required view by id, casts it into the
 * matching dialog field, and attaches click listeners to the two buttons that call onNegativeClick
 * and onPositiveClick. Both button views are kept so unbind can detach their listeners later.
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

public class EditBaseballRecordDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled in. unbind sets this to null, and that null is what marks the
   * binding as cleared.
   */
  private EditBaseballRecordDialog target;

  /**
   * Negative button, kept only so unbind can remove its click listener.
   */
  private View view7f0a0382;

  private View view7f0a03a0;

  /**
   * Must run on the UI thread after the layout holding every listed id is inflated. A view that is
   * absent fails the lookup, and the quoted description names the field involved.
   */
  @UiThread
  public EditBaseballRecordDialog_ViewBinding(final EditBaseballRecordDialog target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_edit_text, "field 'editText'", RowEditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.dialog_edit_record_spinner, "field 'spinner'", SpinnerView.class);
    // The button is looked up once as a plain View, so the same instance is cast into the field,
    // kept for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.view_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
    target.negativeBtn = Utils.castView(view, R.id.view_negative_btn, "field 'negativeBtn'", Button.class);
    view7f0a0382 = view;
    // The debouncing listener keeps rapid repeated taps from calling the handler twice in a row.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBaseballRecordDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.spinner = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
    target.titleTv = null;
    target.messageTv = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the dialog.
    view7f0a0382.setOnClickListener(null);
    view7f0a0382 = null;
    view7f0a03a0.setOnClickListener(null);
    view7f0a03a0 = null;
  }
}
