/*
 * The sign-up form fragment, inflated as the golf or the baseball layout according to the app
 * type. It is optionally pre-filled from an existing User that is passed as JSON in its arguments.
 * It rejects a birthday on or after today, and on Next it hands the raw field values to the host
 * activity, which must implement the nested interface. The five text fields survive recreation in
 * three steps: onSaveInstanceState saves them, onActivityCreated reads them into fields, and
 * onResume writes them back once before clearing those fields.
 */
package com.cytevia.mevo.views.activities.login.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.views.dialogs.TermsAndConditionDialog;
import com.cytevia.mevo.views.widgets.DatePickerView;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.RowTripleSwitch;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevo.views.widgets.SwitchMevo;
import com.cytevia.mevo.views.widgets.TripleSwitchMevo;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandednessEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ThrowsEnum;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Date;

public class CreateAccountFragment extends Fragment implements DatePickerView.DatePickerViewInterface, View.OnClickListener {
    /**
     * Argument keys. The type is stored as the enum's name and the user as Gson JSON.
     */
    private static final String KEY_USER_TYPE = "USER_TYPE";
    private static final String KEY_USER_JSON = "USER_JSON";
    /**
     * Saved-instance-state keys for the five text fields.
     */
    public static final String KEY_SIS_FIRST_NAME = "SIS_FIRST_NAME";
    public static final String KEY_SIS_LAST_NAME = "SIS_LAST_NAME";
    public static final String KEY_SIS_EMAIL = "SIS_EMAIL";
    public static final String KEY_SIS_PASSWORD = "SIS_PASSWORD";
    public static final String KEY_SIS_CONFIRM_PASSWORD = "SIS_CONFIRM_PASSWORD";
    private ImageView backIv;
    private Button nextBtn;
    private CreateAccountFragmentInterface listener;
    /**
     * Stays null when the fragment was made with the no-argument newInstance, and is passed on to
     * onNextBaseball as it is.
     */
    private BaseballUserTypeEnum type;
    private RowEditText firstName;
    private RowEditText lastName;
    private RowEditText email;
    private RowEditText password;
    private RowEditText confirmPassword;
    private DatePickerView datePicker;
    private RowSwitchView genderSwitch;
    /**
     * The golf-only widgets. They stay null in the baseball layout, just as batsRow and
     * throwsSwitch stay null in golf.
     */
    private SpinnerView handicapSpinner;
    private RowSwitchView handednessSwitch;
    private CheckBox termsCb;
    private RowTripleSwitch batsRow;
    private RowSwitchView throwsSwitch;

    private LinearLayout termsLL;

    /**
     * Values waiting to be restored. They are non-null only between onActivityCreated and the next
     * onResume.
     */
    private String firstNameSIS;
    private String lastNameSIS;
    private String emailSIS;
    private String passwordSIS;
    private String confirmPasswordSIS;
    private TextView mTermsAndConditions;
    /**
     * Non-null only when the fragment was created with an existing User, which switches the form
     * into pre-filled mode.
     */
    private User user;

    public CreateAccountFragment() {
    }

