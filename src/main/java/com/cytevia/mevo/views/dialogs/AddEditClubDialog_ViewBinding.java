/*
 * Finds each of the dialog's six views inside the given source view and fails if one is missing.
 * The two buttons are wired to the dialog's onNegative and onPositive through debouncing
 * listeners. Their views are kept so that unbind can remove those listeners after it nulls every
 * bound field. A second unbind throws.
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

public class AddEditClubDialog_ViewBinding implements Unbinder {
  private AddEditClubDialog target;

  /**
   * Holds the negative button so unbind can detach its click listener.
   */
  private View view7f0a0382;

  private View view7f0a03a0;

  @UiThread
  public AddEditClubDialog_ViewBinding(final AddEditClubDialog target, View source) {
    this.target = target;

    View view;
    target.rowEditText = Utils.findRequiredViewAsType(source, R.id.dialog_add_new_club_row_edit_text, "field 'rowEditText'", RowEditText.class);
    // findRequiredView is used here because the button serves both a field and a click method. The
    // description names both in any error.
    view = Utils.findRequiredView(source, R.id.view_negative_btn, "field 'negativeBtn' and method 'onNegative'");
    target.negativeBtn = Utils.castView(view, R.id.view_negative_btn, "field 'negativeBtn'", Button.class);
    view7f0a0382 = view;
    // The debouncing listener ignores quick repeated taps, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegative();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_positive_btn, "field 'positiveBtn' and method 'onPositive'");
    target.positiveBtn = Utils.castView(view, R.id.view_positive_btn, "field 'positiveBtn'", Button.class);
    // Holds the positive button for the same listener cleanup in unbind.
    view7f0a03a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositive();
      }
    });
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.dialog_add_new_club_error_message_tv, "field 'errorMessage'", TextView.class);
    target.clubTypeTv = Utils.findRequiredViewAsType(source, R.id.dialog_add_new_club_club_type_tv, "field 'clubTypeTv'", TextView.class);
    target.spinnerClubType = Utils.findRequiredViewAsType(source, R.id.dialog_add_new_club_spinner_club_type, "field 'spinnerClubType'", SpinnerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEditClubDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowEditText = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
    target.errorMessage = null;
    target.clubTypeTv = null;
    target.spinnerClubType = null;

    // Removes the listeners, whose anonymous classes reference the dialog, before dropping the
    // button references.
    view7f0a0382.setOnClickListener(null);
    view7f0a0382 = null;
    view7f0a03a0.setOnClickListener(null);
    view7f0a03a0 = null;
  }
}
