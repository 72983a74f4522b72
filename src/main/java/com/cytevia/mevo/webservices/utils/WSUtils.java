package com.cytevia.mevo.webservices.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cytevia.handlers.settings.SharedPreferencesHelper;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.galrinix.GalriNixData;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.cytevia.model.ConfigureSessionModel;
import com.cytevia.model.ItemToUpload;
import com.cytevia.model.MevoResponseModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util for webservices.
 */
public class WSUtils {
    /**
     * Tag used for log messages.
     */
    public static final String TAG = "WSUtils";

    /**
     * Get your current version of your app.
     *
     * @return Current version of the app.
     */
    public static String getAppVersion() {
        // The result is a prefix chosen by app type plus the package versionName, for example
        // "Android_Mevo_1.2.3" or "Android_Mevo_Baseball_1.2.3". When the lookup fails, "Unknown"
        // takes the place of the version.
        String appVersion;
        PackageManager manager;
        PackageInfo info = null;

        if (App.getAppType() == AppType.GOLF) {
            appVersion = "Android_Mevo_";
        } else {
            appVersion = "Android_Mevo_Baseball_";
        }

        manager = App.getCtx().getPackageManager();

        try {
            info = manager.getPackageInfo(App.getCtx().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFS.webserviceLogger().exception(WSUtils.class.getSimpleName(), e);
        }

        if (info != null) {
            // A null versionName is appended as the text "null".
            appVersion += info.versionName;
        } else {
            appVersion += "Unknown";
        }

        return appVersion;
    }

    /**
     * Converts sessions list to list of sessions of WS models.
     *
     * @param sessions Sessions from current logged user.
     * @return List of sessions models for upload.
     */
    public static ArrayList<ConfigureSessionModel> convertSessionsToWsSessionModel(User user, ArrayList<Session> sessions) {
        // Builds one model per session, in input order, and an empty list gives an empty result.
        // Every model gets the given user's server ID as creator.
        ArrayList<ConfigureSessionModel> configureModels = new ArrayList<>();

        for (Session session : sessions) {
            ConfigureSessionModel model = new ConfigureSessionModel();
            model.setSessionLocalId(session.getId());
            model.setSessionServerId(session.getServerID());
            model.setCreatorServerId(user.getServerID());

            // Dates are sent as UTC "yyyy-MM-dd HH:mm:ss". For example, 14:05:09 local time at
            // UTC+2 is sent as 12:05:09.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            model.setCreateDate(sdf.format(session.getCreateDate()));
            model.setDisplayName(session.getDisplayName());
            model.setSessionType(SessionType.getWsSessionType(session.getSessionType()));

            JSONObject jsonParams = new JSONObject();

            // If a JSONException is thrown, the remaining keys are not filled. The model is still
            // added with the parameters put so far.
            try {
                jsonParams.put("AppVersion", getAppVersion());
                jsonParams.put("sensorModel", "22");
                jsonParams.put("DeviceID", SharedPreferencesHelper.getString(App.getCtx(), "DEVICE_TOKEN", ""));

                // Location is sent as "latitude,longitude", for example "51.5,-0.12", and only for
                // sessions with location set up.
                if (session.isLocationSetup()) {
                    jsonParams.put("Location", String.valueOf(session.getLatitude()) + "," + String.valueOf(session.getLongitude()));
                }
            } catch (JSONException e) {
                LoggerFS.webserviceLogger().exception(WSUtils.class.getSimpleName(), e);
            }

            model.setParameters(jsonParams);
            configureModels.add(model);
        }

        return configureModels;
    }

    /**
     * Update server id and change state of the session in local DB.
     *
     * @param configureModel Model of session wit setted server ID.
     * @return the updated session, or null if it was not found.
     */
    public static Session updateSessionInLocalDB(ConfigureSessionModel configureModel) {
        // Returns null only when the session cannot be loaded. If the save fails, the error is
        // logged and the session is still returned with its in-memory changes.
        Session session = null;

        try {
            session = SessionManager.getSessionById(configureModel.getSessionLocalId());
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (session == null) {
            return null;
        }

        session.setServerID(configureModel.getSessionServerId());
        session.setServerState(ServerStateEnum.SYNCHRONIZED);

        try {
            SessionManager.updateSession(session);
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        return session;
    }

    /**
     * Update session in local DB because of the session is not synchronizable so there is not meaning
     * to try synchronize it again because it will always fail.
     *
     * @param configureModel Model of session with setted server ID.
     * @return the session which was modified.
     */
    public static Session updateFailedUpdateSessionInLocalDB(ConfigureSessionModel configureModel) {
        // Follows the same load and save rules as updateSessionInLocalDB; only the stored state
        // differs.
        Session session = null;

        try {
            session = SessionManager.getSessionById(configureModel.getSessionLocalId());
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (session == null) {
            return null;
        }

        session.setServerID(configureModel.getSessionServerId());
        session.setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);

        try {
            SessionManager.updateSession(session);
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        return session;
    }

    /**
     * Convert baseball records from session to models for upload.
     *
     * @param session Session which contains records.
     * @return Converted baseball records for upload.
     */
    public static ArrayList<ItemToUpload> convertBaseballRecordsToItemToUpload(Session session) {
        // Each record becomes its own item holding a one-element JSON array. All records of the
        // session are included, whatever their server state.
        ArrayList<ItemToUpload> itemsToUpload = new ArrayList<>();

        for (Record record : session.getRecords()) {
            ItemToUpload item = new ItemToUpload();
            item.setLocalId(record.getId());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            item.setCreateDate(sdf.format(record.getCreateDate()));

            JSONArray jsonArray = new JSONArray();
            // The session's server ID goes into the record JSON, which ties the record to the
            // uploaded session.
            JSONObject jsonRecord = record.getBaseballJSONRecord(session.getServerID());

            // Focus band data is attached only when it is flagged as existing and a path is set. A
            // read or JSON error is logged, and the record is still uploaded without that data.
            if (record.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist) {
                if (record.getGalriNixDataPath() != null) {
                    try (InputStream is = new FileInputStream(record.getGalriNixDataPath())) {
                        GalriNixData data = new GalriNixData(is);
                        jsonRecord.put("GalriNixData", data.toJSONObject());
                    } catch (IOException | JSONException e) {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                }
            }

            jsonArray.put(jsonRecord);

            // The payload stored here is the JSON array text.
            item.setGeneratedXML(jsonArray.toString());
            itemsToUpload.add(item);
        }

        return itemsToUpload;
    }

    /**
     * Converts records to items to upload.
     *
     * @param records Records to upload.
     * @return converted records to items to upload.
     */
    public static ArrayList<ItemToUpload> convertBaseballRecordsToItemToUpload(ArrayList<Record> records) {
        // This overload passes no session server ID to getBaseballJSONRecord and converts every
        // record given.
        ArrayList<ItemToUpload> itemsToUpload = new ArrayList<>();

        for (Record record : records) {
            ItemToUpload item = new ItemToUpload();
            item.setLocalId(record.getId());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            item.setCreateDate(sdf.format(record.getCreateDate()));

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonRecord = record.getBaseballJSONRecord();

            if (record.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist) {
                if (record.getGalriNixDataPath() != null) {
                    try (InputStream is = new FileInputStream(record.getGalriNixDataPath())) {
                        GalriNixData data = new GalriNixData(is);
                        jsonRecord.put("GalriNixData", data.toJSONObject());
                    } catch (IOException | JSONException e) {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                }
            }

            jsonArray.put(jsonRecord);

            item.setGeneratedXML(jsonArray.toString());
            itemsToUpload.add(item);
        }

        return itemsToUpload;
    }

    /**
     * Convert golf records from session to models for upload.
     *
     * @param session Session which contains records.
     * @return Converted golf records for upload.
     */
    public static ArrayList<ItemToUpload> convertGolfRecordsToItemToUpload(Session session) {
        ArrayList<ItemToUpload> itemsToUpload = new ArrayList<>();

        for (Record record : session.getRecords()) {

            // A record is skipped only when it is synchronized and its result is synchronized with
            // a positive server ID. New or partly synced records are sent.
            if (record.getServerState() == ServerStateEnum.SYNCHRONIZED && record.getResult().getServerID() > 0 && record.getResult().getServerState() == ServerStateEnum.SYNCHRONIZED) {
                continue;
            }

            ItemToUpload item = new ItemToUpload();
            item.setLocalId(record.getId());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            item.setCreateDate(sdf.format(record.getCreateDate()));

            JSONArray jsonArray = new JSONArray();
            // Golf JSON also carries the app version string along with the session server ID.
            JSONObject jsonRecord = record.getGolfJSONRecord(getAppVersion(), session.getServerID());

            if (record.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist) {
                if (record.getGalriNixDataPath() != null) {
                    try (InputStream is = new FileInputStream(record.getGalriNixDataPath())) {
                        GalriNixData data = new GalriNixData(is);
                        jsonRecord.put("GalriNixData", data.toJSONObject());
                    } catch (IOException | JSONException e) {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                }
            }

            jsonArray.put(jsonRecord);

            item.setGeneratedXML(jsonArray.toString());
            itemsToUpload.add(item);
        }

        return itemsToUpload;
    }

    /**
     * Converts records to items to upload.
     *
     * @param records Records to upload.
     * @return converted records to items to upload.
     */
    public static ArrayList<ItemToUpload> convertGolfRecordsToItemToUpload(ArrayList<Record> records) {
        // This overload does no filtering: every record is converted, and getGolfJSONRecord gets
        // neither version nor session ID.
        ArrayList<ItemToUpload> itemsToUpload = new ArrayList<>();

        for (Record record : records) {
            ItemToUpload item = new ItemToUpload();
            item.setLocalId(record.getId());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            item.setCreateDate(sdf.format(record.getCreateDate()));

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonRecord = record.getGolfJSONRecord();

            if (record.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist) {
                if (record.getGalriNixDataPath() != null) {
                    try (InputStream is = new FileInputStream(record.getGalriNixDataPath())) {
                        GalriNixData data = new GalriNixData(is);
                        jsonRecord.put("GalriNixData", data.toJSONObject());
                    } catch (IOException | JSONException e) {
                        LoggerFS.webserviceLogger().exception(TAG, e);
                    }
                }
            }

            jsonArray.put(jsonRecord);

            item.setGeneratedXML(jsonArray.toString());
            itemsToUpload.add(item);
        }

        return itemsToUpload;
    }

    /**
     * Set server id to success uploaded results.
     *
     * @param responseModels Response from server.
     */
    public static void setSuccessUploadedResults(ArrayList<MevoResponseModel> responseModels, ArrayList<ItemToUpload> itemToUploadArrayList) {
        // Responses are matched to items by create date string, so the date format here must equal
        // the one used when building items. Responses with a server ID of 0 or less are ignored.
        // Every item with an equal date string, such as two records from the same second, gets
        // that response's server ID.
        for (MevoResponseModel mevoResponseModel : responseModels) {
            if (mevoResponseModel.getServerId() > 0) {
                for (ItemToUpload item : itemToUploadArrayList) {
                    if (mevoResponseModel.getDateString().equals(item.getCreateDate())) {
                        setSuccessServerIDToRecord(mevoResponseModel, item);
                    }
                }
            }
        }
    }

    /**
     * Set server ID to succed uploaded record server IDs.
     *
     * @param mevoResponseModel Response model from upload.
     * @param item              Item which used to upload.
     */
    private static void setSuccessServerIDToRecord(MevoResponseModel mevoResponseModel, ItemToUpload item) {
        // The record and its result are both marked SYNCHRONIZED, and the result takes the
        // response's server ID. A record that cannot be loaded is skipped.
        Record record = null;

        try {
            record = RecordManager.getRecordById(item.getLocalId());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }

        if (record == null) {
            return;
        }

        record.getResult().setServerID(mevoResponseModel.getServerId());
        record.getResult().setServerState(ServerStateEnum.SYNCHRONIZED);
        record.setServerState(ServerStateEnum.SYNCHRONIZED);

        try {
            // The record is saved before its result, and a failed record save also skips saving
            // the result.
            RecordManager.updateRecord(record);
            ResultManager.updateResult(record.getResult());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Mark matching records as not synchronizable so they are not sent again.
     *
     * @param responseModels       Response results from WS.
     * @param itemToUploadArrayList Items wich were uploaded on WS.
     */
    public static void setFailureUploadedResults(ArrayList<MevoResponseModel> responseModels, ArrayList<ItemToUpload> itemToUploadArrayList) {
        // Only responses with a positive server ID mark records, matched by create date as in
        // setSuccessUploadedResults.
        for (MevoResponseModel mevoResponseModel : responseModels) {
            if (mevoResponseModel.getServerId() > 0) {
                for (ItemToUpload item : itemToUploadArrayList) {
                    if (mevoResponseModel.getDateString().equals(item.getCreateDate())) {
                        setFailureServerIDToRecord(mevoResponseModel, item);
                    }
                }
            }
        }
    }

    /**
     * Mark the record and its result as not synchronizable, so a record which has not been uploaded successfully is not sent again.
     *
     * @param mevoResponseModel Response model from upload.
     * @param item              Item which used to upload.
     */
    private static void setFailureServerIDToRecord(MevoResponseModel mevoResponseModel, ItemToUpload item) {
        Record record = null;

        try {
            record = RecordManager.getRecordById(item.getLocalId());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }

        if (record == null) {
            return;
        }

        // The server ID is left as it was; only the two states change. A failed record save also
        // skips saving the result.
        record.getResult().setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);
        record.setServerState(ServerStateEnum.NOT_SYNCHRONIZABLE);

        try {
            RecordManager.updateRecord(record);
            ResultManager.updateResult(record.getResult());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Get current logged in user.
     *
     * @return User model.
     */
    public static User getUser() {
        // Returns null when the DB lookup throws or no user has the logged player ID.
        User user = null;

        try {
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
        return user;
    }

    /**
     * Convert records to delete as ready records to upload to WS.
     *
     * @param records Records to delete.
     * @return records as deleting items.
     */
    public static ArrayList<ItemToUpload> convertRecordsToDelete(ArrayList<Record> records) {
        // Delete items carry the result's server ID and no create date, so delete responses are
        // matched by server ID rather than by date.
        ArrayList<ItemToUpload> itemsToUpload = new ArrayList<>();

        for (Record record : records) {
            ItemToUpload item = new ItemToUpload();
            item.setLocalId(record.getId());
            item.setServerId(record.getResult().getServerID());

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonRecord = new JSONObject();

            try {
                jsonRecord.put("ID", record.getResult().getServerID());
                if (record.getMedia() != null) {
                    if (record.getMedia().getWebPath() != null) {
                        // DeleteRelationToFSMedia is set to 1 only when the record has media with
                        // a web path.
                        jsonRecord.put("DeleteRelationToFSMedia", 1);
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only printed, and the item is still added with the partial
                // object.
                e.printStackTrace();
            }

            jsonArray.put(jsonRecord);

            item.setGeneratedXML(jsonArray.toString());
            itemsToUpload.add(item);
        }

        return itemsToUpload;
    }

    /**
     * Update records ass successfully deleted.
     *
     * @param responseModels       Response models from WS.
     * @param itemToUploadArrayList Items which id uploaded to WS.
     */
    public static void setSuccessDeletedResults(ArrayList<MevoResponseModel> responseModels, ArrayList<ItemToUpload> itemToUploadArrayList) {
        // A matching delete response marks the record and its result SYNCHRONIZED through the same
        // helper used for uploads.
        for (MevoResponseModel mevoResponseModel : responseModels) {
            if (mevoResponseModel.getServerId() > 0) {
                for (ItemToUpload item : itemToUploadArrayList) {
                    if (mevoResponseModel.getServerId() == item.getServerId()) {
                        setSuccessServerIDToRecord(mevoResponseModel, item);
                    }
                }
            }
        }
    }

    /**
     * Update records ass failure deleted.
     *
     * @param responseModels       Response models from WS.
     * @param itemToUploadArrayList Items which id uploaded to WS.
     */
    public static void setFailureDeletedResults(ArrayList<MevoResponseModel> responseModels, ArrayList<ItemToUpload> itemToUploadArrayList) {
        // A matching failed delete marks the record and its result NOT_SYNCHRONIZABLE.
        for (MevoResponseModel mevoResponseModel : responseModels) {
            if (mevoResponseModel.getServerId() > 0) {
                for (ItemToUpload item : itemToUploadArrayList) {
                    if (mevoResponseModel.getServerId() == item.getServerId()) {
                        setFailureServerIDToRecord(mevoResponseModel, item);
                    }
                }
            }
        }
    }

}
