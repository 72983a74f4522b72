/*
 * Runs the login and sign-up screen for both the golf and the baseball variants of the app,
 * sitting between the view and the web service, local database and stored settings. Each entry
 * point checks the form first, then picks an online path that calls the web service or an offline
 * path that only uses the local user tables. Every successful path ends the same way: it writes a
 * local User row, registers the session with the shared web-service object and AccountSettings,
 * and tells the view what to show next. Network work runs on throwaway single-thread executors,
 * and results come back through listener callbacks, some of which post to the UI thread. The token
 * field is shared state: password checks write it and later profile rewrites read it.
 */
package com.cytevia.mevo.views.activities.login.presenter;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.cytevia.handlers.GetUserProfileHandler;
import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.TokenHandler;
import com.cytevia.interfaces.FacebookInterfaces;
import com.cytevia.interfaces.OnPaswordCheckListener;
import com.cytevia.interfaces.OnPlayerLoggedInListener;
import com.cytevia.interfaces.OnPlayerRegisteredListener;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.interfaces.WebserviceUploadCallback;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.ClubHelper;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.utils.ValidationHelper;
import com.cytevia.mevo.views.activities.login.LoginHelper;
import com.cytevia.mevo.views.dialogs.interfaces.DialogDecisionInterface;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.handlers.GetSimpleProfileHandler;
import com.cytevia.mevobusinesslogiclayer.handlers.IsUserVerifiedHandler;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.BatsEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandednessEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ThrowsEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.UserIsDeletedEnum;
import com.cytevia.mevobusinesslogiclayer.utils.DateFormatter;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.UserModel;
import com.cytevia.model.UserProfile;
import com.cytevia.model.baseball.ConfigureBaseballUserRoleWS;
import com.cytevia.webservice.WebservicePlayer;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides serving the view, the presenter implements the logged-in and registered listener
 * interfaces. That is why it can hand itself to the shared web-service object as the callback
 * target before online login and golf registration start.
 */
public class LoginPresenter implements com.cytevia.mevo.views.activities.login.presenter.LoginPresenterInterface, OnPlayerLoggedInListener, OnPlayerRegisteredListener {

    /**
     * The view. All user feedback, meaning progress dialogs, messages and navigation, goes through
     * this object. The presenter never touches widgets directly.
     */
    LoginPresenterInterface presenterInterface;
    /**
     * Log tag passed to every LoggerFS call in this class.
     */
    static final String TAG = "LoginPresenter";
    /**
     * The hosting activity. It is used for the network check, string resources for club names,
     * posting work to the UI thread and locking screen rotation during Facebook login.
     */
    private AppCompatActivity activity;
    /**
     * Session token parsed from the most recent successful password check. It is written in
     * loginOnline and in both Facebook link flows, and read when a server profile is rewritten
     * into a local User. If no check has run in this presenter yet, it is still null.
     */
    String token;

    /**
     * Only stores its two collaborators. No work happens until the view calls one of the entry
     * points.
     */
    public LoginPresenter(LoginPresenterInterface loginView, AppCompatActivity loginActivity) {
        presenterInterface = loginView;
        activity = loginActivity;
    }

    /**
     * Email login is nothing more than validateLogin. Its boolean result is ignored, because the
     * outcome reaches the view through callbacks.
     */
    @Override
    public void loginByEmail(String email, String password) {
        validateLogin(email, password);
    }

    @Override
    public void registrationGolf(String firstName, String lastName, String email, String password, String confirmPassword, boolean termsChecked, String handicap, String birthday, String handedness, String gender) {
        // Names are checked before credentials, and only the first failing field produces a
        // message. With both names empty, only the first-name message appears and
        // validateRegistration is never reached.
        if (TextUtils.isEmpty(firstName)) {
            presenterInterface.displayMessage(R.string.information, R.string.first_name_empty_info);
        } else if (TextUtils.isEmpty(lastName)) {
            presenterInterface.displayMessage(R.string.information, R.string.last_name_empty_info);
        } else {
            // validateRegistration shows its own message when it fails, so a false result needs no
            // further handling here.
            boolean validated = validateRegistration(email, password, confirmPassword, termsChecked);
            if (validated) {
                // Network state decides the path. Offline sign-up creates an account that exists
                // only on the device, while online sign-up registers with the server first and
                // then stores a local copy.
                if (!NetworkUtils.isNetworkOnline(activity)) {
                    createAccountOffline(firstName, lastName, email, password, handicap, birthday, handedness, gender);
                } else {
                    createAccountOnline(firstName, lastName, email, password, handicap, birthday, handedness, gender);
                }
            }
        }
    }

    @Override
    public void registrationBaseball(String firstName, String lastName, String email, String password, String confirmPassword, boolean termsChecked, String gender, String birthday, String bats, String _throws, BaseballUserTypeEnum baseballUserTypeEnum) {
        // Same order of checks as the golf form: first name, then last name, then the shared
        // credential and terms check. Only after all pass is the network checked.
        if (TextUtils.isEmpty(firstName)) {
            presenterInterface.displayMessage(R.string.information, R.string.first_name_empty_info);
        } else if (TextUtils.isEmpty(lastName)) {
            presenterInterface.displayMessage(R.string.information, R.string.last_name_empty_info);
        } else {
            boolean validated = validateRegistration(email, password, confirmPassword, termsChecked);
            if (validated) {
                // Bats, throws and role travel into the offline or online path unchanged. There
                // they become enum values on the stored User.
                if (!NetworkUtils.isNetworkOnline(activity)) {
                    createBaseballAccountOffline(firstName, lastName, email, password, bats, birthday, _throws, gender, baseballUserTypeEnum);
                } else {
                    createBaseballAccountOnline(firstName, lastName, email, password, bats, birthday, _throws, gender, baseballUserTypeEnum);
                }
            }
        }
    }

