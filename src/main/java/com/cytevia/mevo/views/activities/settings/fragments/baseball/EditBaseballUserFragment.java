/*
 * Shows the logged-in player's baseball profile in row widgets and writes edited values back to
 * the local user store and then to the web service. onCreateView binds the views, onViewCreated
 * sets titles and default selections, and onStart fills the widgets from the stored user, so
 * setupUI always runs before loadUserData. Edits to the two name rows set a shared flag that
 * callers read through isDataChanged(). A caller is expected to run checkIsDataValid() and then
 * isUserDataChanged(), which saves only when the widgets differ from the stored user. The birthday
 * listener rejects dates on or after today.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.views.widgets.DatePickerView;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.RowTripleSwitch;
import com.cytevia.mevo.views.widgets.SwitchMevo;
import com.cytevia.mevo.views.widgets.TripleSwitchMevo;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BatsEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ThrowsEnum;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the two widget listener interfaces so the birthday picker and the name rows report
 * back to this fragment.
 */
public class EditBaseballUserFragment extends Fragment implements DatePickerView.DatePickerViewInterface, RowEditText.RowEditTextInterface {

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
    @BindView(R.id.layout_create_edit_user_profile_date_picker)
    DatePickerView birthday;
    @BindView(R.id.layout_create_edit_user_profile_gender_switch)
    RowSwitchView genderSwitch;
    @BindView(R.id.layout_create_edit_user_profile_bats)
    RowTripleSwitch batsRow;
    @BindView(R.id.layout_create_edit_user_profile_throws_switch)
    RowSwitchView throwsSwitch;


    /**
     * Set to true by onValueChanged on any name edit and never reset here, so it stays true for
     * the life of the fragment.
     */
    private boolean isDataChanged = false;


