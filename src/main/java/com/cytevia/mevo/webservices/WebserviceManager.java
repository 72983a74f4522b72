/*
 * Runs the app's server sync and wraps the remote calls of a WebserviceMethods instance, writing
 * what the server returns back into local database rows. uploadData loads the logged-in user and
 * sets its credentials on webserviceMethods through checkAndSetUser. If the account is working, it
 * hands the sync to a baseball or golf sync manager and then signals the end of the sync. Uploaded
 * media goes through a chain: informWSAboutNewFilesOnAmazon creates a missing result on the
 * server, configureMediaAndResultForMedia registers the media and links it to that result, and
 * insertDrawingsFromRecord sends the record's drawings. Each step stores server IDs and sync
 * states through the manager classes. The instance registers itself on the main event bus so that
 * a posted WebserviceSyncModel restarts the availability check, and other public methods forward
 * profile, avatar, backup, sharing and S3 requests to webserviceMethods, some after building a
 * request model.
 */
package com.cytevia.mevo.webservices;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.settings.SharedPreferencesHelper;
import com.cytevia.interfaces.FacebookInterfaces;
import com.cytevia.interfaces.IsMediaUploadAllowedListener;
import com.cytevia.interfaces.OnMevoUploadElementFinish;
import com.cytevia.interfaces.OnS3ListUserObjects;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.interfaces.OnUploadElementFinish;
import com.cytevia.interfaces.OnUserVerifiedInterface;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.manager.BaseSyncManager;
import com.cytevia.manager.DBSyncManager;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.galrinix.GalriNixData;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.notifications.models.UploadItem;
import com.cytevia.mevo.webservices.models.WebserviceSyncModel;
import com.cytevia.mevo.webservices.utils.ErrorSyncUtils;
import com.cytevia.mevo.webservices.utils.WSUtils;
import com.cytevia.mevobusinesslogiclayer.managers.DrawingManager;
import com.cytevia.mevobusinesslogiclayer.managers.MediaManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.UserIsDeletedEnum;
import com.cytevia.mevobusinesslogiclayer.utils.DateFormatter;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.cytevia.model.ConfigureDrawingForMediaModel;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.DeviceToRegistration;
import com.cytevia.model.InstructorModel;
import com.cytevia.model.ItemToUpload;
import com.cytevia.model.MevoConfigureMediaForResultModel;
import com.cytevia.model.MevoConfigureMediaModel;
import com.cytevia.model.MevoResponseModel;
import com.cytevia.model.ShareMediaToUserModel;
import com.cytevia.model.UserModel;
import com.cytevia.model.baseball.ConfigureBaseballUserRoleWS;
import com.cytevia.utils.ImageBase64;
import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservice.WebserviceMode;
import com.squareup.otto.Subscribe;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebserviceManager extends BaseSyncManager
{
    /**
     * wsMethod goes to the base class constructor. Registering on the main bus here is what lets
     * onReceiveWebserviceSyncModel receive posted WebserviceSyncModel events for the lifetime of
     * this instance.
     */
    public WebserviceManager(WebserviceMethods wsMethod)
    {
        super(wsMethod);
        MainBus.getBus().register(this);
    }

    @Override
    protected void setTAG()
    {
        // TAG names every log line this class writes through the webservice logger.
        TAG = WebserviceManager.class.getSimpleName();
    }

    @Override
    protected boolean checkCurrentLoggedUser()
    {
        return false;
    }

    @Override
    protected void uploadData()
    {
        // A failed database lookup is only logged and leaves loggedUser null, so it takes the same
        // early-exit path as having no logged user at all.
        User loggedUser = null;

        try
        {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        if(loggedUser != null)
        {
            // checkAndSetUser must run before any sync manager starts, because it installs the
            // login credentials on webserviceMethods. It may also start a server verification
            // check that updates this same User object through setVerificationState.
            checkAndSetUser(loggedUser);
        }
        else
        {
            // With no user, the sync is closed down the same way as after a completed sync: the
            // listener is told, the DB upload is stopped and an internet check is forced, so the
            // caller is not left waiting.
            if(listener != null)
                listener.dbSyncFinished();
            DBSyncManager.stopUpload();
            webserviceMethods.forceInternetCheck(true);
            return;
        }

        // Only an account whose status is ACCOUNT_WORKING is synced, and every other status ends
        // the sync without sending data. The status is read from loggedUser after checkAndSetUser,
        // so it reflects any change setVerificationState has already written to this object.
        if(loggedUser != null && loggedUser.getIsEmailVerified() == UserIsDeletedEnum.ACCOUNT_WORKING)
        {
            // The app type picks the sync manager, and any type other than BASEBALL uses the golf
            // manager. Both branches end with the same three finishing steps once startSync
            // returns.
            if(App.getAppType() == AppType.BASEBALL)
            {
                LoggerFS.webserviceLogger().d(TAG, "[Start sync data]");
                new BaseballWSSyncManager(loggedUser, this).startSync();
                if(listener != null)
                    listener.dbSyncFinished();
                DBSyncManager.stopUpload();
                webserviceMethods.forceInternetCheck(true);
                LoggerFS.webserviceLogger().d(TAG, "[End sync]");
            }
            else
            {
                LoggerFS.webserviceLogger().d(TAG, "[Start sync data]");
                new GolfWSSyncManager(loggedUser, this).startSync();
                if(listener != null)
                    listener.dbSyncFinished();
                DBSyncManager.stopUpload();
                webserviceMethods.forceInternetCheck(true);
                LoggerFS.webserviceLogger().d(TAG, "[End sync]");
            }
        }
        else
        {
            if(listener != null)
                listener.dbSyncFinished();
            DBSyncManager.stopUpload();
            webserviceMethods.forceInternetCheck(true);
            LoggerFS.webserviceLogger().d(TAG, "[User not verified. End sync]");
        }
    }

    /**
     * Builds the credentials for webserviceMethods from the stored user. For an account still
     * awaiting email verification, it also asks the server for the verification timestamps.
     */
    public void checkAndSetUser(final User loggedUser)
    {
        UserModel userModel = new UserModel(0);
        userModel.setServerId(loggedUser.getServerID());

        // Facebook login is used only when both the Facebook token and the Facebook ID are
        // non-empty, and in that case the password is passed as null. Otherwise the stored
        // password is decrypted and sent with the email.
        if(loggedUser.getFacebookToken().length() > 0 && loggedUser.getFacebookId().length() > 0)
        {
            CurrentLoggedUser currentLoggedUser = new CurrentLoggedUser(loggedUser.getId(), loggedUser.getEmail(), null);
            currentLoggedUser.setFacebookId(loggedUser.getFacebookId());
            currentLoggedUser.setFacebookToken(loggedUser.getFacebookToken());

            webserviceMethods.setCurrentLoggedUser(currentLoggedUser);

        }
        else
        {
            CurrentLoggedUser currentUser = new CurrentLoggedUser(loggedUser.getId(), loggedUser.getEmail(), SimpleEncryption.decryptString(loggedUser.getPassword()));
            webserviceMethods.setCurrentLoggedUser(currentUser);
        }

        // The server is asked only when the user is not marked verified and its status is exactly
        // ACCOUNT_NOT_VERIFIED. A user with any other status is left as stored.
        if(!loggedUser.isVerified())
        {
            if(loggedUser.getIsEmailVerified() == UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED)
                webserviceMethods.isUserVerified(userModel, new OnUserVerifiedInterface() {
                    @Override
                    public void onSuccess(UserModel userModel)
                    {
                        // The server's ID and timestamps overwrite the local ones before the state
                        // is recomputed, so setVerificationState judges by the server's answer.
                        loggedUser.setServerID(userModel.getServerId());
                        loggedUser.setVerificationStartedTS(userModel.getVerificationStartedTS());
                        loggedUser.setVerificationCompletedTS(userModel.getVerificationCompletedTS());

                        LoggerFS.webserviceLogger().d(TAG, "[Check is user verified - ws]");
                        setVerificationState(loggedUser);
                    }

                    @Override
                    public void onFailed(int errorCode, String methodName, String messages)
                    {
                        // On failure the state is recomputed from the timestamps already stored on
                        // the user, so the outcome depends on the local data alone.
                        LoggerFS.webserviceLogger().d(TAG, "[Check is user verified]");
                        setVerificationState(loggedUser);
                    }
                });
        }
    }

    /**
     * Derives the verified flag and the status from the two verification timestamps, then saves
     * the user. A save error is only logged, and the changed values remain on the in-memory
     * object.
     */
    private void setVerificationState(User loggedUser)
    {
        // The cases are checked in order. Both timestamps null means not verified, and both equal
        // to an empty string means verified. A start time that parses after the epoch, together
        // with a non-empty completion time that also parses after the epoch, means verified.
        // Anything else, such as a start time with no completion, means not verified.
        if(loggedUser.getVerificationStartedTS() == null && loggedUser.getVerificationCompletedTS() == null)
        {
            loggedUser.setVerified(false);
            loggedUser.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
        }
        else
        if(loggedUser.getVerificationStartedTS().equals("") && loggedUser.getVerificationCompletedTS().equals(""))
        {
            loggedUser.setVerified(true);
            loggedUser.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_WORKING);
        }
        else
        if(DateFormatter.stringToDate(loggedUser.getVerificationStartedTS()).getTime() > 0 && loggedUser.getVerificationCompletedTS() != null
                && !loggedUser.getVerificationCompletedTS().equals("")  && DateFormatter.stringToDate(loggedUser.getVerificationCompletedTS()).getTime() > 0)
        {
            loggedUser.setVerified(true);
            loggedUser.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_WORKING);
        }
        else
        {
            loggedUser.setVerified(false);
            loggedUser.setIsEmailVerified(UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED);
        }

        try {
            UserManager.update(loggedUser);
        }catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
    }

    private void checkMediaForRecord(Record record)
    {
        Media m = record.getMedia();

        if(m.getWebPath() != null && m.getWebThumbnailPath() != null)
        {
            if(m.getServerState() == ServerStateEnum.TO_UPDATE || m.getServerState() == ServerStateEnum.NOT_SYNCHRONIZABLE)
                configureMediaAndResultForMedia(record, null);
        }
    }

    @Override
    protected void insertAllPlayersToGetServerIds()
    {
    }

    /**
     * The request runs in an AsyncTask's background method, so the blocking
     * deviceRegistration(dtr) overload from the base class does not run on the calling thread.
     * execute() returns at once, and nothing reports completion to the caller.
     */
    @Override
    protected void deviceRegistration()
    {
        AsyncTask<Void, Void, Void> registrationTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params) {
                // shouldRegisterDevice decides whether anything is sent; when it returns false,
                // the task does nothing.
                if(shouldRegisterDevice())
                {
                    // The push token is read from shared preferences under DEVICE_TOKEN, with an
                    // empty string if none was saved.
                    String deviceToken = SharedPreferencesHelper.getString(
                            webserviceMethods.getContext(), "DEVICE_TOKEN", "");

                    String modelName = Build.MODEL;

                    String osVersion = Build.VERSION.RELEASE;

                    PackageManager manager = webserviceMethods.getContext().getPackageManager();
                    String shortVersionName = null;
                    try
                    {
                        // The package versionCode is sent as the short version. If the package
                        // lookup fails, the error is logged and null is sent instead.
                        shortVersionName = String.valueOf(manager.getPackageInfo(webserviceMethods.getContext().getPackageName(), 0).versionCode);
                    }
                    catch (PackageManager.NameNotFoundException nne)
                    {
                        LoggerFS.webserviceLogger().exception(TAG, nne);
                    }

                    // The flag defaults to true, so only WebserviceMode.LIVE registers the device
                    // as production; STAGE, DEBUG and any other mode register as test.
                    boolean isTestEnviroment = true;
                    if(WebserviceMethods.MODE == WebserviceMode.STAGE || WebserviceMethods.MODE == WebserviceMode.DEBUG)
                        isTestEnviroment = true;
                    else if(WebserviceMethods.MODE == WebserviceMode.LIVE)
                        isTestEnviroment = false;

                    DeviceToRegistration dtr = new DeviceToRegistration(deviceToken, modelName, osVersion, WSUtils.getAppVersion(), shortVersionName, isTestEnviroment);

                    DeviceToRegistration result = deviceRegistration(dtr);

                    // The raw server response is kept in shared preferences under
                    // DEVICE_REGISTRATION_WS_RESPONSE.
                    SharedPreferencesHelper.save(webserviceMethods.getContext(), "DEVICE_REGISTRATION_WS_RESPONSE", result.getWsResponse());
                }
                return null;
            }
        };

        registrationTask.execute();
    }

    /**
     * Returns the same UserModel instance it received, so anything insertUser writes into it
     * reaches the caller.
     */
    public UserModel userRegistration(UserModel user)
    {
        insertUser(user);
        return user;
    }

    public void linkFacebookWithFlighScopeAccount(String email, long userServerId, String facebookId, String facebookToken, FacebookInterfaces.LinkUserWithFacebookInterface luwfi)
    {
        webserviceMethods.linkFacebookWithFlighScopeAccount(email, userServerId, facebookId, facebookToken, luwfi);
    }

    /**
     * Called through the Otto bus when a WebserviceSyncModel is posted. The forced internet check
     * is cleared and the update flag is set from the model before checkAvailability runs.
     */
    @Subscribe
    public void onReceiveWebserviceSyncModel(WebserviceSyncModel model)
    {
        webserviceMethods.forceInternetCheck(false);
        webserviceMethods.shouldUpdate(model.isShouldStartUpdate());
        webserviceMethods.checkAvailability(webserviceMethods.getContext());
    }

    /**
     * When no logged user is found, nothing is requested and the listener hears null.
     */
    public void getS3Credentials(final OnSoapResultListener listener)
    {
        User loggedUser = null;

        try
        {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        if(loggedUser != null)
        {
            // checkAndSetUser installs the user's credentials on webserviceMethods before the S3
            // request is made.
            checkAndSetUser(loggedUser);

            webserviceMethods.getS3Credentials(new OnSoapResultListener()
            {
                @Override
                public void soapResult(Object result, String methodName)
                {
                    // In either branch, the result and the method name reach the caller's listener
                    // unchanged.
                    if(result == null && methodName == null)
                        listener.soapResult(null, null);
                    else
                        listener.soapResult(result, methodName);
                }
            });
        }
        else
            listener.soapResult(null, null);
    }

    /**
     * Lists the logged user's S3 objects of the given media type, identified by the user's server
     * ID as read from the database. Unlike getS3Credentials, this method does not call
     * checkAndSetUser first.
     */
    public void getS3ListUserObjects(int mediaTypeId, final OnS3ListUserObjects listener)
    {
        User loggedUser = null;

        try
        {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        webserviceMethods.getS3ListUserObjects(loggedUser.getServerID(), mediaTypeId, listener);
    }

    /**
     * Asks the server whether the file at path may be uploaded for the logged user, identified by
     * its server ID, and the answer goes to listener.
     */
    public void checkIsMediaUploadAllowed(String path, IsMediaUploadAllowedListener listener)
    {
        User loggedUser = null;

        try
        {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        webserviceMethods.checkIsMediaUploadAllowed(loggedUser.getServerID(), path, listener);
    }

    /**
     * Invites another user to a media item. The record is read again from the database by ID, so
     * the user and media server IDs sent are the stored ones rather than those on the passed
     * object.
     */
    public void shareMediaToUser(Record recordToSnapshot, InstructorModel user, long timestamp, final OnUploadElementFinish listener)
    {
        // Timestamps are sent in UTC as yyyy-MM-dd HH:mm:ss; for example, a timestamp of 0 ms
        // formats as 1970-01-01 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Record record = null;

        try
        {
            record = RecordManager.getRecordById(recordToSnapshot.getId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        // The share is sent with status invited, and both outcomes are passed straight to
        // listener.
        ShareMediaToUserModel shareModel = new ShareMediaToUserModel();
        shareModel.setUserServerId(record.getUser().getServerID());
        shareModel.setMediaServerId(record.getMedia().getServerId());
        shareModel.setSharedUserId(user.getServerId());
        shareModel.setStatus(ShareMediaToUserModel.ShareMediaStatus.invited);
        shareModel.setTimeStamp(sdf.format(new Date(timestamp)));

        webserviceMethods.shareMediaToUser(shareModel, new OnUploadElementFinish()
        {
            @Override
            public
            void successUpload(long newServerId)
            {
                listener.successUpload(newServerId);
            }
            @Override
            public
            void failureUpload(long dataId, String code, String message)
            {
                listener.failureUpload(dataId, code, message);
            }
        });
    }

    /**
     * For each uploaded item, makes sure its result exists on the server, then registers the media
     * and links it to that result.
     */
    public void informWSAboutNewFilesOnAmazon(ArrayList<UploadItem> uploadItems, final OnUploadElementFinish listener)
    {
        User loggedUser = null;

        try
        {
            loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        // Credentials for the logged user are installed once, before the loop, so every request
        // made in the loop uses them.
        checkAndSetUser(loggedUser);

        for(final UploadItem item : uploadItems)
        {
            // When the result's server ID is 0, the result is uploaded first and the media is
            // configured from the success callback. Otherwise the item goes straight to media
            // configuration in the else branch.
            if(item.getRecord().getResult().getServerID() == 0)
            {
                Record myRecord = null;

                try
                {
                    // The record is reloaded from the database, so the JSON sent and the GalriNix
                    // fields checked below come from the stored record.
                    myRecord = RecordManager.getRecordById(item.getRecord().getId());
                }
                catch (SQLException exc)
                {
                    LoggerFS.webserviceLogger().exception(TAG, exc);
                }

                UserModel userModel = new UserModel(0);
                userModel.setEmail(loggedUser.getEmail());
                userModel.setServerId(loggedUser.getServerID());

                // The result is sent as a JSON array that holds one object, built from the
                // record's golf JSON.
                JSONArray jsonArray = new JSONArray();

                JSONObject jsonObject = myRecord.getGolfJSONRecord();
                // GalriNix data is added only when the record says it exists and a path is set.
                // If the file cannot be read or converted, the error is logged and the record is
                // sent without it.
                if(myRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist && myRecord.getGalriNixDataPath() != null)
                {
                    InputStream stream = null;
                    try
                    {
                        stream = new FileInputStream(myRecord.getGalriNixDataPath());
                        GalriNixData fbData = new GalriNixData(stream);
                        jsonObject.put("GalriNixData", fbData.toJSONObject());
                    }
                    catch (FileNotFoundException e)
                    {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                    catch (IOException e)
                    {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                    catch (JSONException e)
                    {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                    finally
                    {
                        // The stream is closed whether or not reading succeeded, and a close error
                        // is only logged.
                        if(stream != null)
                        {
                            try
                            {
                                stream.close();
                            }
                            catch (IOException e)
                            {
                                LoggerFS.webserviceLogger().exception(TAG, e);
                            }
                        }
                    }
                }
                jsonArray.put(jsonObject);

                ItemToUpload upload = new ItemToUpload(myRecord.getId(), 0, jsonArray.toString(), false);

                // A final reference is needed so the anonymous callback below can use the reloaded
                // record.
                final Record finalRecord = myRecord;
                insertResultsMevo(upload, loggedUser.getServerID(), new OnMevoUploadElementFinish()
                {
                    @Override
                    public
                    void successUpload(ArrayList<MevoResponseModel> models)
                    {
                        // Each response with a positive server ID marks the record and its result
                        // SYNCHRONIZED and stores the result's new server ID. The record and
                        // result are then saved and the media is configured without a listener. If
                        // a save throws, the media step is skipped, but the caller's listener
                        // still hears the result server ID once for each such response.
                        for (final MevoResponseModel responseModel : models)
                        {
                            if (responseModel.getServerId() > 0)
                            {
                                finalRecord.setServerState(ServerStateEnum.SYNCHRONIZED);
                                finalRecord.getResult().setServerState(ServerStateEnum.SYNCHRONIZED);
                                finalRecord.getResult().setServerID(responseModel.getServerId());

                                try
                                {
                                    RecordManager.updateRecord(finalRecord);
                                    ResultManager.updateResult(finalRecord.getResult());
                                    configureMediaAndResultForMedia(finalRecord, null);
                                }
                                catch (SQLException exc)
                                {
                                    LoggerFS.webserviceLogger().exception(TAG, exc);
                                }
                                listener.successUpload(finalRecord.getResult().getServerID());
                            }
                            else
                            if(responseModel.isError())
                            {
                                if(responseModel.getErrorCodeEnum() != null)
                                {
                                    errorDuringSync(responseModel.getErrorCodeEnum().name());
                                }
                            }
                        }
                    }

                    @Override
                    public
                    void failureUpload(ArrayList<MevoResponseModel> dataIds)
                    {
                        // Every failed response marks the record and its result NOT_SYNCHRONIZABLE
                        // and saves them, and responses with an error code also go to
                        // errorDuringSync. The caller's listener is not called on this path.
                        for (MevoResponseModel responseModel : dataIds)
                        {
                            finalRecord.setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);
                            finalRecord.getResult().setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);
                            try
                            {
                                RecordManager.updateRecord(finalRecord);
                                ResultManager.updateResult(finalRecord.getResult());
                            }
                            catch (SQLException exc)
                            {
                                LoggerFS.webserviceLogger().exception(TAG, exc);
                            }

                            if(responseModel.isError())
                            {
                                if(responseModel.getErrorCodeEnum() != null)
                                {
                                    errorDuringSync(responseModel.getErrorCodeEnum().name());
                                }
                            }
                        }
                    }

                    @Override
                    public
                    void failureUpload(long dataId, String code, String message)
                    {
                        // A failure that carries a data ID and a code is passed straight to the
                        // caller's listener.
                        listener.failureUpload(dataId, code, message);
                    }
                });
            }
            else
            {
                // The result already has a server ID, so only the media needs configuring. The
                // caller's listener is passed on and hears the result server ID if linking
                // succeeds.
                configureMediaAndResultForMedia(item.getRecord(), listener);
            }
        }
    }

    /**
     * Registers the record's media on the server, links the new media server ID to the record's
     * result, then uploads any drawings. Each step starts only from the previous step's success
     * callback, so the order is fixed. listener may be null.
     */
    public void configureMediaAndResultForMedia(final Record tmpRecord, final OnUploadElementFinish listener)
    {
        MevoConfigureMediaModel mcmm = new MevoConfigureMediaModel();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The media request carries the record's create date formatted in UTC, the media's web
        // URL, the owner's server ID and the media's JSON properties.
        mcmm.setMediaType(2);
        mcmm.setTimeStamp(sdf.format(tmpRecord.getCreateDate()));
        mcmm.setUrl(tmpRecord.getMedia().getWebPath());
        mcmm.setUserServerId(tmpRecord.getUser().getServerID());
        mcmm.setPropertiesJSON(tmpRecord.getMedia().getJSONProperties());

        webserviceMethods.mevoConfigureMedia(mcmm, new OnUploadElementFinish()
        {
            @Override
            public
            void successUpload(long mediaServerId)
            {
                // The media server ID is stored on the record before the link request is built,
                // because mcmfrm reads it back from the record.
                tmpRecord.getMedia().setServerId(mediaServerId);
                tmpRecord.getMedia().setServerState(ServerStateEnum.SYNCHRONIZED);

                try
                {
                    MediaManager.updateMedia(tmpRecord.getMedia());
                }
                catch (SQLException exc)
                {
                    LoggerFS.webserviceLogger().exception(TAG, exc);
                }

                MevoConfigureMediaForResultModel mcmfrm = new MevoConfigureMediaForResultModel();
                mcmfrm.setUserServerId(tmpRecord.getUser().getServerID());
                mcmfrm.setMediaServerId(tmpRecord.getMedia().getServerId());
                mcmfrm.setResultServerId(tmpRecord.getResult().getServerID());

                webserviceMethods.mevoConfigureMediaForResult(mcmfrm, new OnUploadElementFinish()
                {
                    @Override
                    public
                    void successUpload(long serverId)
                    {
                        // Only a returned value of exactly 1 is handled. Any other value leaves
                        // the record's state unchanged, and the listener is not called.
                        if(serverId == 1)
                        {
                            tmpRecord.setServerState(ServerStateEnum.SYNCHRONIZED);
                            try
                            {
                                RecordManager.updateRecord(tmpRecord);
                            }
                            catch (SQLException exc)
                            {
                                LoggerFS.webserviceLogger().exception(TAG, exc);
                            }

                            // Drawings are sent only after the record has been saved as
                            // SYNCHRONIZED, and before the listener hears the result server ID.
                            if(tmpRecord.getDrawings().size() > 0)
                                insertDrawingsFromRecord(tmpRecord);

                            if(listener != null)
                                listener.successUpload(tmpRecord.getResult().getServerID());
                        }
                    }

                    @Override
                    public
                    void failureUpload(long dataId, String code, String message)
                    {
                        // If linking fails, only the record is marked NOT_SYNCHRONIZABLE. The
                        // media stays SYNCHRONIZED with its new server ID, and the listener is not
                        // called.
                        tmpRecord.setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);
                        try
                        {
                            RecordManager.updateRecord(tmpRecord);
                        }
                        catch (SQLException exc)
                        {
                            LoggerFS.webserviceLogger().exception(TAG, exc);
                        }
                    }
                });
            }

            @Override
            public
            void failureUpload(long dataId, String code, String message)
            {
                // If the media cannot be registered, it is marked NOT_SYNCHRONIZABLE, no link is
                // attempted and the listener is not called.
                tmpRecord.getMedia().setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);
                try
                {
                    MediaManager.updateMedia(tmpRecord.getMedia());
                }
                catch (SQLException exc)
                {
                    LoggerFS.webserviceLogger().exception(TAG, exc);
                }
            }
        });
    }

    /**
     * Sends all drawings of a record in one request and gives every drawing the single drawing
     * server ID that comes back.
     */
    private void insertDrawingsFromRecord(Record tmpRecord)
    {
        Record updatedRecord = null;

        try
        {
            // The record is reloaded, so the media server ID comes from the database, where
            // configureMediaAndResultForMedia has just saved it.
            updatedRecord = RecordManager.getRecordById(tmpRecord.getId());
        }
        catch (SQLException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        ArrayList<Drawing> drawings = new ArrayList<>();
        drawings.addAll(updatedRecord.getDrawings());
        JSONArray jsonArray = new JSONArray();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        ConfigureDrawingForMediaModel cdfmm = new ConfigureDrawingForMediaModel();
        cdfmm.setMediaServerId(updatedRecord.getMedia().getServerId());
        cdfmm.setUserServerId(updatedRecord.getUser().getServerID());
        // The request's create date is that of the first drawing in the list, formatted in UTC.
        // The caller invokes this method only when the record it holds has at least one drawing.
        cdfmm.setCreateDate(sdf.format(drawings.get(0).getCreateDate()));
        for (Drawing drawing : drawings)
        {
            jsonArray.put(drawing.getJSONObject());
        }
        cdfmm.setDrawingData(jsonArray.toString());

        // configureDrawingForMedia returns its result directly, so this method waits for the
        // server before it updates any drawing.
        ConfigureDrawingForMediaModel result = configureDrawingForMedia(cdfmm);

        // A drawing server ID above 0 counts as success, and every drawing gets that same ID and
        // SYNCHRONIZED. Otherwise every drawing is marked NOT_SYNCHRONIZABLE. A save error is
        // logged, and the loop goes on to the next drawing.
        if(result.getDrawingServerId() > 0)
        {
            for (Drawing drawing : drawings)
            {
                drawing.setServerId(result.getDrawingServerId());
                drawing.setServerState(ServerStateEnum.SYNCHRONIZED);
                try
                {
                    DrawingManager.update(drawing);
                }
                catch (SQLException exc)
                {
                    LoggerFS.webserviceLogger().exception(TAG, exc);
                }
            }
        }
        else
        {
            for (Drawing drawing : drawings)
            {
                drawing.setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);
                try
                {
                    DrawingManager.update(drawing);
                }
                catch (SQLException exc)
                {
                    LoggerFS.webserviceLogger().exception(TAG, exc);
                }
            }
        }
    }


    /**
     * Reports a sync error code. The item carries only the code, and the updating flag is cleared
     * before ErrorSyncUtils handles the item with webserviceMethods and the sync listener.
     */
    public void errorDuringSync(String errorCode)
    {
        ItemToUpload item = new ItemToUpload();
        item.setErrorCode(errorCode);

        setUpdating(false);

        ErrorSyncUtils.errorDuringSync(item, webserviceMethods, listener);
    }

    /**
     * Encodes the image at path as Base64, requested at 250 by 250, and sends it with the user ID
     * and timestamp. Returns the server's answer, or null when the file is not found.
     */
    public String configureAvatar(long userId, Timestamp ts, String path)
    {
        String result = null;

        try
        {
            String base64Avatar = ImageBase64.with(webserviceMethods.getContext()).requestSize(250, 250).encodeFile(path);

            result = webserviceMethods.configureAvatar(userId, ts, base64Avatar);

        }
        catch (FileNotFoundException exc)
        {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        return result;
    }

    /**
     * Adds the app version to the backup request, and the answer goes to listener.
     */
    public void configureAppBackup(String setting, Date currentDate, final OnSoapResultListener listener)
    {
        String appVersion = WSUtils.getAppVersion();
        webserviceMethods.configureAppBackup(setting, currentDate, appVersion, listener);
    }

    public void getAppBackups(String setting, final OnSoapResultListener listener)
    {
        webserviceMethods.getAppBackups(setting, listener);
    }

    /**
     * Golf updates send the name of the handedness enum as the hand, while baseball updates send
     * null for it.
     */
    public void userGolfUpdate(final User currentUser)
    {
        buildUserRequest(currentUser, currentUser.getHandedness().name());
    }

    public void userBaseballUpdate(final User currentUser)
    {
        buildUserRequest(currentUser, null);
    }

    /**
     * Sends profile fields to configureUser. Handicap is always in the JSON extra data, and
     * BirthDate is added only when it is non-null and non-empty. If building the JSON throws, the
     * error is logged and the request still goes out with whatever was added.
     */
    private void buildUserRequest(final User currentUser, String hand) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        JSONObject userData = new JSONObject();

        try {
            userData.put("Handicap", currentUser.getHandicap());

            if(currentUser.getBirthday() != null && !currentUser.getBirthday().equals("")) {
                userData.put("BirthDate", currentUser.getBirthday());
            }

        } catch (JSONException exc) {
            LoggerFS.webserviceLogger().exception(TAG, exc);
        }

        // The user's timestamp is formatted in UTC, and the gender's id is cast to int. The
        // callback only logs successful updates.
        webserviceMethods.configureUser(currentUser.getServerID(),
                sdf.format(new Date(currentUser.getTimestamp().getTime())), (int) currentUser.getGender().id,
                currentUser.getDisplayName(), currentUser.getFirstName(),
                currentUser.getLastName(), 0, userData.toString(), hand, new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object result, String message) {
                        if (!ResponseHandler.isError(message)) {
                            LoggerFS.webserviceLogger().d(WebserviceManager.class.getSimpleName(), "user profile updated = " + message);
                        }
                    }
                }
        );
    }

    public void configureBaseballPlayer(ConfigureBaseballUserRoleWS cbubws, final OnSoapResultListener listener)
    {
        webserviceMethods.configureBaseballPlayer(cbubws, listener);
    }

    public void configureBaseballCoach(ConfigureBaseballUserRoleWS cbubws, final OnSoapResultListener listener)
    {
        webserviceMethods.configureBaseballCoach(cbubws, listener);
    }

    public void configureBaseballScout(ConfigureBaseballUserRoleWS cbubws, final OnSoapResultListener listener)
    {
        webserviceMethods.configureBaseballScout(cbubws, listener);
    }

    /**
     * Sends bat and throw handedness under their ws names, with the current time in milliseconds
     * as the timestamp, through the call that matches the user's baseball role.
     */
    public void updateBaseballProfile(final User currentUser)
    {
        ConfigureBaseballUserRoleWS cbubws = new ConfigureBaseballUserRoleWS();

        cbubws.setServerId(currentUser.getServerID());
        cbubws.setTs(System.currentTimeMillis());
        cbubws.setBatHandedness(currentUser.getBats().wsName);
        cbubws.setThrowHandedness(currentUser.getThrows().wsName);

        // Only Player, Coach and Scout have a case; for any other role, nothing is sent.
        switch (currentUser.getBaseballUserType())
        {
            case Player:
                configureBaseballPlayer(cbubws, new OnSoapResultListener()
                {
                    @Override
                    public void soapResult(Object object, String method)
                    {

                    }
                });
                break;
            case Coach:
                configureBaseballCoach(cbubws, new OnSoapResultListener()
                {
                    @Override
                    public void soapResult(Object object, String method)
                    {

                    }
                });
                break;
            case Scout:
                configureBaseballScout(cbubws, new OnSoapResultListener()
                {
                    @Override
                    public void soapResult(Object object, String method)
                    {

                    }
                });
                break;
        }
    }
}
