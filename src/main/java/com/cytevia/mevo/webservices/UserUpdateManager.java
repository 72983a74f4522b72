/*
 * Brings one local user in line with the server and saves it. userUpdate first registers the
 * account when it has no server id, then sets the logged-in user for web service calls if none is
 * set, and next requests the golf or baseball profile, uploads a pending avatar and requests the
 * user roles. Profile and role replies arrive through OnSoapResultListener callbacks that change
 * the same User object, and UserManager.update(user) runs right after these requests are made;
 * whether the callbacks' changes are part of that save depends on when WebserviceMethods calls the
 * listeners. checkUserAccount must run first, since the later server steps all need a server id
 * above zero.
 */
package com.cytevia.mevo.webservices;

import android.util.Log;

import com.cytevia.handlers.GetUserProfileHandler;
import com.cytevia.handlers.ResponseHandler;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.views.activities.login.LoginHelper;
import com.cytevia.mevobusinesslogiclayer.handlers.GetSimpleProfileHandler;
import com.cytevia.mevobusinesslogiclayer.handlers.UserRolesHandler;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.UserRole;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.UserModel;
import com.cytevia.model.UserProfile;
import com.cytevia.utils.ImageBase64;
import com.cytevia.webservice.WebserviceMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile, role and avatar requests use the injected webserviceMethods, while the logged-in user
 * is read and set on App.getWebserviceMethods().
 */
public class UserUpdateManager {

    private static final String TAG = "Webservice/ " + UserUpdateManager.class.getSimpleName();

    private WebserviceMethods webserviceMethods;

    public UserUpdateManager(WebserviceMethods webserviceMethods) {
        this.webserviceMethods = webserviceMethods;
    }