    /**
     * Creates a device-only golf account and logs it in at once. Server id 0 and the two false
     * sync flags mark the record as never sent to the server. The steps run in a fixed order:
     * create the user, create its default clubs, register the session, then choose the default
     * club. Choosing comes last because it reads the clubs back from the database.
     */
    private void createAccountOffline(String firstName, String lastName, String email, String password, String handicap, String birthday, String handedness, String gender) {
        User user = new User();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setDisplayName(firstName + " " + lastName);
        user.setEmail(email);
        // The local row keeps the password only in the form SimpleEncryption produces. The session
        // object below gets it back through decryptString.
        user.setPassword(SimpleEncryption.encryptString(password));
        user.setHandicap(HandicapEnum.dbStringToEnum(handicap));
        user.setHandedness(HandednessEnum.displayNameToEnum(handedness));
        user.setGender(GenderEnum.descriptionToEnum(gender));
        user.setRemoved(false);
        // A new offline account always starts unverified. Because of this, a later login through
        // runHomeView routes it to the registration confirmation screen rather than home.
        user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
        user.setVerified(false);
        user.setEmailAlreadyExistOnline(false);
        user.setProfileDataSynchronized(false);
        user.setServerID(0);
        user.setBirthday(birthday);
        user.setTimestamp(new Timestamp(System.currentTimeMillis()));
        try {
            // createUser and createDefaultClubsForUser can throw SQLException. If either does, the
            // remaining session steps are skipped, and the exception is only logged.
            UserManager.createUser(user);
            createDefaultClubsForUser(user);
            // The web-service object receives the plain password, decrypted from the stored value.
            // It also receives the id read after createUser has returned.
            CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
            App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
            AccountSettings.setIsLogged(true);
            AccountSettings.setLoggedPlayerId(user.getId());
            // Clubs are read back from the database after createDefaultClubsForUser has stored
            // them. This way setIron7AsDefaultClub sees the full default set.
            List<Club> clubs = ClubManager.getAllClubsForUser(user);
            setIron7AsDefaultClub(clubs);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
        // This call sits outside the try block. The verification dialog therefore appears even
        // when a database step failed and was only logged.
        presenterInterface.showAccountVerificationDialog();
    }

    /**
     * Chooses the user's current club. It scans for the first club whose extended type is I7 and
     * stores that club's id together with its translated type. If none matches, it falls back to
     * the first club in the list. With the 22 defaults from createDefaultClubsForUser, the I7
     * entry is always present. The fallback only runs for lists without it, and such a list must
     * hold at least one club because clubs.get(0) is read.
     */
    private void setIron7AsDefaultClub(List<Club> clubs) {
        for (Club club : clubs) {
            if (club.getExtendedClubTypeEnum() == ExtendedClubTypeEnum.I7) {
                AccountSettings.setCurrentSelectedClub(club.getId());
                AccountSettings.setCurrentExtendedClubType(ClubHelper.translateExtendedClubType(club.getExtendedClubTypeEnum()));
                return;
            }
        }
        // The fallback uses whatever order ClubManager.getAllClubsForUser returned. So the chosen
        // club depends on that query, not on creation order.
        AccountSettings.setCurrentSelectedClub(clubs.get(0).getId());
        AccountSettings.setCurrentExtendedClubType(ClubHelper.translateExtendedClubType(clubs.get(0).getExtendedClubTypeEnum()));
    }

    /**
     * Registers a golf account on the server, then mirrors it locally. The progress dialog is
     * shown on the calling thread before the worker starts. The presenter registers itself as the
     * registered-player listener before the request is sent. The code reads the model's error
     * state straight after userRegistration returns, so it relies on that call filling the
     * UserModel before returning.
     */
    private void createAccountOnline(String firstName, String lastName, String email, String password, String handicap, String birthday, String handedness, String gender) {
        presenterInterface.showProgressDialog();
        App.getWebserviceMethods().setPlayerRegisteredListener(LoginPresenter.this);
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserModel user = new UserModel(1);
                // The server request carries the password as typed. Only the local copy below is
                // encrypted.
                user.setEmail(email);
                user.setPassword(password);
                user.setAutoLogin(1);
                user.setGenderId((int) GenderEnum.descriptionToEnum(gender).id);
                // First, last and display name travel as a JSON string in the display-name field.
                // Birthday, handicap and handedness travel as a second JSON string in the
                // parameters field.
                JSONObject displayData = new JSONObject();
                try {
                    displayData.put("FirstName", firstName);
                    displayData.put("LastName", lastName);
                    displayData.put("DisplayName", firstName + " " + lastName);
                } catch (JSONException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                }
                JSONObject parameters = new JSONObject();
                try {
                    // Birthday is left out when it is null. For handicap and handedness,
                    // JSONObject.put with a null value removes the key, so a null handicap or
                    // handedness is also absent from the JSON.
                    if (birthday != null) {
                        parameters.put("BirthDate", birthday);
                    }
                    parameters.put("Handicap", handicap);
                    parameters.put("Handedness", handedness);
                } catch (JSONException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                }
                user.setParametersJSON(parameters.toString());
                user.setDisplayName(displayData.toString());

                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                manager.userRegistration(user);
                // Error codes map to view feedback. RECORD_ALREADY_EXIST splits on the deleted
                // flag: a deleted account gets its own message, otherwise the email-taken message
                // appears. INVALID_ARGUMENTS and any unlisted code give the generic registration
                // error. SQL and communication errors show the maintenance notice.
                if (user.isError()) {
                    switch (user.getErrorCode()) {
                        case UserModel.RECORD_ALREADY_EXIST:
                            if (user.getIsDeleted() == UserIsDeletedEnum.ACCOUNT_DELETED.getIndex())
                                accountIsDeleted();
                            else
                                playerExisits();
                            break;
                        case UserModel.INVALID_ARGUMENTS:
                            playerRegisterError();
                            break;
                        case UserModel.ERROR_SQL:
                        case UserModel.ERROR_COMMUNICATION:
                            // This branch posts to the UI thread here, because it calls the view
                            // directly. The other branches call helpers that post for themselves.
                            activity.runOnUiThread(() -> {
                                presenterInterface.dismissProgressDialog();
                                presenterInterface.displayMessage(R.string.information, R.string.servers_are_under_maintenance);
                            });
                            break;
                        default:
                            playerRegisterError();
                            break;
                    }
                } else {
                    // On success the local User copies the form values and takes from the server
                    // response its id, its token and whether the account was accepted. Both sync
                    // flags are set to true because the server already holds this data. Email
                    // verification still starts as not verified.
                    User _user = new User();
                    _user.setFirstName(firstName);
                    _user.setLastName(lastName);
                    _user.setDisplayName(firstName + " " + lastName);
                    _user.setEmail(email);
                    _user.setHandicap(HandicapEnum.dbStringToEnum(handicap));
                    _user.setHandedness(HandednessEnum.displayNameToEnum(handedness));
                    _user.setGender(GenderEnum.descriptionToEnum(gender));
                    _user.setRemoved(false);
                    _user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
                    _user.setVerified(user.isAccepted());
                    _user.setEmailAlreadyExistOnline(true);
                    _user.setProfileDataSynchronized(true);
                    _user.setServerID(user.getServerId());
                    _user.setBirthday(birthday);
                    _user.setTimestamp(new Timestamp(System.currentTimeMillis()));
                    _user.setToken(user.getToken());
                    try {
                        // Encryption is inside the try block, so a database failure below skips
                        // local creation. In that case playerRegistered is never called, and the
                        // progress dialog stays as it was.
                        _user.setPassword(SimpleEncryption.encryptString(password));
                        UserManager.createUser(_user);
                        createDefaultClubsForUser(_user);
                        // playerRegistered posts to the UI thread. There it dismisses progress,
                        // shows the verification dialog and registers the session using the local
                        // id assigned by createUser.
                        playerRegistered(_user.getId());
                    } catch (SQLException e) {
                        LoggerFS.mainLogger().exception(TAG, e);
                    }
                }
            }
        });
        // shutdown does not cancel the task just submitted. It lets that task run to completion
        // and then lets the single worker thread exit, so every call creates and discards its own
        // thread.
        executor.shutdown();
    }

    /**
     * Registers a baseball account on the server, stores it locally, then configures its role on
     * the server. Unlike the golf path, it does not set itself as the registered-player listener
     * and does not call playerRegistered. Instead, the session is marked logged in only inside the
     * role-configuration callbacks, after the server accepts the role.
     */
    private void createBaseballAccountOnline(String firstName, String lastName, String email, String password, String bats, String birthday, String _throws, String gender, BaseballUserTypeEnum baseballUserTypeEnum) {
        presenterInterface.showProgressDialog();
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserModel user = new UserModel(1);
                user.setEmail(email);
                user.setPassword(password);
                user.setAutoLogin(1);
                user.setGenderId((int) GenderEnum.descriptionToEnum(gender).id);
                JSONObject displayData = new JSONObject();
                try {
                    displayData.put("FirstName", firstName);
                    displayData.put("LastName", lastName);
                    displayData.put("DisplayName", firstName + " " + lastName);
                } catch (JSONException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                }
                JSONObject parameters = new JSONObject();
                try {
                    // Only the birthday goes into the parameters JSON here. Bats and throws are
                    // sent later in the role configuration, not at registration.
                    if (birthday != null) {
                        parameters.put("BirthDate", birthday);
                    }
                } catch (JSONException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                }
                user.setParametersJSON(parameters.toString());
                user.setDisplayName(displayData.toString());

                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                manager.userRegistration(user);
                if (user.isError()) {
                    switch (user.getErrorCode()) {
                        // Same mapping as the golf registration for existing, deleted and
                        // invalid-argument cases. Here the SQL and communication branch calls
                        // displayMessage from the worker thread without posting to the UI thread.
                        // Unlisted error codes produce no call from this method.
                        case UserModel.RECORD_ALREADY_EXIST:
                            if (user.getIsDeleted() == UserIsDeletedEnum.ACCOUNT_DELETED.getIndex())
                                accountIsDeleted();
                            else
                                playerExisits();
                            break;
                        case UserModel.INVALID_ARGUMENTS:
                            playerRegisterError();
                            break;
                        case UserModel.ERROR_SQL:
                        case UserModel.ERROR_COMMUNICATION:
                            presenterInterface.displayMessage(R.string.information, R.string.servers_are_under_maintenance);
                            break;
                        default:
                            break;
                    }
                } else {
                    // The local copy stores bats, throws and the chosen role as enums instead of
                    // handicap and handedness. No default clubs are created for baseball accounts.
                    User _user = new User();
                    _user.setFirstName(firstName);
                    _user.setLastName(lastName);
                    _user.setDisplayName(firstName + " " + lastName);
                    _user.setEmail(email);
                    _user.setBats(BatsEnum.stringToEnum(bats));
                    _user.setThrows(ThrowsEnum.stringToEnum(_throws));
                    _user.setBaseballUserType(baseballUserTypeEnum);
                    _user.setGender(GenderEnum.descriptionToEnum(gender));
                    _user.setRemoved(false);
                    _user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
                    _user.setVerified(user.isAccepted());
                    _user.setEmailAlreadyExistOnline(true);
                    _user.setProfileDataSynchronized(true);
                    _user.setServerID(user.getServerId());
                    _user.setBirthday(birthday);
                    _user.setTimestamp(new Timestamp(System.currentTimeMillis()));
                    _user.setToken(user.getToken());
                    try {
                        _user.setPassword(SimpleEncryption.encryptString(password));
                        UserManager.createUser(_user);
                        // The web-service object gets this user, with the decrypted password,
                        // before the role request is built. The configure call that follows
                        // therefore goes out for this account.
                        CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(_user.getId(), _user.getEmail(), SimpleEncryption.decryptString(_user.getPassword()));
                        App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
                        ConfigureBaseballUserRoleWS roleConfiguration = new ConfigureBaseballUserRoleWS();
                        // The role request carries the server id, the current time in milliseconds
                        // and the web-service names of the two handedness enums. Those enums were
                        // produced from the form strings by stringToEnum.
                        roleConfiguration.setServerId(_user.getServerID());
                        roleConfiguration.setTs(System.currentTimeMillis());
                        roleConfiguration.setBatHandedness(_user.getBats().wsName);
                        roleConfiguration.setThrowHandedness(_user.getThrows().wsName);
                        // Exactly one configure call is made, matching the chosen role. All three
                        // callbacks behave the same: on success they log, mark the session logged
                        // in with the local id and show the verification dialog. On an error
                        // response they show the registration error. The local row already exists
                        // in both cases.
                        switch (_user.getBaseballUserType()) {
                            case Player:
                                manager.configureBaseballPlayer(roleConfiguration, new OnSoapResultListener() {
                                    @Override
                                    public void soapResult(Object result, String response) {
                                        if (!ResponseHandler.isError(response)) {
                                            LoggerFS.webserviceLogger().d(TAG, "configureBaseballPlayer");
                                            AccountSettings.setIsLogged(true);
                                            AccountSettings.setLoggedPlayerId(_user.getId());
                                            presenterInterface.showAccountVerificationDialog();
                                        } else {
                                            playerRegisterError();
                                        }
                                    }
                                });
                                break;
                            case Coach:
                                manager.configureBaseballCoach(roleConfiguration, new OnSoapResultListener() {
                                    @Override
                                    public void soapResult(Object result, String response) {
                                        if (!ResponseHandler.isError(response)) {
                                            LoggerFS.webserviceLogger().d(TAG, "configureBaseballCoach");
                                            AccountSettings.setIsLogged(true);
                                            AccountSettings.setLoggedPlayerId(_user.getId());
                                            presenterInterface.showAccountVerificationDialog();
                                        } else {
                                            playerRegisterError();
                                        }
                                    }
                                });
                                break;
                            case Scout:
                                manager.configureBaseballScout(roleConfiguration, new OnSoapResultListener() {
                                    @Override
                                    public void soapResult(Object result, String response) {
                                        if (!ResponseHandler.isError(response)) {
                                            LoggerFS.webserviceLogger().d(TAG, "configureBaseballScout");
                                            AccountSettings.setIsLogged(true);
                                            AccountSettings.setLoggedPlayerId(_user.getId());
                                            presenterInterface.showAccountVerificationDialog();
                                        } else {
                                            playerRegisterError();
                                        }
                                    }
                                });
                                break;
                        }
                    } catch (SQLException e) {
                        LoggerFS.mainLogger().exception(TAG, e);
                    }
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Device-only baseball sign-up. It mirrors the golf offline path, with bats, throws and role
     * in place of handicap and handedness. It creates no clubs and selects no default club. As in
     * the golf version, the verification dialog is shown even if createUser threw.
     */
    private void createBaseballAccountOffline(String firstName, String lastName, String email, String password, String bats, String birthday, String _throws, String gender, BaseballUserTypeEnum baseballUserTypeEnum) {
        User user = new User();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setDisplayName(firstName + " " + lastName);
        user.setEmail(email);
        user.setPassword(SimpleEncryption.encryptString(password));
        user.setBats(BatsEnum.stringToEnum(bats));
        user.setThrows(ThrowsEnum.stringToEnum(_throws));
        user.setBaseballUserType(baseballUserTypeEnum);
        user.setGender(GenderEnum.descriptionToEnum(gender));
        user.setRemoved(false);
        user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
        user.setVerified(false);
        user.setEmailAlreadyExistOnline(false);
        user.setProfileDataSynchronized(false);
        user.setServerID(0);
        user.setBirthday(birthday);
        user.setTimestamp(new Timestamp(System.currentTimeMillis()));
        try {
            UserManager.createUser(user);
            CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
            App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
            AccountSettings.setIsLogged(true);
            AccountSettings.setLoggedPlayerId(user.getId());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
        presenterInterface.showAccountVerificationDialog();
    }

    @Override
    public boolean validateLogin(String email, String password) {
        // Both checks must pass before the progress dialog appears. Then the network state chooses
        // online or offline login. If a check fails, only the message for the first failing check
        // in the order email then password length is shown. For example, a valid email with a
        // too-short password skips the email message and shows password_to_short.
        if (ValidationHelper.isEmailValid(email) && ValidationHelper.isPasswordLength(password)) {
            presenterInterface.showProgressDialog();
            if (NetworkUtils.isNetworkOnline(activity)) {
                loginOnline(email, password);
            } else {
                loginOffline(email, password);
            }
        } else if (!ValidationHelper.isEmailValid(email)) {
            presenterInterface.displayMessage(R.string.login, R.string.email_failed_validation);
        } else if (!ValidationHelper.isPasswordLength(password)) {
            presenterInterface.displayMessage(R.string.login, R.string.password_to_short);
        }
        // Every path returns false, including the one that starts a login. Callers learn the
        // outcome only through the view callbacks.
        return false;
    }

    /**
     * Online login chain. First the password check; on success, token and player id are parsed and
     * the session is registered with the typed password. Next the server profile for that player
     * id is fetched and rewritten into a User, together with the typed password and the token.
     * Last, the app type decides between golfLogin and baseballLogin. A failed password check goes
     * to playerLoginError.
     */
    private void loginOnline(String email, String password) {
        // Registering as the logged-in listener lets the shared web-service object report back to
        // this presenter while the login runs.
        App.getWebserviceMethods().setPlayerLoggedInListener(LoginPresenter.this);
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                App.getWebserviceMethods().checkPlayerPassword(email, password, new OnPaswordCheckListener() {
                    @Override
                    public void onPasswordCheck(boolean success, String message) {
                        if(success) {
                            // The token must be stored in the field before getUserProfile runs,
                            // because the profile callback reads it when building the User.
                            token = TokenHandler.parseTokenData(message);
                            long playerId = TokenHandler.parsePlayerID(message);
                            // This id is the server-side player id parsed from the message. The
                            // local database id is assigned later, in golfLogin or baseballLogin.
                            CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(playerId, email, password);
                            App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
                            App.getWebserviceMethods().getUserProfile(playerId, new OnSoapResultListener() {
                                @Override
                                public void soapResult(Object result, String response) {
                                    // The User passed on carries the typed password in plain form.
                                    // golfLogin and baseballLogin encrypt it before storing.
                                    User rewritedUser = LoginHelper.rewriteUserFromWS(GetUserProfileHandler.parseUserProfile(response), password, token);
                                    if (App.getAppType() == AppType.GOLF)
                                        golfLogin(rewritedUser);
                                    else
                                        baseballLogin(rewritedUser);
                                }
                            });
                        } else {
                            playerLoginError();
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Stores the result of a golf online login locally, then hands over to playerLoggedIn. If a
     * row with the same email exists, only its password is replaced with the freshly encrypted one
     * and the rest of the server profile is not copied onto it. Otherwise the rewritten server
     * user becomes a new row with the default club set. A SQLException is only logged, and
     * playerLoggedIn is then skipped.
     */
    private void golfLogin(User user) {
        try {
            User localUser = UserManager.getUserByMail(user.getEmail());
            if(localUser != null) {
                localUser.setPassword(SimpleEncryption.encryptString(user.getPassword()));
                UserManager.update(localUser);
                playerLoggedIn(localUser.getId());
            } else {
                user.setPassword(SimpleEncryption.encryptString(user.getPassword()));
                UserManager.createUser(user);
                createDefaultClubsForUser(user);
                playerLoggedIn(user.getId());
            }
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Stores a baseball login locally, then fetches the baseball profile to fill in role and
     * handedness. It is used by online login and by both baseball Facebook paths. The web-service
     * session is prepared first, because the profile request below needs a logged-in user. If the
     * role comes back null, the view is sent to the role chooser instead of home.
     */
    final void baseballLogin(final User localUser) {
        // Runs while the incoming User still holds its unencrypted password. The encryption below
        // happens afterwards.
        setUserInWsMethods(localUser);
        try {
            final User old_user = UserManager.getUserByMail(localUser.getEmail());
            // With an existing row, the incoming data is copied onto it and saved, so the stored
            // row keeps its local id. The profile callback later reads back from this row.
            if (old_user != null) {
                if(localUser.getPassword() != null)
                    localUser.setPassword(SimpleEncryption.encryptString(localUser.getPassword()));
                old_user.setDataFromAnotherUser(localUser);
                UserManager.update(old_user);
                // The profile is requested by server id. Everything in the callback runs whenever
                // the web service delivers the response.
                App.getWebserviceMethods().getBaseballUserProfile(localUser.getServerID(), new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object result, String response) {
                        final UserProfile baseballProfile = GetUserProfileHandler.parseUserProfile(response);
                        // The rewritten user receives localUser's password, which was encrypted
                        // above when present. It then receives the existing row's data through
                        // setDataFromAnotherUser.
                        final User user = LoginHelper.rewriteUserFromWS(baseballProfile, localUser.getPassword(), token);
                        user.setDataFromAnotherUser(old_user);
                        LoggerFS.mainLogger().d(TAG, baseballProfile.toString());
                        // The role's sub-profile supplies bats and throws. If the matching
                        // sub-profile is missing, those fields keep the values the rewrite and
                        // copy produced.
                        if (user.getBaseballUserType() != null) {
                            switch (user.getBaseballUserType()) {
                                case Player:
                                    if (baseballProfile.getBaseballPlayerProfile() != null) {
                                        user.setBats(BatsEnum.stringToEnum(baseballProfile.getBaseballPlayerProfile().getBatHandedness()));
                                        user.setThrows(ThrowsEnum.stringToEnum(baseballProfile.getBaseballPlayerProfile().getThrowHandedness()));
                                    }
                                    break;
                                case Coach:
                                    if (baseballProfile.getBaseballCoachProfile() != null) {
                                        user.setBats(BatsEnum.stringToEnum(baseballProfile.getBaseballCoachProfile().getBatHandedness()));
                                        user.setThrows(ThrowsEnum.stringToEnum(baseballProfile.getBaseballCoachProfile().getThrowHandedness()));
                                    }
                                    break;
                                case Scout:
                                    if (baseballProfile.getBaseballScoutProfile() != null) {
                                        user.setBats(BatsEnum.stringToEnum(baseballProfile.getBaseballScoutProfile().getBatHandedness()));
                                        user.setThrows(ThrowsEnum.stringToEnum(baseballProfile.getBaseballScoutProfile().getThrowHandedness()));
                                    }
                                    break;
                            }
                            try {
                                // Forcing the existing local id makes the update overwrite that
                                // row rather than address a different record.
                                user.setId(old_user.getId());
                                UserManager.update(user);
                            } catch (SQLException e) {
                                LoggerFS.mainLogger().exception(TAG, e);
                            }
                            AccountSettings.setIsLogged(true);
                            AccountSettings.setLoggedPlayerId(old_user.getId());
                            presenterInterface.dismissProgressDialog();
                            presenterInterface.runHomeActivity();
                        } else {
                            AccountSettings.setIsLogged(true);
                            AccountSettings.setLoggedPlayerId(old_user.getId());
                            presenterInterface.dismissProgressDialog();
                            presenterInterface.showViewForChooseBaseballRole(old_user);
                        }
                    }
                });
            } else {
                // A new row is created from the incoming User before the profile request. Its
                // local id is therefore available inside the callback for the update and the
                // session.
                if(localUser.getPassword() != null)
                    localUser.setPassword(SimpleEncryption.encryptString(localUser.getPassword()));
                UserManager.createUser(localUser);
                App.getWebserviceMethods().getBaseballUserProfile(localUser.getServerID(), new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object result, String response) {
                        final UserProfile baseballProfile = GetUserProfileHandler.parseUserProfile(response);
                        final User user = LoginHelper.rewriteUserFromWS(baseballProfile, localUser.getPassword(), token);
                        LoggerFS.mainLogger().d(TAG, baseballProfile.toString());
                        if (user.getBaseballUserType() != null) {
                            switch (user.getBaseballUserType()) {
                                case Player:
                                    if (baseballProfile.getBaseballPlayerProfile() != null) {
                                        user.setBats(BatsEnum.stringToEnum(baseballProfile.getBaseballPlayerProfile().getBatHandedness()));
                                        user.setThrows(ThrowsEnum.stringToEnum(baseballProfile.getBaseballPlayerProfile().getThrowHandedness()));
                                    }
                                    break;
                                case Coach:
                                    if (baseballProfile.getBaseballCoachProfile() != null) {
                                        user.setBats(BatsEnum.stringToEnum(baseballProfile.getBaseballCoachProfile().getBatHandedness()));
                                        user.setThrows(ThrowsEnum.stringToEnum(baseballProfile.getBaseballCoachProfile().getThrowHandedness()));
                                    }
                                    break;
                                case Scout:
                                    if (baseballProfile.getBaseballScoutProfile() != null) {
                                        user.setBats(BatsEnum.stringToEnum(baseballProfile.getBaseballScoutProfile().getBatHandedness()));
                                        user.setThrows(ThrowsEnum.stringToEnum(baseballProfile.getBaseballScoutProfile().getThrowHandedness()));
                                    }
                                    break;
                            }
                            try {
                                user.setId(localUser.getId());
                                UserManager.update(user);
                            } catch (SQLException e) {
                                LoggerFS.mainLogger().exception(TAG, e);
                            }
                            AccountSettings.setIsLogged(true);
                            AccountSettings.setLoggedPlayerId(localUser.getId());
                            presenterInterface.dismissProgressDialog();
                            presenterInterface.runHomeActivity();
                        } else {
                            AccountSettings.setIsLogged(true);
                            AccountSettings.setLoggedPlayerId(localUser.getId());
                            presenterInterface.dismissProgressDialog();
                            presenterInterface.showViewForChooseBaseballRole(localUser);
                        }
                    }
                });
            }
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Prepares the shared web-service object for baseballLogin. The token manager is always
     * restarted. A new session user is built only when none is set. If both Facebook fields are
     * non-empty, the session carries the Facebook id and token with a null password. Otherwise it
     * carries the decrypted stored password. Both Facebook fields are read with length(), so they
     * must be non-null here.
     */
    private void setUserInWsMethods(User user) {
        App.getWebserviceMethods().restartTokenManager();
        if (App.getWebserviceMethods().getCurrentLoggedUser() == null) {
            if (user.getFacebookToken().length() > 0 && user.getFacebookId().length() > 0) {
                CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), null);
                currentLoggedUser.setFacebookId(user.getFacebookId());
                currentLoggedUser.setFacebookToken(user.getFacebookToken());
                App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
            } else {
                App.getWebserviceMethods().restartTokenManager();
                CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
                App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
            }
        }
    }

    /**
     * Offline login, checked purely against the local database. The typed password is encrypted
     * and looked up together with the email. A match therefore requires encryptString to give the
     * same output as when the row was stored. A database error is treated like a missing user. The
     * progress dialog shown by validateLogin is dismissed on both outcomes, and on a match
     * runHomeView dismisses it.
     */
    private void loginOffline(String email, String password) {
        User user = null;
        try {
            user = UserManager.getUserByMailAndPassword(email, SimpleEncryption.encryptString(password));
        } catch (SQLException e) {
            user = null;
            LoggerFS.mainLogger().exception(TAG, e);
        }
        if (user == null) {
            presenterInterface.displayMessage(R.string.information, R.string.login_error_with_no_internet_connection);
            presenterInterface.dismissProgressDialog();
        } else {
            AccountSettings.setIsLogged(true);
            AccountSettings.setLoggedPlayerId(user.getId());
            // A match logs the user in without any server call. runHomeView still sends unverified
            // accounts to the confirmation screen.
            runHomeView(user);
        }
    }

    /**
     * Asks the server whether the account is verified, stores the answer, then routes through
     * runHomeView. The request names the call and the server id. The listener is attached before
     * start so the reply has a handler. Timestamp rules: both null means not verified, and both
     * empty strings means verified. Otherwise it is verified only when both stamps parse to times
     * above zero and the completed stamp is non-empty. For example, a parseable start stamp with
     * an empty completed stamp falls to the final branch and counts as not verified.
     */
    private void checkIsUserVerified(User user) {
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebservicePlayer webservicePlayer = new WebservicePlayer("IsUserVerified", App.getWebserviceMethods().getCyteViaAppName());
                webservicePlayer.addProperty("UserID", user.getServerID());
                webservicePlayer.setOnResultListner(new OnSoapResultListener() {

                    @Override
                    public void soapResult(Object result, String response) {
                        // parseMessage writes the verification timestamps into the same User
                        // object that the conditions below read.
                        IsUserVerifiedHandler.parseMessage(user, response);
                        if (user.getVerificationStartedTS() == null && user.getVerificationCompletedTS() == null) {
                            user.setVerified(false);
                            user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
                        } else if (user.getVerificationStartedTS().equals("") && user.getVerificationCompletedTS().equals("")) {
                            user.setVerified(true);
                            user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_WORKING);
                        } else if (DateFormatter.stringToDate(user.getVerificationStartedTS()).getTime() > 0 && user.getVerificationCompletedTS() != null && !user.getVerificationCompletedTS().equals("") && DateFormatter.stringToDate(user.getVerificationCompletedTS()).getTime() > 0) {
                            user.setVerified(true);
                            user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_WORKING);
                        } else {
                            user.setVerified(false);
                            user.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
                        }
                        // The updated verification state is saved before navigation. A later
                        // offline login then routes the same way without asking the server.
                        try {
                            UserManager.update(user);
                        } catch (SQLException e) {
                            LoggerFS.mainLogger().exception(TAG, e);
                        }
                        runHomeView(user);
                    }
                });
                webservicePlayer.start();
            }
        });
        executor.shutdown();
    }

    /**
     * Final navigation for logins. Progress is dismissed on the calling thread. The verified check
     * and screen change are posted to the UI thread: verified users go home, the rest see the
     * registration confirmation.
     */
    private void runHomeView(final User user) {
        presenterInterface.dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user.isVerified())
                    presenterInterface.runHomeActivity();
                else
                    presenterInterface.showRegistrationConfirmation();
            }
        });
    }

    /**
     * Inserts a fixed set of 22 clubs for a new golf user, in order: driver, woods 3 to 7, irons 2
     * to 9, hybrids 2 to 5, then pitching, gap, sand and lob wedges. Names come from string
     * resources and both type enums are set per club. Each club is stored right after it is built.
     * If one insert throws, the clubs already stored stay stored and the rest are never created,
     * since no rollback is done here.
     */
    private void createDefaultClubsForUser(User user) throws SQLException {
        Club club = new Club();
        club.setName(activity.getString(R.string.club_driver));
        club.setClubTypeEnum(ClubTypeEnum.Wood);
        club.setExtendedClubTypeEnum(ExtendedClubTypeEnum.Driver);
        setDefaultValuesInClub(club, user);
        ClubManager.createClub(club);

        // Woods 3 through 7 share ClubTypeEnum.Wood with the driver and differ only in extended
        // type.
        Club _3w = new Club();
        _3w.setName(activity.getString(R.string.club_3w));
        _3w.setClubTypeEnum(ClubTypeEnum.Wood);
        _3w.setExtendedClubTypeEnum(ExtendedClubTypeEnum.W3);
        setDefaultValuesInClub(_3w, user);
        ClubManager.createClub(_3w);

        Club _4w = new Club();
        _4w.setName(activity.getString(R.string.club_4w));
        _4w.setClubTypeEnum(ClubTypeEnum.Wood);
        _4w.setExtendedClubTypeEnum(ExtendedClubTypeEnum.W4);
        setDefaultValuesInClub(_4w, user);
        ClubManager.createClub(_4w);

        Club _5w = new Club();
        _5w.setName(activity.getString(R.string.club_5w));
        _5w.setClubTypeEnum(ClubTypeEnum.Wood);
        _5w.setExtendedClubTypeEnum(ExtendedClubTypeEnum.W5);
        setDefaultValuesInClub(_5w, user);
        ClubManager.createClub(_5w);

        Club _6w = new Club();
        _6w.setName(activity.getString(R.string.club_6w));
        _6w.setClubTypeEnum(ClubTypeEnum.Wood);
        _6w.setExtendedClubTypeEnum(ExtendedClubTypeEnum.W6);
        setDefaultValuesInClub(_6w, user);
        ClubManager.createClub(_6w);

        Club _7w = new Club();
        _7w.setName(activity.getString(R.string.club_7w));
        _7w.setClubTypeEnum(ClubTypeEnum.Wood);
        _7w.setExtendedClubTypeEnum(ExtendedClubTypeEnum.W7);
        setDefaultValuesInClub(_7w, user);
        ClubManager.createClub(_7w);

        // Irons use ClubTypeEnum.Iron. The I7 club created in this block is the one
        // setIron7AsDefaultClub searches for.
        Club _2i = new Club();
        _2i.setName(activity.getString(R.string.club_2i));
        _2i.setClubTypeEnum(ClubTypeEnum.Iron);
        _2i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I2);
        setDefaultValuesInClub(_2i, user);
        ClubManager.createClub(_2i);

        Club _3i = new Club();
        _3i.setName(activity.getString(R.string.club_3i));
        _3i.setClubTypeEnum(ClubTypeEnum.Iron);
        _3i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I3);
        setDefaultValuesInClub(_3i, user);
        ClubManager.createClub(_3i);

        Club _4i = new Club();
        _4i.setName(activity.getString(R.string.club_4i));
        _4i.setClubTypeEnum(ClubTypeEnum.Iron);
        _4i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I4);
        setDefaultValuesInClub(_4i, user);
        ClubManager.createClub(_4i);

        Club _5i = new Club();
        _5i.setName(activity.getString(R.string.club_5i));
        _5i.setClubTypeEnum(ClubTypeEnum.Iron);
        _5i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I5);
        setDefaultValuesInClub(_5i, user);
        ClubManager.createClub(_5i);

        Club _6i = new Club();
        _6i.setName(activity.getString(R.string.club_6i));
        _6i.setClubTypeEnum(ClubTypeEnum.Iron);
        _6i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I6);
        setDefaultValuesInClub(_6i, user);
        ClubManager.createClub(_6i);

        Club _7i = new Club();
        _7i.setName(activity.getString(R.string.club_7i));
        _7i.setClubTypeEnum(ClubTypeEnum.Iron);
        _7i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I7);
        setDefaultValuesInClub(_7i, user);
        ClubManager.createClub(_7i);

        Club _8i = new Club();
        _8i.setName(activity.getString(R.string.club_8i));
        _8i.setClubTypeEnum(ClubTypeEnum.Iron);
        _8i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I8);
        setDefaultValuesInClub(_8i, user);
        ClubManager.createClub(_8i);

        Club _9i = new Club();
        _9i.setName(activity.getString(R.string.club_9i));
        _9i.setClubTypeEnum(ClubTypeEnum.Iron);
        _9i.setExtendedClubTypeEnum(ExtendedClubTypeEnum.I9);
        setDefaultValuesInClub(_9i, user);
        ClubManager.createClub(_9i);

        // Hybrid extended types run from Hybrid2 to Hybrid5 under ClubTypeEnum.Hybrid.
        Club _2_hybrid = new Club();
        _2_hybrid.setName(activity.getString(R.string.club_2_hybrid));
        _2_hybrid.setClubTypeEnum(ClubTypeEnum.Hybrid);
        _2_hybrid.setExtendedClubTypeEnum(ExtendedClubTypeEnum.Hybrid2);
        setDefaultValuesInClub(_2_hybrid, user);
        ClubManager.createClub(_2_hybrid);

        Club _3_hybrid = new Club();
        _3_hybrid.setName(activity.getString(R.string.club_3_hybrid));
        _3_hybrid.setClubTypeEnum(ClubTypeEnum.Hybrid);
        _3_hybrid.setExtendedClubTypeEnum(ExtendedClubTypeEnum.Hybrid3);
        setDefaultValuesInClub(_3_hybrid, user);
        ClubManager.createClub(_3_hybrid);

        Club _4_hybrid = new Club();
        _4_hybrid.setName(activity.getString(R.string.club_4_hybrid));
        _4_hybrid.setClubTypeEnum(ClubTypeEnum.Hybrid);
        _4_hybrid.setExtendedClubTypeEnum(ExtendedClubTypeEnum.Hybrid4);
        setDefaultValuesInClub(_4_hybrid, user);
        ClubManager.createClub(_4_hybrid);

        Club _5_hybrid = new Club();
        _5_hybrid.setName(activity.getString(R.string.club_5_hybrid));
        _5_hybrid.setClubTypeEnum(ClubTypeEnum.Hybrid);
        _5_hybrid.setExtendedClubTypeEnum(ExtendedClubTypeEnum.Hybrid5);
        setDefaultValuesInClub(_5_hybrid, user);
        ClubManager.createClub(_5_hybrid);

        // The four wedges share ClubTypeEnum.Wedge and are the last clubs created.
        Club _pw = new Club();
        _pw.setName(activity.getString(R.string.club_pw));
        _pw.setClubTypeEnum(ClubTypeEnum.Wedge);
        _pw.setExtendedClubTypeEnum(ExtendedClubTypeEnum.PW);
        setDefaultValuesInClub(_pw, user);
        ClubManager.createClub(_pw);

        Club _gw = new Club();
        _gw.setName(activity.getString(R.string.club_gw));
        _gw.setClubTypeEnum(ClubTypeEnum.Wedge);
        _gw.setExtendedClubTypeEnum(ExtendedClubTypeEnum.GW);
        setDefaultValuesInClub(_gw, user);
        ClubManager.createClub(_gw);

        Club _sw = new Club();
        _sw.setName(activity.getString(R.string.club_sw));
        _sw.setClubTypeEnum(ClubTypeEnum.Wedge);
        _sw.setExtendedClubTypeEnum(ExtendedClubTypeEnum.SW);
        setDefaultValuesInClub(_sw, user);
        ClubManager.createClub(_sw);

        Club _lw = new Club();
        _lw.setName(activity.getString(R.string.club_lw));
        _lw.setClubTypeEnum(ClubTypeEnum.Wedge);
        _lw.setExtendedClubTypeEnum(ExtendedClubTypeEnum.LW);
        setDefaultValuesInClub(_lw, user);
        ClubManager.createClub(_lw);
    }

    /**
     * Called before every createClub, so each stored club is linked to its owner, marked active
     * and stamped with its creation time.
     */
    private void setDefaultValuesInClub(Club club, User user) {
        club.setUser(user);
        club.setRemoved(false);
        club.setTimestamp(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Posts to the UI thread because it is called from the registration worker when the server
     * reports the email belongs to a deleted account.
     */
    private void accountIsDeleted() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenterInterface.dismissProgressDialog();
                presenterInterface.displayMessage(R.string.information, R.string.account_with_this_email_is_deleted);
            }
        });
    }

    @Override
    public boolean validateRegistration
            (String email, String
                    password, String
                     confirmPassword,
             boolean termsAccepted) {
        // Returns true only when all four conditions hold. Otherwise it shows the message for the
        // first failing condition, in the order: email, password length, password match, terms.
        // For example, a valid email and long enough password with a mismatched confirmation and
        // unchecked terms shows only the mismatch message.
        if (
                ValidationHelper.isEmailValid(email)
                        && ValidationHelper.isPasswordLength(password)
                        && ValidationHelper.isPasswordsValid(password, confirmPassword)
                        && termsAccepted
        )
            return true;
        else if (!ValidationHelper.isEmailValid(email))
            presenterInterface.displayMessage(R.string.register, R.string.email_failed_validation);
        else if (!ValidationHelper.isPasswordLength(password))
            presenterInterface.displayMessage(R.string.register, R.string.password_to_short);
        else if (!ValidationHelper.isPasswordsValid(password, confirmPassword))
            presenterInterface.displayMessage
                    (R.string.register, R.string.password_and_confirm_password_are_not_the_same);
        else if (!termsAccepted)
            presenterInterface.displayMessage(R.string.register, R.string.not_checked_terms);
        return false;

    }

    /**
     * Golf Facebook login. The email is looked up on the server first. An existing account that is
     * already linked to Facebook is created or updated locally and logged in. An existing unlinked
     * account leads to a prompt: linking requires the account password, and declining logs in with
     * the server profile as is. An email the server does not know creates a new server account
     * from the Facebook data. The screen rotation is locked before the background work starts.
     */
    @Override
    public void onGolfFaceBookLogin(final AccessToken token, final Profile profile, final String email, final GenderEnum gender, final String displayName) {
        // TimerTask implements Runnable, so it can be posted here. It is only run once and is
        // never scheduled on a timer.
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                presenterInterface.showProgressDialog();
            }
        });
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Seed user built from the Facebook token and the passed gender and email. It is
                // stored only in the new-account branch. The other branches use it just to read
                // back email and gender.
                User user = new User();
                user.setFacebookId(token.getUserId());
                user.setFacebookToken(token.getToken());
                user.setGender(gender);
                user.setEmail(email);
                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                manager.simpleGetProfile(email, new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object result, String response) {
                        // A non-error response means the email already has a server account. An
                        // error response is read as "no such account" and leads to the new-account
                        // branch.
                        if (!ResponseHandler.isError(response)) {
                            final User userFromFS = GetSimpleProfileHandler.parseUser(response);
                            userFromFS.setFacebookId(token.getUserId());
                            userFromFS.setFacebookToken(token.getToken());
                            userFromFS.setEmail(user.getEmail());

                            // A non-null Facebook timestamp on the server profile is treated as an
                            // existing link. Such a user is logged in without a password prompt.
                            if (userFromFS.getUserFacebookTS() != null) {
                                decideCreateOrUpdateUser(email, userFromFS);
                            } else {
                                presenterInterface.dismissProgressDialog();
                                presenterInterface.linkFacebookWithCyteViaAccount(new DialogDecisionInterface() {
                                    @Override
                                    public void onYes() {
                                        presenterInterface.displayPasswordCheckPopUp(R.string.fill_your_cytevia_password, new DialogDecisionInterface() {
                                            @Override
                                            public void onYes(String password) {
                                                presenterInterface.showProgressDialog();
                                                ExecutorService executorService = Executors.newFixedThreadPool(1);
                                                executorService.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        App.getWebserviceMethods().checkPlayerPassword(email, password, new OnPaswordCheckListener() {
                                                            @Override
                                                            public void onPasswordCheck(boolean success, String message) {
                                                                if (success) {
                                                                    // Both the shared token field and the server user
                                                                    // get the token from this password check. The link
                                                                    // request below sends that token.
                                                                    LoginPresenter.this.token = TokenHandler.parseTokenData(message);
                                                                    userFromFS.setToken(LoginPresenter.this.token);
                                                                    manager.linkFacebookWithFlighScopeAccount(userFromFS.getToken(), userFromFS.getServerID(), userFromFS.getFacebookId(), userFromFS.getFacebookToken(), new FacebookInterfaces.LinkUserWithFacebookInterface() {
                                                                        @Override
                                                                        public void onSuccess(int status) {
                                                                            // Status 1 or 2 is handled as a completed link. The
                                                                            // user is created with default clubs or updated in
                                                                            // place, and the session is set. Any other status,
                                                                            // and a link error too, falls back to the same
                                                                            // create-or-update used for already linked accounts.
                                                                            if (status == 1 || status == 2) {
                                                                                User local_user = null;
                                                                                try {
                                                                                    local_user = UserManager.getUserByMail(email);
                                                                                } catch (SQLException e) {
                                                                                    LoggerFS.mainLogger().exception(TAG, e);
                                                                                }
                                                                                if (local_user == null) {
                                                                                    try {
                                                                                        UserManager.createUser(userFromFS);
                                                                                        createDefaultClubsForUser(userFromFS);
                                                                                        List<Club> clubs = ClubManager.getAllClubsForUser(userFromFS);
                                                                                        setIron7AsDefaultClub(clubs);
                                                                                        AccountSettings.setIsLogged(true);
                                                                                        AccountSettings.setLoggedPlayerId(userFromFS.getId());
                                                                                    } catch (SQLException e) {
                                                                                        LoggerFS.mainLogger().exception(TAG, e);
                                                                                    }
                                                                                } else {
                                                                                    // Reusing the existing local id lets the update
                                                                                    // overwrite that row. No new clubs are created, so
                                                                                    // the default club is picked from the clubs the user
                                                                                    // already has.
                                                                                    userFromFS.setId(local_user.getId());
                                                                                    try {
                                                                                        UserManager.update(userFromFS);
                                                                                        List<Club> clubs = ClubManager.getAllClubsForUser(userFromFS);
                                                                                        setIron7AsDefaultClub(clubs);
                                                                                        AccountSettings.setIsLogged(true);
                                                                                        AccountSettings.setLoggedPlayerId(userFromFS.getId());
                                                                                    } catch (SQLException e) {
                                                                                        LoggerFS.mainLogger().exception(TAG, e);
                                                                                    }
                                                                                }
                                                                                // A successful link ends with successLinkFBAccount
                                                                                // rather than playerLoggedIn, so the verification
                                                                                // check is not run on this branch.
                                                                                presenterInterface.dismissProgressDialog();
                                                                                presenterInterface.successLinkFBAccount();
                                                                            } else {
                                                                                presenterInterface.dismissProgressDialog();
                                                                                decideCreateOrUpdateUser(email, userFromFS);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(int error) {
                                                                            presenterInterface.dismissProgressDialog();
                                                                            presenterInterface.displayMessage(R.string.error, R.string.notify_problem_with_connection);
                                                                            decideCreateOrUpdateUser(email, userFromFS);
                                                                        }
                                                                    });
                                                                } else {
                                                                    presenterInterface.dismissProgressDialog();
                                                                    // A wrong password offers a retry, which restarts
                                                                    // the whole Facebook flow from the server lookup
                                                                    // with the same token, profile, email and gender.
                                                                    presenterInterface.displayMessage(R.string.error, R.string.incorrect_password_to_cytevia_account, R.string.try_again, R.string.cancel, new DialogDecisionInterface() {
                                                                        @Override
                                                                        public void onYes() {
                                                                            onGolfFaceBookLogin(token, profile, email, user.getGender(), displayName);
                                                                        }

                                                                        @Override
                                                                        public void onNo() {

                                                                        }

                                                                        @Override
                                                                        public void onYes(String obj) {

                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                                executorService.shutdown();

                                            }

                                            @Override
                                            public void onNo() {

                                            }

                                            @Override
                                            public void onYes() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onNo() {
                                        // Declining the link still logs in. The server profile,
                                        // carrying the Facebook id and token, is created or merged
                                        // locally, and the view goes straight home without the
                                        // verification check.
                                        presenterInterface.dismissProgressDialog();
                                        User old_user = null;
                                        try {
                                            old_user = UserManager.getUserByMail(email);
                                        } catch (SQLException e) {
                                            LoggerFS.mainLogger().exception(TAG, e);
                                        }
                                        // As in decideCreateOrUpdateUser, a failed lookup leaves
                                        // old_user null. The user is then created rather than
                                        // updated.
                                        if (old_user == null) {
                                            try {
                                                userFromFS.setTimestamp(new Timestamp(System.currentTimeMillis()));
                                                UserManager.createUser(userFromFS);
                                                createDefaultClubsForUser(userFromFS);
                                                List<Club> clubs = ClubManager.getAllClubsForUser(userFromFS);
                                                setIron7AsDefaultClub(clubs);
                                                AccountSettings.setIsLogged(true);
                                                AccountSettings.setLoggedPlayerId(userFromFS.getId());
                                            } catch (SQLException e) {
                                                LoggerFS.mainLogger().exception(TAG, e);
                                            }
                                        } else {
                                            userFromFS.setId(old_user.getId());
                                            try {
                                                UserManager.update(userFromFS);
                                                List<Club> clubs = ClubManager.getAllClubsForUser(userFromFS);
                                                setIron7AsDefaultClub(clubs);
                                                AccountSettings.setIsLogged(true);
                                                AccountSettings.setLoggedPlayerId(userFromFS.getId());
                                            } catch (SQLException e) {
                                                LoggerFS.mainLogger().exception(TAG, e);
                                            }
                                        }
                                        presenterInterface.runHomeActivity();
                                    }

                                    @Override
                                    public void onYes(String param) {

                                    }
                                });
                            }
                        } else {
                            // New server account from Facebook data. The password is empty, the
                            // account is not public, auto-login is on, and the gender comes from
                            // the passed enum. The callback reads the token and server id back
                            // from this same model object.
                            final UserModel userModel = new UserModel(0);
                            userModel.setEmail(email);
                            userModel.setDisplayName(displayName);
                            userModel.setFacebookId(user.getFacebookId());
                            userModel.setFacebookToken(user.getFacebookToken());
                            userModel.setPassword("");
                            userModel.setGenderId((int) gender.id);
                            userModel.setIsPublic(0);
                            userModel.setAutoLogin(1);

                            manager.insertUserFromFacebook(userModel, new WebserviceUploadCallback() {
                                @Override
                                public void onUploadFinished(boolean success) {
                                    if (success) {
                                        user.setToken(userModel.getToken());
                                        user.setServerID(userModel.getServerId());
                                        user.setFacebookId(userModel.getFacebookId());
                                        user.setFacebookToken(user.getFacebookToken());
                                        user.setGender(GenderEnum.idToEnum(userModel.getGenderId()));
                                        // The local copy gets empty password and name fields,
                                        // right-handed handedness and no handicap. It is stored
                                        // with default clubs and then goes through playerLoggedIn,
                                        // which runs the verification check.
                                        user.setPassword("");
                                        user.setFirstName("");
                                        user.setLastName("");
                                        user.setDisplayName(displayName);
                                        user.setHandedness(HandednessEnum.RightHanded);
                                        user.setTimestamp(new Timestamp(System.currentTimeMillis()));
                                        user.setEmailAlreadyExistOnline(true);
                                        user.setProfileDataSynchronized(true);
                                        user.setHandicap(HandicapEnum.hNone);
                                        user.setRemoved(false);
                                        try {
                                            UserManager.createUser(user);
                                            createDefaultClubsForUser(user);
                                            playerLoggedIn(user.getId());
                                        } catch (SQLException e) {
                                            LoggerFS.mainLogger().exception(TAG, e);
                                        }
                                    } else {
                                        // A failed server insert creates nothing locally. The user
                                        // only sees the retry message.
                                        presenterInterface.dismissProgressDialog();
                                        presenterInterface.displayMessage(R.string.information, R.string.something_went_wrong_please_try_one_more_time);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Baseball Facebook login, with the same server lookup as the golf version. Already linked
     * accounts go to baseballLogin. Unlinked accounts are linked after a password check. Unknown
     * emails get a new server account and a local row, followed by the role chooser. On the
     * baseball side, declining the link prompt runs no code.
     */
    @Override
    public void onBaseballFacebookLogin(final AccessToken token, final Profile profile, final String email, final GenderEnum gender, final String displayName) {
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                presenterInterface.showProgressDialog();
            }
        });
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                User user = new User();
                user.setFacebookId(token.getUserId());
                user.setFacebookToken(token.getToken());
                user.setGender(gender);
                user.setEmail(email);
                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                manager.simpleGetProfile(email, new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object result, String response) {
                        if (!ResponseHandler.isError(response)) {
                            final User userFromFS = GetSimpleProfileHandler.parseUser(response);
                            userFromFS.setFacebookId(token.getUserId());
                            userFromFS.setFacebookToken(token.getToken());
                            userFromFS.setEmail(user.getEmail());

                            if (userFromFS.getUserFacebookTS() != null) {
                                // baseballLogin prepares the session from the Facebook fields,
                                // because setUserInWsMethods sees non-empty Facebook id and token.
                                baseballLogin(userFromFS);
                            } else {
                                presenterInterface.dismissProgressDialog();
                                presenterInterface.linkFacebookWithCyteViaAccount(new DialogDecisionInterface() {
                                    @Override
                                    public void onYes() {
                                        presenterInterface.displayPasswordCheckPopUp(R.string.fill_your_cytevia_password, new DialogDecisionInterface() {
                                            @Override
                                            public void onYes(String password) {
                                                presenterInterface.showProgressDialog();
                                                ExecutorService executorService = Executors.newFixedThreadPool(1);
                                                executorService.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        App.getWebserviceMethods().checkPlayerPassword(email, password, new OnPaswordCheckListener() {
                                                            @Override
                                                            public void onPasswordCheck(boolean success, String message) {
                                                                if (success) {
                                                                    LoginPresenter.this.token = TokenHandler.parseTokenData(message);
                                                                    userFromFS.setToken(LoginPresenter.this.token);
                                                                    manager.linkFacebookWithFlighScopeAccount(userFromFS.getToken(), userFromFS.getServerID(), userFromFS.getFacebookId(), userFromFS.getFacebookToken(), new FacebookInterfaces.LinkUserWithFacebookInterface() {
                                                                        @Override
                                                                        public void onSuccess(int status) {
                                                                            // Any link status continues to baseballLogin, which
                                                                            // runs on its own worker thread rather than inside
                                                                            // the link callback.
                                                                            ExecutorService executorService = Executors.newFixedThreadPool(1);
                                                                            executorService.execute(() -> baseballLogin(userFromFS));
                                                                            executorService.shutdown();
                                                                        }

                                                                        @Override
                                                                        public void onError(int error) {
                                                                            presenterInterface.dismissProgressDialog();
                                                                            presenterInterface.displayMessage(R.string.error, R.string.notify_problem_with_connection);
                                                                        }
                                                                    });
                                                                } else {
                                                                    presenterInterface.dismissProgressDialog();
                                                                    presenterInterface.displayMessage(R.string.error, R.string.incorrect_password_to_cytevia_account, R.string.try_again, R.string.cancel, new DialogDecisionInterface() {
                                                                        @Override
                                                                        public void onYes() {
                                                                            // A retry restarts the baseball flow from the server
                                                                            // lookup, just as the golf version does.
                                                                            onBaseballFacebookLogin(token, profile, email, user.getGender(), displayName);
                                                                        }

                                                                        @Override
                                                                        public void onNo() {

                                                                        }

                                                                        @Override
                                                                        public void onYes(String obj) {

                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                                executorService.shutdown();
                                            }

                                            @Override
                                            public void onNo() {

                                            }

                                            @Override
                                            public void onYes() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onNo() {

                                    }

                                    @Override
                                    public void onYes(String obj) {

                                    }
                                });
                            }
                        } else {
                            final UserModel userModel = new UserModel(0);
                            userModel.setEmail(email);
                            userModel.setDisplayName(displayName);
                            userModel.setFacebookId(user.getFacebookId());
                            userModel.setFacebookToken(user.getFacebookToken());
                            userModel.setPassword("");
                            userModel.setGenderId((int) gender.id);
                            userModel.setIsPublic(0);
                            userModel.setAutoLogin(1);

                            manager.insertUserFromFacebook(userModel, new WebserviceUploadCallback() {
                                @Override
                                public void onUploadFinished(boolean success) {
                                    if (success) {
                                        user.setToken(userModel.getToken());
                                        user.setServerID(userModel.getServerId());
                                        user.setFacebookId(userModel.getFacebookId());
                                        user.setFacebookToken(user.getFacebookToken());
                                        user.setGender(GenderEnum.idToEnum(userModel.getGenderId()));
                                        user.setPassword("");
                                        user.setFirstName("");
                                        user.setLastName("");
                                        user.setDisplayName(displayName);
                                        user.setHandedness(HandednessEnum.RightHanded);
                                        user.setTimestamp(new Timestamp(System.currentTimeMillis()));
                                        user.setEmailAlreadyExistOnline(true);
                                        user.setProfileDataSynchronized(true);
                                        user.setHandicap(HandicapEnum.hNone);
                                        user.setRemoved(false);
                                        try {
                                            // The new account has no role yet, so after storing it
                                            // the view is sent straight to the role chooser. No
                                            // clubs are created.
                                            UserManager.createUser(user);
                                            presenterInterface.dismissProgressDialog();
                                            presenterInterface.showViewForChooseBaseballRole(user);
                                        } catch (SQLException e) {
                                            LoggerFS.mainLogger().exception(TAG, e);
                                        }
                                    } else {
                                        presenterInterface.dismissProgressDialog();
                                        presenterInterface.displayMessage(R.string.information, R.string.something_went_wrong_please_try_one_more_time);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Completes a baseball account once the user picks a role. The choice is saved locally first,
     * and then the matching configure call is sent with the server id, the current time and both
     * handedness names. Only a successful response marks the session logged in and opens home. An
     * error response makes no view call, and the local row keeps the chosen values.
     */
    @Override
    public void setUserBaseballProfile(final User user, BaseballUserTypeEnum baseballUserType, String bats, String _throws) {
        presenterInterface.showProgressDialog();
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                user.setBats(BatsEnum.stringToEnum(bats));
                user.setThrows(ThrowsEnum.stringToEnum(_throws));
                user.setBaseballUserType(baseballUserType);
                try {
                    UserManager.update(user);
                } catch (SQLException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                }
                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                ConfigureBaseballUserRoleWS roleConfiguration = new ConfigureBaseballUserRoleWS();
                roleConfiguration.setServerId(user.getServerID());
                roleConfiguration.setTs(System.currentTimeMillis());
                roleConfiguration.setBatHandedness(user.getBats().wsName);
                roleConfiguration.setThrowHandedness(user.getThrows().wsName);
                // Exactly one of the three configure calls runs, selected by the role just set on
                // the user.
                switch (user.getBaseballUserType()) {
                    case Player:
                        manager.configureBaseballPlayer(roleConfiguration, new OnSoapResultListener() {
                            @Override
                            public void soapResult(Object result, String response) {
                                if (!ResponseHandler.isError(response)) {
                                    LoggerFS.webserviceLogger().d(TAG, "configureBaseballPlayer");
                                    AccountSettings.setIsLogged(true);
                                    AccountSettings.setLoggedPlayerId(user.getId());
                                    presenterInterface.runHomeActivity();
                                }
                            }
                        });
                        break;
                    case Coach:
                        manager.configureBaseballCoach(roleConfiguration, new OnSoapResultListener() {
                            @Override
                            public void soapResult(Object result, String response) {
                                if (!ResponseHandler.isError(response)) {
                                    LoggerFS.webserviceLogger().d(TAG, "configureBaseballCoach");
                                    AccountSettings.setIsLogged(true);
                                    AccountSettings.setLoggedPlayerId(user.getId());
                                    presenterInterface.runHomeActivity();
                                }
                            }
                        });
                        break;
                    case Scout:
                        manager.configureBaseballScout(roleConfiguration, new OnSoapResultListener() {
                            @Override
                            public void soapResult(Object result, String response) {
                                if (!ResponseHandler.isError(response)) {
                                    LoggerFS.webserviceLogger().d(TAG, "configureBaseballScout");
                                    AccountSettings.setIsLogged(true);
                                    AccountSettings.setLoggedPlayerId(user.getId());
                                    presenterInterface.runHomeActivity();
                                }
                            }
                        });
                        break;
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Merges a server user into the local database by email. An unknown email creates a row with
     * default clubs. A known email keeps the existing local id so the update overwrites that row.
     * Both cases continue to playerLoggedIn with the local id. A lookup failure leaves old_user
     * null and so takes the create branch.
     */
    private void decideCreateOrUpdateUser(String email, User userFromFS) {
        User old_user = null;
        try {
            old_user = UserManager.getUserByMail(email);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
        if (old_user == null) {
            try {
                UserManager.createUser(userFromFS);
                createDefaultClubsForUser(userFromFS);
                playerLoggedIn(userFromFS.getId());
            } catch (SQLException e) {
                LoggerFS.mainLogger().exception(TAG, e);
            }
        } else {
            userFromFS.setId(old_user.getId());
            try {
                UserManager.update(userFromFS);
                playerLoggedIn(userFromFS.getId());
            } catch (SQLException e) {
                LoggerFS.mainLogger().exception(TAG, e);
            }
        }
    }

    @Override
    public void playerLoggedIn(long playerId) {
        // For baseball this returns at once. The baseball flows set the session themselves in
        // baseballLogin and setUserBaseballProfile.
        if (App.getAppType() == AppType.BASEBALL) {
            return;
        }
        try {
            // Golf only: the stored user is loaded by local id and the session is registered with
            // its decrypted password. After that come the logged-in flag, the default club and
            // finally the server verification check, which ends in runHomeView. An unknown id does
            // nothing.
            User user = UserManager.getUserById(playerId);
            if (user != null) {
                CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
                App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
                AccountSettings.setIsLogged(true);
                AccountSettings.setLoggedPlayerId(playerId);
                List<Club> clubs = ClubManager.getAllClubsForUser(user);
                setIron7AsDefaultClub(clubs);
                checkIsUserVerified(user);
            }
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Called after a failed password check, and as the logged-in listener registered in
     * loginOnline. It posts to the UI thread because callers run off it.
     */
    @Override
    public void playerLoginError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenterInterface.dismissProgressDialog();
                presenterInterface.displayMessage(R.string.error, R.string.email_or_password_is_incorrect);
            }
        });
    }

    /**
     * Listener callback for a lost connection. Like the other listener methods it posts to the UI
     * thread before touching the view.
     */
    @Override
    public void connectionError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenterInterface.dismissProgressDialog();
                presenterInterface.displayMessage(R.string.information, R.string.login_no_internet_connection);
            }
        });
    }

    /**
     * Runs entirely on the UI thread, including the database reads. The verification dialog is
     * shown before the session and default club are set. A database failure leaves the dialog
     * showing without a session.
     */
    @Override
    public void playerRegistered(final long loggedPlayerId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenterInterface.dismissProgressDialog();
                presenterInterface.showAccountVerificationDialog();
                try {
                    User user = UserManager.getUserById(loggedPlayerId);
                    if (user != null) {
                        CurrentLoggedUser loggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
                        App.getWebserviceMethods().setCurrentLoggedUser(loggedUser);
                        AccountSettings.setIsLogged(true);
                        AccountSettings.setLoggedPlayerId(loggedPlayerId);
                        List<Club> clubs = ClubManager.getAllClubsForUser(user);
                        setIron7AsDefaultClub(clubs);
                    }
                } catch (SQLException e) {
                    LoggerFS.mainLogger().exception(TAG, e);
                }
            }
        });
    }

    /**
     * Posts the email-taken message to the UI thread. It is reached from the registration workers
     * when the server reports an existing, non-deleted record.
     */
    @Override
    public void playerExisits() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenterInterface.dismissProgressDialog();
                presenterInterface.displayMessage(R.string.information, R.string.user_with_this_email_exist);
            }
        });
    }

    /**
     * Generic registration failure. It is used for invalid arguments, unlisted error codes and
     * failed role configuration.
     */
    @Override
    public void playerRegisterError
            () {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenterInterface.dismissProgressDialog();
                presenterInterface.displayMessage(R.string.error, R.string.register_error);
            }
        });
    }

    /**
     * Contract the login view implements. Calls reach it both from worker threads and callbacks
     * and from runnables posted to the UI thread.
     */
    public interface LoginPresenterInterface {

        void showProgressDialog();

        void dismissProgressDialog();

        /**
         * Two-argument message: title and body as string resource ids.
         */
        void displayMessage(int header, int message);

        void showAccountVerificationDialog();

        void showRegistrationConfirmation();

        void runHomeActivity();

        /**
         * Prompt for linking Facebook to an existing account. The presenter acts on onYes and onNo
         * of the listener it passes.
         */
        void linkFacebookWithCyteViaAccount(DialogDecisionInterface listener);

        /**
         * Password prompt. The entered password comes back through onYes(String).
         */
        void displayPasswordCheckPopUp(int message, DialogDecisionInterface dialogDecisionInterface);

        void successLinkFBAccount();

        /**
         * Message with positive and negative buttons, all given as string resource ids. The
         * presenter uses onYes for retry and leaves onNo empty.
         */
        void displayMessage(int title, int message, int positiveButton, int negativeButton, DialogDecisionInterface dialogDecisionInterface);

        /**
         * Role chooser for baseball accounts without a role. Its result is expected to come back
         * through setUserBaseballProfile with the same User.
         */
        void showViewForChooseBaseballRole(User user);
    }

}
