/*
 * Lets the logged-in user edit their profile: names, handicap, birthday, handedness and gender are
 * editable, while display name, email and both password rows are shown read-only. onCreateView
 * binds the widgets, onViewCreated sets titles, choices and listeners, and onStart fills them from
 * the stored user, so setup always comes before loading. Widget callbacks only raise the
 * isDataChanged flag. On save, the form is validated when that flag is set. isUserDataChanged then
 * reloads the user, compares it with the widgets and copies any edits into it. The result goes to
 * the host activity, which must implement EditUserProfileFragmentInterface.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.views.widgets.DatePickerView;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevo.views.widgets.SwitchMevo;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandednessEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class EditUserProfileFragment extends Fragment implements DatePickerView.DatePickerViewInterface,
        RowEditText.RowEditTextInterface, SpinnerView.SpinnerViewInterface, SwitchMevo.SwitchMevoInterface {

    /**
     * Host activity, set in onAttach; used to show validation dialogs and to receive the result of
     * a save.
     */
    private EditUserProfileFragmentInterface mListener;

    @BindView(R.id.layout_create_edit_user_profile_display_name)
    RowEditText displayName;
    @BindView(R.id.layout_create_edit_user_profile_first_name)
    RowEditText firstName;
    @BindView(R.id.layout_create_edit_user_profile_last_name)
    RowEditText lastName;
    @BindView(R.id.layout_create_edit_user_profile_email)
    RowEditText email;
    @BindView(R.id.layout_create_edit_user_profile_password)
    RowEditText password;
    @BindView(R.id.layout_create_edit_user_profile_confirm_password)
    RowEditText confirmPassword;
    @BindView(R.id.layout_create_edit_user_profile_handicap_spinner)
    SpinnerView handicapSpinner;
    @BindView(R.id.layout_create_edit_user_profile_date_picker)
    DatePickerView birthday;
    @BindView(R.id.layout_create_edit_user_profile_handedness_switch)
    RowSwitchView handednessSwitch;
    @BindView(R.id.layout_create_edit_user_profile_gender_switch)
    RowSwitchView genderSwitch;

    /**
     * Raised by every edit callback and by a rejected birthday; nothing in this class sets it back
     * to false. onSaveBtnClick runs validation only while it is true.
     */
    private boolean isDataChanged = false;

    /**
     * Contract the host must implement. updateUserData receives whether any editable field differs
     * from storage, plus that user, already updated with the edits when it does.
     */
    public interface EditUserProfileFragmentInterface {
        void displayDialog(int title, int message);

        void updateUserData(boolean isDataChanged, User user);
    }

    public EditUserProfileFragment() {
    }

    public static EditUserProfileFragment newInstance() {
        return new EditUserProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means mListener is set whenever the fragment is attached.
        if (context instanceof EditUserProfileFragmentInterface) {
            mListener = (EditUserProfileFragmentInterface) context;
        } else {
            throw new RuntimeException("Activity must implement EditUserProfileFragmentInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user_profile, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadUserData();
    }

    /**
     * Must run before loadUserData, because the handicap spinner needs its items before a position
     * can be selected. Only firstName, lastName, the spinner, the date picker and the two switches
     * report edits to this fragment; the other rows are disabled.
     */
    private void setupUI() {
        displayName.setVisibility(View.VISIBLE);
        displayName.setTitle(getString(R.string.display_name));
        displayName.disableEditText();

        firstName.setTitle(getString(R.string.first_name));
        firstName.setListener(this);

        lastName.setTitle(getString(R.string.last_name));
        lastName.setListener(this);

        email.setTitle(getString(R.string.email));
        email.disableEditText();

        password.setTitle(getString(R.string.password));
        password.setPasswordFieldType();
        password.disableEditText();

        confirmPassword.setTitle(getString(R.string.confirm_password));
        confirmPassword.setPasswordFieldType();
        confirmPassword.disableEditText();

        handicapSpinner.setTitle(getString(R.string.handicap));
        handicapSpinner.setSpinnerData(HandicapEnum.getStringList());
        handicapSpinner.setListener(this);

        birthday.setTitleTv(getString(R.string.birthday));
        birthday.setListener(this);

        handednessSwitch.setTitle(getString(R.string.handedness));
        // Left button means left-handed and right button right-handed; loadUserData picks the side
        // by this mapping, and isUserDataChanged maps the selected button text back through
        // displayNameToEnum.
        handednessSwitch.getSwitchMevo().setButtonsText(getString(HandednessEnum.LeftHanded.displayNameId),
                getString(HandednessEnum.RightHanded.displayNameId));
        handednessSwitch.getSwitchMevo().setSwitchListener(this);

        genderSwitch.setTitle(getString(R.string.gender));
        // Left is male and right is female, matching the side chosen in loadUserData.
        genderSwitch.getSwitchMevo().setButtonsText(getString(GenderEnum.Male.displayNameId),
                getString(GenderEnum.Female.displayNameId));
        genderSwitch.getSwitchMevo().setSwitchListener(this);
    }

    /**
     * Called on every onStart, so the widgets are refilled from storage each time, overwriting
     * whatever they held. If the lookup throws or finds no user, the widgets keep their current
     * content.
     */
    private void loadUserData() {
        User loggedUser = null;

        try {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (loggedUser == null) {
            return;
        }

        displayName.setValue(loggedUser.getDisplayName());
        firstName.setValue(loggedUser.getFirstName());
        lastName.setValue(loggedUser.getLastName());
        email.setValue(loggedUser.getEmail());
        password.setValue(SimpleEncryption.decryptString((loggedUser.getPassword())));
        password.setPasswordFieldType();

        confirmPassword.setValue(SimpleEncryption.decryptString(loggedUser.getPassword()));
        confirmPassword.setPasswordFieldType();

        // Any handedness other than RightHanded, including null, shows the left side.
        if (loggedUser.getHandedness() == HandednessEnum.RightHanded) {
            handednessSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            handednessSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        // Any gender other than Male, including null, shows the right side.
        if (loggedUser.getGender() == GenderEnum.Male) {
            genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        } else {
            genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        }

        // Null and empty birthdays both become an empty selection.
        if (loggedUser.getBirthday() != null && !loggedUser.getBirthday().equals(""))  {
            birthday.setSelectedDate(loggedUser.getBirthday());
        } else {
            birthday.setSelectedDate("");
        }

        // The position in values() is used as the spinner position, so getStringList must list
        // handicaps in the same order. With no match the spinner keeps its current selection.
        HandicapEnum[] types = HandicapEnum.values();
        for (int i = 0; i < HandicapEnum.values().length; i++) {
            if (types[i] == loggedUser.getHandicap()) {
                handicapSpinner.getSpinner().setSelection(i);
            }
        }
    }

    /**
     * Reads the user afresh and compares the six editable fields with the widgets; returns null if
     * the user cannot be loaded. When anything differs, all six are copied from the widgets, the
     * display name is rebuilt from the new names (for example "Ann" and "Lee" give "Ann Lee") and
     * the timestamp is set to now. When nothing differs, the returned user is left as loaded.
     */
    private Pair<Boolean, User> isUserDataChanged() {
        boolean changed = false;
        User loggedUser = null;

        try {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (loggedUser == null) {
            return null;
        }

        // Enums are compared by identity after mapping the widgets' text back through each enum's
        // lookup method. TextUtils.equals accepts null on either side, but treats null and an
        // empty string as different.
        if (!(firstName.getValue().equals(loggedUser.getFirstName()) && lastName.getValue().equals(loggedUser.getLastName()) &&
                loggedUser.getHandicap() == HandicapEnum.stringToEnum(handicapSpinner.getSelectedValue()) &&
                loggedUser.getHandedness() == HandednessEnum.displayNameToEnum(handednessSwitch.getSwitchMevo().getSelectedValue()) &&
                loggedUser.getGender() == GenderEnum.descriptionToEnum(genderSwitch.getSwitchMevo().getSelectedValue()) &&
                TextUtils.equals(loggedUser.getBirthday(), birthday.getSelectedDate()))) {
            changed = true;
        }

        if (changed) {
            loggedUser.setFirstName(firstName.getValue());
            loggedUser.setLastName(lastName.getValue());
            loggedUser.setDisplayName(loggedUser.getFirstName() + " " + loggedUser.getLastName());
            loggedUser.setHandicap(HandicapEnum.stringToEnum(handicapSpinner.getSelectedValue()));
            loggedUser.setBirthday(birthday.getSelectedDate());
            loggedUser.setHandedness(HandednessEnum.displayNameToEnum(handednessSwitch.getSwitchMevo().getSelectedValue()));
            loggedUser.setGender(GenderEnum.descriptionToEnum(genderSwitch.getSwitchMevo().getSelectedValue()));
            loggedUser.setTimestamp(new Timestamp(System.currentTimeMillis()));
        }

        return new Pair<>(changed, loggedUser);
    }

    @Override
    public void selectedDate(String date, int year, int month, int day, Date selectedDate) {
        // The first element of the pair is used as the start of the current day.
        Date today = DateUtils.getStartEndOfDay(new Date(System.currentTimeMillis())).first;
        // Date.compareTo gives 0 or 1 when the picked date is at or after the start of today, so
        // only earlier days pass; for example, today at midnight is rejected and yesterday is
        // accepted. A rejected date is cleared and flagged as a change, so the next save runs
        // validation.
        if (selectedDate.compareTo(today) == 0 || selectedDate.compareTo(today) == 1) {
            birthday.setSelectedDate("");
            isDataChanged = true;
            InfoDialog.newInstance(getString(R.string.error), getString(R.string.date_error)).show(getChildFragmentManager(), null);
        }
    }

    public boolean isDataChanged() {
        return isDataChanged;
    }

    @Override
    public void onValueChanged(boolean hasFocus, String editText) {
        isDataChanged = true;
    }

    @Override
    public void onValueSelected(boolean isChanged, String text) {
        isDataChanged = true;
    }

    @Override
    public void onSwitchChange(SwitchMevo.SwitchMevoEnum result) {
        isDataChanged = true;
    }

    /**
     * Checks the first name before the last name and stops at the first empty one, so at most one
     * dialog is shown per call. TextUtils.isEmpty counts null as empty.
     */
    public boolean checkIsDataValid() {
        if (TextUtils.isEmpty(firstName.getValue())) {
            mListener.displayDialog(R.string.information, R.string.first_name_empty_info);
            return false;
        }

        if (TextUtils.isEmpty(lastName.getValue())) {
            mListener.displayDialog(R.string.information, R.string.last_name_empty_info);
            return false;
        }

        return true;
    }

    /**
     * With the flag raised, empty names block the save; without it, the comparison runs straight
     * away. Either way nothing reaches the host if the user cannot be loaded, and the host gets
     * false when the widgets still match storage.
     */
    @OnClick(R.id.fragment_edit_user_profile_save_btn)
    public void onSaveBtnClick() {
        Pair<Boolean, User> userDataPair;

        if (isDataChanged()) {
            if (checkIsDataValid()) {
                userDataPair = isUserDataChanged();
                if (userDataPair != null) {
                    mListener.updateUserData(userDataPair.first, userDataPair.second);
                }
            }
        } else {
            userDataPair = isUserDataChanged();
            if (userDataPair != null) {
                mListener.updateUserData(userDataPair.first, userDataPair.second);
            }
        }
    }
}