    public void userUpdate(User user) {
        LoggerFS.webserviceLogger().d(TAG, "start - userUpdate = " + user.toString());
        checkUserAccount(user);
        // The logged-in user is set only once; the Facebook branch needs both token and id to be
        // non-empty, otherwise the token manager is restarted and the stored password is decrypted
        // for the login.
        if (App.getWebserviceMethods().getCurrentLoggedUser() == null) {
            if (user.getFacebookToken().length() > 0 && user.getFacebookId().length() > 0) {
                CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), null);
                currentLoggedUser.setFacebookId(user.getFacebookId());
                currentLoggedUser.setFacebookToken(user.getFacebookToken());
                App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
            } else {
                webserviceMethods.restartTokenManager();
                CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
                App.getWebserviceMethods().setCurrentLoggedUser(currentLoggedUser);
            }
        }
        compareLocalWithWsUser(user);
        checkUserAvatar(user);
        checkUserRoles(user);
        try {
            UserManager.update(user);
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        LoggerFS.webserviceLogger().d(TAG, "end - userUpdate = " + user.toString());
    }

    private void checkUserAccount(User user) {
        // A server id of 0 means the account was never registered, so it is created from the local
        // data with the decrypted password.
        if (user.getServerID() == 0) {
            UserModel model = new UserModel(1);
            model.setEmail(user.getEmail());
            model.setPassword(SimpleEncryption.decryptString(user.getPassword()));
            model.setAutoLogin(1);
            model.setGenderId((int) user.getGender().id);
            model.setStrict(0);
            // Prepare JSON containing the Display Name details
            JSONObject displayNameDetails = new JSONObject();
            try {
                displayNameDetails.put("FirstName", user.getFirstName());
                displayNameDetails.put("LastName", user.getLastName());
                displayNameDetails.put("DisplayName", user.getDisplayName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Birthday, handicap and handedness are added only when set, with the two enums sent
            // by name, so the server gets no null values.
            JSONObject parametersDetails = new JSONObject();
            try {
                if (user.getBirthday() != null) {
                    parametersDetails.put("BirthDate", user.getBirthday());
                }
                if (user.getHandicap() != null) {
                    parametersDetails.put("Handicap", user.getHandicap().name());
                }
                if (user.getHandedness() != null) {
                    parametersDetails.put("Handedness", user.getHandedness().name());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.setParametersJSON(parametersDetails.toString());
            model.setDisplayName(displayNameDetails.toString());
            // Register the account on the server and keep the returned server id
            WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
            manager.userRegistration(model);
            user.setServerID(model.getServerId());
        }
    }

    private void compareLocalWithWsUser(final User localUser) {
        LoggerFS.webserviceLogger().d(TAG, "compareLocalWithWsUser = " + localUser.toString());
        // Any app type other than GOLF uses the baseball profile request and parser.
        if (App.getAppType() == AppType.GOLF) {
            // Without a server id, for example after a registration that returned 0, no profile is
            // requested.
            if (localUser != null && localUser.getServerID() > 0) {
                webserviceMethods.getUserProfile(localUser.getServerID(), new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object o, String response) {
                        LoggerFS.webserviceLogger().d(TAG, "getUserProfile = " + response);
                        if (!ResponseHandler.isError(response)) {
                            parseAndCompareData(localUser, response);
                        }
                    }
                });
            }
        } else {
            if (localUser != null && localUser.getServerID() > 0) {
                webserviceMethods.getBaseballUserProfile(localUser.getServerID(), new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object o, String response) {
                        LoggerFS.webserviceLogger().d(TAG, "getBaseballProfile = " + response);
                        if (!ResponseHandler.isError(response)) {
                            parseAndCompareBaseballData(localUser, response);
                        }
                    }
                });
            }
        }
    }

    private void parseAndCompareData(User localUser, String data) {
        LoggerFS.webserviceLogger().d(TAG, "parseAndCompareData = " + localUser.toString());
        User wsUser = GetSimpleProfileHandler.parseUser(data);
        // The server data wins when its timestamp is the same as or later than the local one: a
        // server time of 1000 against a local 1000 copies, while 999 keeps the local data. A
        // missing server timestamp keeps the local data.
        if (wsUser.getTimestamp() != null && wsUser.getTimestamp().getTime() >= localUser.getTimestamp().getTime()) {
            checkAndUpdateUserData(localUser, wsUser);
        }
    }

    private void parseAndCompareBaseballData(User localUser, String data) {
        LoggerFS.webserviceLogger().d(TAG, "parseAndCompareData = " + localUser.toString());
        UserProfile userProfileWS = GetUserProfileHandler.parseUserProfile(data);
        if (userProfileWS.getUser() != null && userProfileWS.getUser().getTS() != null) {
            Log.d(TAG, "userProfileWS.getUser().getTS().getTime() = " + userProfileWS.getUser().getTS().getTime());
        }
        Log.d(TAG, "localUser.getTimestamp().getTime() = " + localUser.getTimestamp().getTime());
        // The same timestamp rule applies here. The baseball user type is worked out on tempUser,
        // which has none yet, and copied to the local user; none from the server keeps the local one.
        if (userProfileWS.getUser() != null && userProfileWS.getUser().getTS() != null && userProfileWS.getUser().getTS().getTime() >= localUser.getTimestamp().getTime()) {
            User tempUser = LoginHelper.rewriteUserFromWS(userProfileWS);
            checkAndUpdateUserData(localUser, tempUser);
            LoginHelper.setUserBaseballUserType(userProfileWS, tempUser);
            if (tempUser.getBaseballUserType() != null) {
                localUser.setBaseballUserType(tempUser.getBaseballUserType());
            }
        }
    }

    /**
     * The avatar URL is taken from the server only when no local avatar upload is pending and the
     * URLs differ (a user with no picture has none). A null birthday or handicap from the server keeps the local value.
     */
    private void checkAndUpdateUserData(User localUser, User wsUser) {
        // These fields are copied as given, with no null check, unlike the avatar, birthday and
        // handicap below.
        LoggerFS.webserviceLogger().d(TAG, "checkAndUpdateUserData = " + localUser.toString() + "\n" + wsUser.toString());
        localUser.setServerID(wsUser.getServerID());
        localUser.setEmail(wsUser.getEmail());
        // Taking the server timestamp means the next comparison in parseAndCompareData starts from
        // the server's value.
        localUser.setTimestamp(wsUser.getTimestamp());
        localUser.setGender(wsUser.getGender());
        localUser.setHandedness(wsUser.getHandedness());
        localUser.setDisplayName(wsUser.getDisplayName());
        localUser.setFirstName(wsUser.getFirstName());
        localUser.setLastName(wsUser.getLastName());
        if (!localUser.shouldMakeConfigureAvatar() && !Objects.equals(wsUser.getAvatarUrl(), localUser.getAvatarUrl())) {
            localUser.setAvatarUrl(wsUser.getAvatarUrl());
        }
        if (wsUser.getBirthday() != null) {
            localUser.setBirthday(wsUser.getBirthday());
        }
        if (wsUser.getHandicap() != null) {
            localUser.setHandicap(wsUser.getHandicap());
        }
    }

    private void checkUserAvatar(User localUser) {
        LoggerFS.webserviceLogger().d(TAG, "checkUserAvatar");
        // The avatar is uploaded only when the upload flag is set and the file exists; the picture
        // is requested at 250 by 250 and encoded as Base64. After success the returned URL is
        // stored and the flag cleared, which lets checkAndUpdateUserData accept server avatar URLs
        // again; a missing file leaves the flag set for the next run.
        if (localUser.shouldMakeConfigureAvatar()) {
            File localPicture = new File(localUser.getAvatarLocalPath());
            if (localPicture.exists()) {
                try {
                    String base64Picture = ImageBase64.with(webserviceMethods.getContext()).requestSize(250, 250).encodeFile(localUser.getAvatarLocalPath());
                    String avatarUrl = webserviceMethods.configureAvatar(localUser.getServerID(), localUser.getTimestamp(), base64Picture);
                    localUser.setAvatarUrl(avatarUrl);
                    localUser.setMakeConfigureAvatar(false);
                } catch (FileNotFoundException e) {
                    LoggerFS.webserviceLogger().exception(TAG, e);
                }
            }
        }
    }

    private void checkUserRoles(final User localUser) {
        LoggerFS.webserviceLogger().d(TAG, "checkUserRoles");
        // Roles are requested only for a user with a server id above zero.
        if (localUser != null && localUser.getServerID() > 0) {
            webserviceMethods.getUserRoles(localUser.getServerID(), false, new OnSoapResultListener() {
                @Override
                public void soapResult(Object o, String response) {
                    LoggerFS.webserviceLogger().d(TAG, response);
                    if (!ResponseHandler.isError(response)) {
                        compareUserRoles(localUser, response);
                    }
                }
            });
        }
    }

    private void compareUserRoles(User localUser, String response) {
        LoggerFS.webserviceLogger().d(TAG, "compareUserRoles");
        // Each stored role is removed one by one, and a SQLException on one is printed without
        // stopping the loop; the list is then replaced with the roles parsed from the response.
        for (UserRole userRole : localUser.getUserRoles()) {
            try {
                UserManager.removeUserRole(userRole);
                LoggerFS.mainLogger().d(TAG, "remove role = " + userRole.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        localUser.setUserRoles(UserRolesHandler.parseRoles(response));
    }
}
