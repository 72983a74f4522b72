/*
 * Finds the fragment_edit_user_profile widgets by id, assigns them to EditUserProfileFragment's
 * fields and sends save-button clicks to onSaveBtnClick. ButterKnife.bind in the fragment's
 * onCreateView creates this binder. unbind clears every field it set and detaches the click
 * listener.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.DatePickerView;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.SpinnerView;

public class EditUserProfileFragment_ViewBinding implements Unbinder {
    private EditUserProfileFragment target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View saveBtn;

    @UiThread
    public EditUserProfileFragment_ViewBinding(final EditUserProfileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or holds another view
        // type; the quoted name appears in that error message.
        target.displayName = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_display_name, "field 'displayName'", RowEditText.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_first_name, "field 'firstName'", RowEditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_last_name, "field 'lastName'", RowEditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_email, "field 'email'", RowEditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_password, "field 'password'", RowEditText.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_confirm_password, "field 'confirmPassword'", RowEditText.class);
        target.handicapSpinner = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_handicap_spinner, "field 'handicapSpinner'", SpinnerView.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_date_picker, "field 'birthday'", DatePickerView.class);
        target.handednessSwitch = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_handedness_switch, "field 'handednessSwitch'", RowSwitchView.class);
        target.genderSwitch = Utils.findRequiredViewAsType(source, R.id.layout_create_edit_user_profile_gender_switch, "field 'genderSwitch'", RowSwitchView.class);

        saveBtn = Utils.findRequiredView(source, R.id.fragment_edit_user_profile_save_btn, "method 'onSaveBtnClick'");

        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
        // double tap triggers a single save.
        saveBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSaveBtnClick();
            }
        });
    }

    /**
     * Works only once: target is cleared first, so a second call hits the null check and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditUserProfileFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // The fields go back to null so the fragment keeps no references to views after unbinding.
        target.displayName = null;
        target.firstName = null;
        target.lastName = null;
        target.email = null;
        target.password = null;
        target.confirmPassword = null;
        target.handicapSpinner = null;
        target.birthday = null;
        target.handednessSwitch = null;
        target.genderSwitch = null;

        saveBtn.setOnClickListener(null);
        saveBtn = null;
    }
}