    /**
     * Carries neither a type nor a user, so type stays null and the form starts empty.
     */
    public static CreateAccountFragment newInstance() {
        Bundle args = new Bundle();
        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateAccountFragment newInstance(BaseballUserTypeEnum userType) {
        Bundle args = new Bundle();
        // userType must be non-null because name() is called on it. onCreate turns the name back
        // into the enum with stringToEnum.
        args.putString(KEY_USER_TYPE, userType.name());

        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateAccountFragment newInstance(User user, BaseballUserTypeEnum userType) {
        Bundle args = new Bundle();
        args.putString(KEY_USER_TYPE, userType.name());
        // The User travels as a Gson JSON string in the arguments and is parsed back in onCreate.
        // Its ORMLite collections stay out: their rows refer back to the user, and the form reads
        // none of them.
        args.putString(KEY_USER_JSON, new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(ForeignCollectionField.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        }).create().toJson(user));

        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach means listener is non-null by the time any click handler runs.
        if(context instanceof CreateAccountFragmentInterface) {
            listener = (CreateAccountFragmentInterface) context;
        } else {
            throw new RuntimeException("Activity must implement CreateAccountFragmentInterface");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            if(args.containsKey(KEY_USER_TYPE)) {
                type = BaseballUserTypeEnum.stringToEnum(args.getString(KEY_USER_TYPE));
            }
            if (args.containsKey(KEY_USER_JSON)) {
                // The user is parsed back without the exclusion strategy, from the JSON written in
                // newInstance.
                user = new Gson().fromJson(args.getString(KEY_USER_JSON), User.class);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // initView and setValuesOnView repeat this same app-type test, so the layout chosen here
        // must contain the widgets that each branch looks up.
        if(App.getAppType() == AppType.GOLF) {
            view = inflater.inflate(R.layout.fragment_create_account_golf, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_create_account_baseball, container, false);
        }
        // initView must run first because setValuesOnView uses the fields it assigns. loadUserData
        // runs last so the user's values override the defaults, such as the gender switch.
        initView(view);
        setValuesOnView();

        if (user != null) {
            loadUserData();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The widgets are assigned only once onCreateView has run, so only the ones that exist are
        // saved.
        if(firstName != null) {
            outState.putString(KEY_SIS_FIRST_NAME, firstName.getValue());
        }

        if(lastName != null) {
            outState.putString(KEY_SIS_LAST_NAME, lastName.getValue());
        }

        if(email != null) {
            outState.putString(KEY_SIS_EMAIL, email.getValue());
        }

        if(password != null) {
            outState.putString(KEY_SIS_PASSWORD, password.getValue());
        }

        if(confirmPassword != null) {
            outState.putString(KEY_SIS_CONFIRM_PASSWORD, confirmPassword.getValue());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Values are only stored here, not yet written to the views; onResume applies them.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(KEY_SIS_FIRST_NAME)) {
                firstNameSIS = savedInstanceState.getString(KEY_SIS_FIRST_NAME);
            }
            if(savedInstanceState.containsKey(KEY_SIS_LAST_NAME)) {
                lastNameSIS = savedInstanceState.getString(KEY_SIS_LAST_NAME);
            }
            if(savedInstanceState.containsKey(KEY_SIS_EMAIL)) {
                emailSIS = savedInstanceState.getString(KEY_SIS_EMAIL);
            }
            if(savedInstanceState.containsKey(KEY_SIS_PASSWORD)) {
                passwordSIS = savedInstanceState.getString(KEY_SIS_PASSWORD);
            }
            if(savedInstanceState.containsKey(KEY_SIS_CONFIRM_PASSWORD)) {
                confirmPasswordSIS = savedInstanceState.getString(KEY_SIS_CONFIRM_PASSWORD);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved values are cleared after one use, so a later resume does not overwrite text
        // the user has typed since.
        loadDataFromSavedInstantState();
        firstNameSIS = lastNameSIS = emailSIS = passwordSIS = confirmPasswordSIS = null;
    }

    //____________________________________________________________________________________________________________
    // Private methods

    private void initView(View parent) {
        // These ids appear in both layouts, so the lookups do not depend on the app type.
        firstName = parent.findViewById(R.id.layout_create_edit_user_profile_first_name);
        lastName = parent.findViewById(R.id.layout_create_edit_user_profile_last_name);
        email = parent.findViewById(R.id.layout_create_edit_user_profile_email);
        email.setEmailFieldType();
        password = parent.findViewById(R.id.layout_create_edit_user_profile_password);
        confirmPassword = parent.findViewById(R.id.layout_create_edit_user_profile_confirm_password);
        termsCb = parent.findViewById(R.id.fragment_create_account_terms_cb);
        termsLL = parent.findViewById(R.id.fragment_create_account_terms_ll);
        datePicker = parent.findViewById(R.id.layout_create_edit_user_profile_date_picker);
        genderSwitch = parent.findViewById(R.id.layout_create_edit_user_profile_gender_switch);
        backIv = parent.findViewById(R.id.fragment_create_account_back_btn);
        nextBtn = parent.findViewById(R.id.fragment_create_account_next_btn);
        mTermsAndConditions = parent.findViewById(R.id.fragment_create_account_terms_and_conditions);

        backIv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        mTermsAndConditions.setOnClickListener(this);

        // Only the widgets of the current sport are looked up; the other sport's fields remain
        // null.
        if(App.getAppType() == AppType.GOLF) {
            handicapSpinner = parent.findViewById(R.id.layout_create_edit_user_profile_handicap_spinner);
            handednessSwitch = parent.findViewById(R.id.layout_create_edit_user_profile_handedness_switch);
        } else {
            batsRow = parent.findViewById(R.id.layout_create_edit_user_profile_bats);
            throwsSwitch = parent.findViewById(R.id.layout_create_edit_user_profile_throws_switch);

        }

    }

    private void setValuesOnView() {
        firstName.setTitle(getString(R.string.first_name));
        lastName.setTitle(getString(R.string.last_name));
        email.setTitle(getString(R.string.email));
        password.setTitle(getString(R.string.password));
        password.setPasswordFieldType();
        confirmPassword.setTitle(getString(R.string.confirm_password));
        confirmPassword.setPasswordFieldType();
        datePicker.setTitleTv(getString(R.string.birthday));
        datePicker.setListener(this);
        genderSwitch.setTitle(getString(R.string.gender));
        // Male is the left button and Female the right, with Male selected by default.
        genderSwitch.getSwitchMevo().setButtonsText(getString(GenderEnum.Male.displayNameId), getString(GenderEnum.Female.displayNameId));
        genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);

        if(App.getAppType() == AppType.GOLF) {
            handicapSpinner.setTitle(getString(R.string.handicap));
            handicapSpinner.setSpinnerData(HandicapEnum.getStringList());
            handednessSwitch.setTitle(getString(R.string.handedness));
            // The left button is LeftHanded and the right is RightHanded, with RightHanded
            // selected by default.
            handednessSwitch.getSwitchMevo().setButtonsText(getString(HandednessEnum.LeftHanded.displayNameId), getString(HandednessEnum.RightHanded.displayNameId));
            handednessSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            batsRow.setTitle(getString(R.string.bats));
            // Three options, left, switch and right, with right selected by default.
            batsRow.getTripleSwitch().setButtonTitles(new String[]{getString(R.string.left), getString(R.string.switch_string), getString(R.string.right)});
            batsRow.getTripleSwitch().setCurrentSelected(TripleSwitchMevo.SelectedOption.SELECTED_RIGHT);
            throwsSwitch.setTitle(getString(R.string.throws_string));
            // The labels come from the enum's displayName field rather than a string resource,
            // unlike the other switches.
            throwsSwitch.getSwitchMevo().setButtonsText(ThrowsEnum.LeftHanded.displayName, ThrowsEnum.RightHanded.displayName);
            throwsSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        }
    }

    private void loadUserData() {
        // INVISIBLE hides the terms row but still reserves its space in the layout.
        termsLL.setVisibility(View.INVISIBLE);
        firstName.setValue(user.getFirstName());
        lastName.setValue(user.getLastName());
        email.setValue(user.getEmail());
        // An existing user's password cannot be edited here, while the name and email fields stay
        // editable.
        password.disableEditText();
        confirmPassword.disableEditText();
        // Any gender other than Male, including null, selects the right-hand (Female) side.
        if (user.getGender() == GenderEnum.Male) {
            genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        } else {
            genderSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        }
    }

    //____________________________________________________________________________________________________________
    // DatePicker callback

    @Override
    public void selectedDate(String dateString, int year, int monthOfYear, int dayOfMonth, Date date) {
        // The first value of the pair returned by getStartEndOfDay is treated as the start of
        // today.
        Date todayDate = DateUtils.getStartEndOfDay(new Date(System.currentTimeMillis())).first;
        // Any date from today's start onward is rejected. For example, today at 00:00 compares as
        // 0, so the picker is cleared and an error dialog is shown, while yesterday compares below
        // zero and is kept.
        if(date.compareTo(todayDate) == 0 || date.compareTo(todayDate) == 1) {
            datePicker.setSelectedDate("");
            // The dialog is shown through the child fragment manager, so it is tied to this
            // fragment's lifecycle.
            InfoDialog.newInstance(getString(R.string.error), getString(R.string.date_error)).show(getChildFragmentManager(), null);
        }
    }

    //____________________________________________________________________________________________________________
    // View.OnClickListener method

    @Override
    public void onClick(View view) {
        // Dispatches clicks on the back button, the Next button and the terms text, the three
        // views given this listener in initView.
        switch (view.getId()) {
            case R.id.fragment_create_account_back_btn:
                listener.onBack();
                break;
            case R.id.fragment_create_account_next_btn:
                onNextClick();
                break;
            case R.id.fragment_create_account_terms_and_conditions:
                TermsAndConditionDialog termsAndConditionDialog = TermsAndConditionDialog.newInstance();
                termsAndConditionDialog.show(getChildFragmentManager(), null);
                break;
        }
    }

    //____________________________________________________________________________________________________________
    // OnClick listeners

    private void onNextClick() {
        // Values are passed on as read, with no checks here. The two callbacks take different
        // argument orders: golf passes handicap before birthday and gender last, while baseball
        // passes gender before birthday and bats, throws and type after it.
        if(App.getAppType() == AppType.GOLF) {
            listener.onNextGolf(
                    firstName.getValue(),
                    lastName.getValue(),
                    email.getValue(),
                    password.getValue(),
                    confirmPassword.getValue(),
                    termsCb.isChecked(),
                    handicapSpinner.getSelectedValue(),
                    datePicker.getSelectedDate(),
                    handednessSwitch.getSwitchMevo().getSelectedValue(),
                    genderSwitch.getSwitchMevo().getSelectedValue());
        } else {
            listener.onNextBaseball(
                    firstName.getValue(),
                    lastName.getValue(),
                    email.getValue(),
                    password.getValue(),
                    confirmPassword.getValue(),
                    termsCb.isChecked(),
                    genderSwitch.getSwitchMevo().getSelectedValue(),
                    datePicker.getSelectedDate(),
                    batsRow.getTripleSwitch().getSelectedValue(),
                    throwsSwitch.getSwitchMevo().getSelectedValue(),
                    type);
        }
    }

    /**
     * Only fields with a saved value are overwritten; the others keep what onCreateView or
     * loadUserData put there.
     */
    private void loadDataFromSavedInstantState() {
        if(firstNameSIS != null) {
            firstName.setValue(firstNameSIS);
        }
        if(lastNameSIS != null) {
            lastName.setValue(lastNameSIS);
        }

        if(emailSIS != null) {
            email.setValue(emailSIS);
        }

        if(passwordSIS != null) {
            password.setValue(passwordSIS);
        }

        if(confirmPasswordSIS != null) {
            confirmPassword.setValue(confirmPasswordSIS);
        }
    }

    //____________________________________________________________________________________________________________
    // Interface

    public interface CreateAccountFragmentInterface {
        /**
         * Called on Next in the golf app. The values are the raw widget text and switch
         * selections.
         */
        void onNextGolf(String firstName, String lastName, String email, String password, String confirmPassword, boolean isTermsAccepted, String handicap,
                        String birthday, String handedness, String gender);
        /**
         * Called on Next in the baseball app. type may be null when no user type was given at
         * creation.
         */
        void onNextBaseball(String firstName, String lastName, String email, String password, String confirmPassword, boolean isTermsAccepted, String gender,
                            String birthday, String bats, String throwsHand, BaseballUserTypeEnum type);
        /**
         * Called when the back button is pressed; navigation is left to the host.
         */
        void onBack();
    }
}