    /**
     * The arguments bundle is empty; the fragment reads everything from the store in loadUserData.
     */
    public static EditBaseballUserFragment newInstance() {
        Bundle args = new Bundle();
        EditBaseballUserFragment baseballUserFragment = new EditBaseballUserFragment();
        baseballUserFragment.setArguments(args);
        return baseballUserFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baseball_edit_user_profile, container, false);
        // Fills the @BindView fields; every later method reads those fields, so this must come
        // first.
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
        // Runs on every start, so coming back to the fragment reloads the stored user and
        // overwrites unsaved edits in the widgets.
        loadUserData();
    }

    /**
     * Only the first and last name rows get this fragment as listener, so only they flip
     * isDataChanged; email and both password rows are shown with editing disabled.
     */
    private void setupUI() {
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
        birthday.setTitleTv(getString(R.string.birthday));
        birthday.setListener(this);
        genderSwitch.setTitle(getString(R.string.gender));
        genderSwitch.getSwitchMevo().setButtonsText(getString(GenderEnum.Male.displayNameId), getString(GenderEnum.Female.displayNameId));
        batsRow.setTitle(getString(R.string.bats));
        // Button order is left, switch, right; right stays selected until loadUserData picks
        // another option.
        batsRow.getTripleSwitch().setButtonTitles(new String[]{getString(R.string.left), getString(R.string.switch_string), getString(R.string.right)});
        batsRow.getTripleSwitch().setCurrentSelected(TripleSwitchMevo.SelectedOption.SELECTED_RIGHT);
        throwsSwitch.setTitle(getString(R.string.throws_string));
        throwsSwitch.getSwitchMevo().setButtonsText(ThrowsEnum.LeftHanded.displayName, ThrowsEnum.RightHanded.displayName);
        // The male and left-handed options sit on the left button, which loadUserData relies on
        // when it maps stored values to sides.
        throwsSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
    }


    /**
     * If the lookup throws (the exception is only printed) or finds no user, the widgets keep the
     * defaults from setupUI.
     */
    private void loadUserData() {
        User user = null;
        try {
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (user == null)
            return;

        firstName.setValue(user.getFirstName());
        lastName.setValue(user.getLastName());
        email.setValue(user.getEmail());
        // The stored password is encrypted, so it is decrypted before it is shown in both password
        // rows.
        password.setValue(SimpleEncryption.decryptString(user.getPassword()));
        password.setPasswordFieldType();
        confirmPassword.setValue(SimpleEncryption.decryptString(user.getPassword()));
        confirmPassword.setPasswordFieldType();

        // Only RightHanded selects the right side; a null or any other value selects left.
        if (user.getThrows() != null && user.getThrows() == ThrowsEnum.RightHanded)
            throwsSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        else
            throwsSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);

        // Male selects left; any other value, null included, selects right.
        if (user.getGender() == GenderEnum.Male)
            genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        else
            genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);

        if (user.getBirthday() != null && !user.getBirthday().equals("")) {
            // A null or empty birthday clears the picker by setting an empty string.
            birthday.setSelectedDate(user.getBirthday());
        } else
            birthday.setSelectedDate("");


        // A null bats value leaves whatever the triple switch already shows, which is right after
        // setupUI.
        if (user.getBats() != null) {
            if (user.getBats() == BatsEnum.Left)
                batsRow.getTripleSwitch().setCurrentSelected(TripleSwitchMevo.SelectedOption.SELECTED_LEFT);
            else if (user.getBats() == BatsEnum.Switch)
                batsRow.getTripleSwitch().setCurrentSelected(TripleSwitchMevo.SelectedOption.SELECTED_CENTER);
            else
                batsRow.getTripleSwitch().setCurrentSelected(TripleSwitchMevo.SelectedOption.SELECTED_RIGHT);
        }


    }

    /**
     * Returns nothing; it loads the stored user again and saves only when the password row matches
     * the stored password (or none is stored) and at least one profile field differs. For example,
     * a stored first name "Ann" with "Anna" in the row gives a difference and triggers a save. A
     * null stored birthday counts as a change even when every widget matches.
     */
    public void isUserDataChanged() {
        User user = null;
        try {
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (user == null) {
            return;
        }


        boolean dataChanged = user.getPassword() == null || SimpleEncryption.decryptString(user.getPassword()).equals(password.getValue());

        // Enums are compared with != after mapping each widget's selected text back through the
        // enum's own lookup method, so the widget text must match what that lookup expects.
        dataChanged = dataChanged
                && (!firstName.getValue().equals(user.getFirstName()) || !lastName.getValue().equals(user.getLastName())
                || user.getBats() != BatsEnum.stringToEnum(batsRow.getTripleSwitch().getSelectedValue())
                || user.getThrows() != ThrowsEnum.stringToEnum(throwsSwitch.getSwitchMevo().getSelectedValue())
                || user.getGender() != GenderEnum.descriptionToEnum(genderSwitch.getSwitchMevo().getSelectedValue())
                || user.getBirthday() == null || !user.getBirthday().equals(birthday.getSelectedDate()));

        if (dataChanged) {
            user.setFirstName(firstName.getValue());
            user.setLastName(lastName.getValue());
            user.setBats(BatsEnum.stringToEnum(batsRow.getTripleSwitch().getSelectedValue()));
            user.setBirthday(birthday.getSelectedDate());
            user.setThrows(ThrowsEnum.stringToEnum(throwsSwitch.getSwitchMevo().getSelectedValue()));
            user.setGender(GenderEnum.descriptionToEnum(genderSwitch.getSwitchMevo().getSelectedValue()));
            // The update time is taken when the save happens.
            user.setTimestamp(new Timestamp(System.currentTimeMillis()));
            try {
                // The network push is queued only if this local update does not throw.
                UserManager.update(user);
                final User finalUser = user;
                // A single-thread pool runs both web calls in order, userBaseballUpdate and then
                // updateBaseballProfile; shutdown() lets the queued task finish and then releases
                // the thread.
                ExecutorService executor = Executors.newFixedThreadPool(1);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                        manager.userBaseballUpdate(finalUser);
                        manager.updateBaseballProfile(finalUser);
                    }
                });
                executor.shutdown();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void selectedDate(String date, int year, int month, int day, Date selectedDate) {
        // Uses the start of the current day, so the check below works on whole days.
        Date today = DateUtils.getStartEndOfDay(new Date(System.currentTimeMillis())).first;

        // Date.compareTo gives 0 or 1 for a date equal to or later than the start of today, so
        // today and future dates are cleared with an error dialog; earlier dates are left as
        // picked.
        if (selectedDate.compareTo(today) == 0 || selectedDate.compareTo(today) == 1) {
            birthday.setSelectedDate("");
            InfoDialog.newInstance(getString(R.string.error), getString(R.string.date_error)).show(getChildFragmentManager(), null);
        }
    }


    public boolean isDataChanged() {
        return isDataChanged;
    }

    /**
     * Marks the data as changed whatever the valid flag says.
     */
    @Override
    public void onValueChanged(boolean valid, String value) {
        isDataChanged = true;
    }


    /**
     * Checks only the two name rows, in order. The first empty one shows its dialog and returns
     * false. TextUtils.isEmpty tests only for null or zero length, so a name made of spaces
     * passes.
     */
    public boolean checkIsDataValid() {

        if (TextUtils.isEmpty(firstName.getValue())) {
            displayDialog(R.string.information, R.string.first_name_empty_info);
            return false;
        }

        if (TextUtils.isEmpty(lastName.getValue())) {
            displayDialog(R.string.information, R.string.last_name_empty_info);
            return false;
        }

        return true;
    }

    /**
     * Uses the child fragment manager with no tag, so each call shows a new dialog.
     */
    private void displayDialog( int title, int message) {
        InfoDialog
                .newInstance(getString(title), getString(message))
                .show(getChildFragmentManager(), null);
    }

}
