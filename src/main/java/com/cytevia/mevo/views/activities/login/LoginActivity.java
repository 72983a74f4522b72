/*
 * Hosts the sign-in and sign-up screens, swapping fragments in one container and serving as
 * callback target for those fragments and for LoginPresenter. Fragment events such as email login,
 * account creation or role choice are forwarded to the presenter, which answers through the
 * message, progress and navigation methods here, most of which post their UI work with
 * runOnUiThread. Facebook login runs through the SDK's CallbackManager, so onActivityResult has to
 * pass results on to it. Progress and Facebook steps lock screen orientation until their end step
 * unlocks it, and a finished login or registration opens HomeActivity and closes this screen.
 */
package com.cytevia.mevo.views.activities.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.login.fragments.CreateAccountConfirmation;
import com.cytevia.mevo.views.activities.login.fragments.CreateAccountFragment;
import com.cytevia.mevo.views.activities.login.fragments.LoginFragment;
import com.cytevia.mevo.views.activities.login.fragments.basball.SelectUserRoleFragment;
import com.cytevia.mevo.views.activities.login.presenter.LoginPresenter;
import com.cytevia.mevo.views.dialogs.DecisionDialog;
import com.cytevia.mevo.views.dialogs.GetPasswordDialog;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.views.dialogs.interfaces.DialogDecisionInterface;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.webservice.WebserviceMethods;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.TimerTask;

