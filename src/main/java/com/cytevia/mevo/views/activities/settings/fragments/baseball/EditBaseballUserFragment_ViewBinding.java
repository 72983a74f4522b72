/*
 * ButterKnife view binding for EditBaseballUserFragment, created when ButterKnife.bind runs in
 * onCreateView. The constructor finds each of the fragment's nine @BindView widgets in the
 * inflated view by id and assigns it to the matching field. unbind() then sets those fields back
 * to null.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.DatePickerView;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.RowTripleSwitch;

public class EditBaseballUserFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between binding and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private EditBaseballUserFragment target;

  @UiThread
  public EditBaseballUserFragment_ViewBinding(EditBaseballUserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.firstName = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_first_name, "field 'firstName'", RowEditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_last_name, "field 'lastName'", RowEditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_email, "field 'email'", RowEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_password, "field 'password'", RowEditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_confirm_password, "field 'confirmPassword'", RowEditText.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_date_picker, "field 'birthday'", DatePickerView.class);
    target.genderSwitch = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_gender_switch, "field 'genderSwitch'", RowSwitchView.class);
    target.batsRow = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_bats, "field 'batsRow'", RowTripleSwitch.class);
    target.throwsSwitch = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_throws_switch, "field 'throwsSwitch'", RowSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBaseballUserFragment target = this.target;
    // A second call to unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment once unbinding starts.
    this.target = null;

    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.password = null;
    target.confirmPassword = null;
    target.birthday = null;
    target.genderSwitch = null;
    target.batsRow = null;
    target.throwsSwitch = null;
  }
}