public class LoginActivity extends AppCompatActivity implements
        LoginFragment.LoginFragmentInterface,
        CreateAccountFragment.CreateAccountFragmentInterface,
        LoginPresenter.LoginPresenterInterface,
        SelectUserRoleFragment.SelectUserRoleFragmentListener,
        CreateAccountConfirmation.CreateAccountConfirmationInterface {

    /**
     * Created in onCreate and shared by the Facebook callback registration and onActivityResult;
     * SDK results reach the callbacks only through it.
     */
    private CallbackManager callbackManager;

    /**
     * Built in onCreate with this activity passed for both constructor arguments.
     */
    LoginPresenter loginPresenter;
    /**
     * Replaced on each showProgressDialog call; dismissProgressDialog and onPause close the latest
     * one.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenter(this, this);

        // Only on a fresh start; after recreation the fragment manager restores the back stack
        // itself.
        if (savedInstanceState == null) {
            replaceAndAddToBackStackFragment(LoginFragment.newInstance(this));
        }

        callbackManager = CallbackManager.Factory.create();
    }


    @Override
    public void onBackPressed() {
        // With one entry left the login fragment is at the root, so the screen closes. From a
        // deeper step the logged flag and stored player id are cleared before popping, so
        // onNextClick and onNextBaseball no longer find a user by that id.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            AccountSettings.setIsLogged(false);
            AccountSettings.setLoggedPlayerId(0L);
            super.onBackPressed();
        }
    }

    @Override
    public void onNextClick(BaseballUserTypeEnum role) {
        try {
            // A stored id that resolves to a user gives a form built from that user plus the role;
            // otherwise a blank form with the role. A database error is printed and no fragment is
            // shown.
            User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());

            if (user != null) {
                replaceAndAddToBackStackFragment(CreateAccountFragment.newInstance(user, role));
            } else {
                replaceAndAddToBackStackFragment(CreateAccountFragment.newInstance(role));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the Facebook callbacks registered in onLoginByFacebook never
        // receive the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The class name serves as both back-stack name and tag. If that name is on the stack,
     * popBackStackImmediate with flag 0 returns to it, keeping that entry, and the new instance is
     * dropped. A tagged fragment off the stack also blocks it. Only otherwise is the fragment put
     * into activity_login_root and pushed. E.g. reaching CreateAccountFragment a second time pops
     * back to the first one instead of adding another.
     */
    private void replaceAndAddToBackStackFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!fragmentManager.popBackStackImmediate(backStateName, 0)
                && fragmentManager.findFragmentByTag(backStateName) == null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_login_root, fragment, backStateName);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        }
    }

    //---------------------------------------------//
    //--------- INTERFACE FROM FRAGMENTS ----------//
    //---------------------------------------------//


    @Override
    public void onLogin(String email, String pass) {
        // Only the email is trimmed; the password goes on exactly as typed.
        loginPresenter.loginByEmail(email.trim(), pass);
    }

    /**
     * Finishing here keeps back on the home screen from returning to login.
     */
    final void startHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreateNewAccount() {

        // Golf goes straight to the account form; every other app type first picks a baseball
        // role, which returns through onNextClick.
        if (App.getAppType() == AppType.GOLF) {

            replaceAndAddToBackStackFragment(CreateAccountFragment.newInstance());

        } else {

            replaceAndAddToBackStackFragment(SelectUserRoleFragment.newInstance());
        }


    }

    @Override
    public void onLoginByFacebook() {
        // Stays locked until an outcome below unlocks it; only the path with an email hands over
        // to the presenter without unlocking here.
        lockScreenOrientation(true);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken accessToken = loginResult.getAccessToken();
                        final Profile currentProfile = Profile.getCurrentProfile();

                        // Runs asynchronously with the id, name and email fields requested in the
                        // bundle set below.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                                    try {
                                        // name must be in the response. If it is missing,
                                        // getString throws and no login follows. A missing email
                                        // is reported to the user.
                                        final String email = object.has("email") ? object.getString("email") : null;
                                        final String name = object.getString("name");
                                        LoggerFS.webserviceLogger().d(LoginActivity.class.getSimpleName(), "FB = " + object.toString());
                                        // Gender is not requested from Facebook; Male is passed on
                                        // in every case.
                                        GenderEnum gender = GenderEnum.Male;
                                        if (email == null) {
                                            lockScreenOrientation(false);
                                            displayMessage(R.string.error, R.string.accept_only_email_accounts);
                                        } else {
                                            // Same golf-or-baseball split as onCreateNewAccount,
                                            // applied to the presenter's Facebook login.
                                            if (App.getAppType() == AppType.GOLF) {
                                                loginPresenter.onGolfFaceBookLogin(accessToken, currentProfile, email, gender, name);
                                            } else {
                                                loginPresenter.onBaseballFacebookLogin(accessToken, currentProfile, email, gender, name);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        lockScreenOrientation(false);
                                    }

                                }
                        );
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling also clears the SDK's login state before unlocking.
                        LoginManager.getInstance().logOut();
                        lockScreenOrientation(false);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        lockScreenOrientation(false);
                        displayMessage(R.string.error, R.string.notify_problem_with_connection);
                    }
                }
        );
        // Starts SDK login with email and public profile read permissions; the outcome returns via
        // onActivityResult to the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }


    @Override
    public void onForgotPassword() {
        String forgotPasswordUrl;
        // Offline, an info message is shown instead. Online, WebserviceMethods.MODE picks the
        // reset page host, with DEBUG and STAGE having their own and any other mode using the
        // default, and ACTION_VIEW opens it.
        if (NetworkUtils.isNetworkOnline(this)) {
            switch (WebserviceMethods.MODE) {
                case DEBUG:
                    forgotPasswordUrl = "http://www-dev.golf-portal.example/wp-login.php?action=lostpassword";
                    break;

                case STAGE:
                    forgotPasswordUrl = "http://www-stage.golf-portal.example/wp-login.php?action=lostpassword";
                    break;

                default:
                    forgotPasswordUrl = "http://golf-portal.example/wp-login.php?action=lostpassword";
                    break;
            }

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(forgotPasswordUrl)));
        } else {
            displayMessage(R.string.information, R.string.forgot_password_change_message);
        }
    }


    @Override
    public void onBack() {
        // Same path as the system back button, including clearing the stored login when deeper
        // than the first fragment.
        onBackPressed();
    }

    //---------------------------------------------//
    //---------- CREATE ACCOUNT GOLF -------------//
    //---------------------------------------------//

    @Override
    public void onNextGolf(String firstName, String lastName, String email, String pass, String confirmPass,
                           boolean termsAccepted, String handicap, String birthday, String handedness, String gender) {
        // Only the email is trimmed; every other field reaches the presenter as entered.
        loginPresenter.registrationGolf(firstName, lastName, email.trim(), pass, confirmPass,
                termsAccepted, handicap, birthday, handedness, gender);
    }


    //---------------------------------------------//
    //---------- CREATE ACCOUNT BASEBALL ----------//
    //---------------------------------------------//

    @Override
    public void onNextBaseball(String firstName, String lastName, String email, String pass, String confirmPass,
                               boolean termsAccepted, String gender, String birthday, String bats, String throwsHand,
                               BaseballUserTypeEnum selectedRole) {

        try {
            // An existing local user only gets a baseball role, bats and throwing hand. Without one, a full
            // registration runs with every field.
            User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            if (user != null) {
                loginPresenter.setUserBaseballProfile(user, selectedRole, bats, throwsHand);
            } else {
                loginPresenter.registrationBaseball(firstName, lastName, email, pass, confirmPass,
                        termsAccepted, gender, birthday, bats, throwsHand, selectedRole);
            }
        } catch (SQLException e) {
            // On a database error neither presenter call runs.
            e.printStackTrace();
        }

    }

    //---------------------------------------------//
    //------------ LOGIN FRAGMENT USE -------------//
    //---------------------------------------------//

    @Override
    public void displayMessage(int title, int message) {
        // Does nothing once the activity is finishing or destroyed; that check runs on the calling
        // thread before the dialog is posted.
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(() -> InfoDialog.newInstance(getString(title), getString(message))
                    .show(getSupportFragmentManager(), null));
        }
    }

    @Override
    public void displayMessage(int title, int message, int yesString, int noString, DialogDecisionInterface listener) {
        // This form has no finishing check and shows through the framework fragment manager; each
        // button forwards to onYes or onNo on the listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DecisionDialog.newInstance(getString(title), getString(message), getString(yesString), getString(noString), new DecisionDialog.DecisionDialogInterface() {
                    @Override
                    public void onPositiveClick() {
                        listener.onYes();
                    }

                    @Override
                    public void onNegativeClick() {
                        listener.onNo();
                    }
                }).show(getFragmentManager(), null);
            }
        });
    }

    @Override
    public void showProgressDialog() {
        lockScreenOrientation(true);
        // Each call builds a new dialog and replaces the field; orientation stays locked until
        // dismissProgressDialog.
        mProgressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if (!mProgressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();
                }
            });
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Unlocks orientation even when no dialog was ever created.
        lockScreenOrientation(false);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showRegistrationConfirmation() {
        // Successful registration goes straight to the home screen.
        startHomeActivity();
    }

    @Override
    public void runHomeActivity() {
        startHomeActivity();
    }

    @Override
    public void linkFacebookWithCyteViaAccount(DialogDecisionInterface listener) {
        // Asks whether to link the Facebook login to an existing account; the choice goes back
        // through the presenter's listener.
        runOnUiThread(() ->
                DecisionDialog.newInstance(getString(R.string.information), getString(R.string.link_facebook_account_with_flighscope)
                        , getString(R.string.yes), getString(R.string.no), new DecisionDialog.DecisionDialogInterface() {
                    @Override
                    public void onPositiveClick() {
                        listener.onYes();
                    }

                    @Override
                    public void onNegativeClick() {
                        listener.onNo();
                    }
                }).show(getFragmentManager(), null));
    }

    @Override
    public void successLinkFBAccount() {
        // The TimerTask serves only as a Runnable; runOnUiThread calls its run. The info dialog is
        // given startHomeActivity as its callback.
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                InfoDialog.newInstance(getString(R.string.information), getString(R.string.success_link_fb_account), LoginActivity.this::startHomeActivity)
                        .show(getSupportFragmentManager(), null);
            }
        });
    }

    @Override
    public void displayPasswordCheckPopUp(int message, DialogDecisionInterface listener) {
        // Locks orientation while the password dialog is open; this method itself never unlocks
        // it.
        lockScreenOrientation(true);
        runOnUiThread(() -> GetPasswordDialog.newInstance(getString(R.string.information), getString(message), listener).show(getSupportFragmentManager(), null));
    }

    @Override
    public void showViewForChooseBaseballRole(User user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chosen role comes back through onNextClick, which looks the user up again by
                // the stored player id.
                replaceAndAddToBackStackFragment(SelectUserRoleFragment.newInstance());
            }
        });
    }

    @Override
    public void showAccountVerificationDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing first also unlocks orientation before the confirmation screen is
                // pushed.
                dismissProgressDialog();
                replaceAndAddToBackStackFragment(new CreateAccountConfirmation());
            }
        });
    }

    @Override
    public void onStartClick() {
        // Opens home and finishes this activity, then clears any remaining orientation lock.
        runHomeActivity();
        lockScreenOrientation(false);
    }

    //---------------------------------------------//
    //------------ COMMON METHODS -----------------//
    //---------------------------------------------//
    private void lockScreenOrientation(boolean lock) {
        // SCREEN_ORIENTATION_LOCKED holds the current orientation so rotation cannot recreate the
        // activity during a request or dialog; UNSPECIFIED hands the choice back to the system.
        if (lock) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


}
