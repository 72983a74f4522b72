/*
 * Pushes one user's local golf sessions and shot records to the web service and writes each
 * outcome back to the local database. startSync runs eight passes in a fixed order: session
 * deletions, new sessions, edited sessions, sessions in error, then record deletions, new records,
 * edited records and records in error. Each pass selects rows by server state through
 * SessionManager or RecordManager, converts them with WSUtils, calls WebserviceManager, and
 * updates local rows through WSUtils or the upload callbacks. The session passes also upload the
 * records of each session that has a server id. A SQLException while selecting is logged and
 * leaves that pass with an empty list, so it sends nothing.
 */
package com.cytevia.mevo.webservices;

import com.cytevia.interfaces.OnMevoUploadElementFinish;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.webservices.utils.ErrorSyncUtils;
import com.cytevia.mevo.webservices.utils.WSUtils;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.model.ConfigureSessionModel;
import com.cytevia.model.ItemToUpload;
import com.cytevia.model.MevoResponseModel;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The session passes use the user given at construction, while the record passes read the user
 * from WSUtils.getUser(), so the two must refer to the same account for one run to stay
 * consistent.
 */
public class GolfWSSyncManager {

    public static final String TAG = "GolfWSSyncManager";
    private WebserviceManager webserviceManager;
    private User user;

    public GolfWSSyncManager(User user, WebserviceManager webserviceManager) {
        this.user = user;
        this.webserviceManager = webserviceManager;
    }

    /**
     * Deletions come first, then inserts, updates and error retries, with every session pass
     * before any record pass; each pass makes its own selection, so a pass with no matching rows
     * only logs.
     */
    public void startSync() {
        startSyncRemovedSessions();

        startSyncNewSessions();
        startSyncSessionsToUpdate();
        startSyncSessionsWithErrors();

        startSyncRemovedRecords();

        startSyncNewRecords();
        startSyncEditedRecords();
        startSyncRecordsWithError();
    }

    private void startSyncRemovedSessions() {

        // When this setting is off the pass returns at once, and locally deleted sessions keep
        // their server state until a later run with the setting on.
        boolean shouldSyncDeletedSessionsToWS = GeneralSettings.getSyncDeletedSessionsToMyFS();
        LoggerFS.webserviceLogger().d(TAG, "Check session sync settings. Should sync = " + shouldSyncDeletedSessionsToWS);
        if (!shouldSyncDeletedSessionsToWS)
            return;
        LoggerFS.webserviceLogger().d(TAG, "[Sync deleted sessions]");
        ArrayList<Session> deletedSessions = new ArrayList<>();
        try {
            // Only deleted sessions still marked TO_UPDATE are selected, so a deleted session in
            // any other state is not sent by this pass.
            deletedSessions.addAll(SessionManager.getDeletedSessionsWithServerState(user, ServerStateEnum.TO_UPDATE));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + deletedSessions.size() + " sessions to delete]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (deletedSessions.size() > 0) {
            for (ConfigureSessionModel s : WSUtils.convertSessionsToWsSessionModel(user, deletedSessions)) {
                // The returned model's isUpdated flag decides which local write follows: the
                // success update or the failed-update write, one per session.
                ConfigureSessionModel model = webserviceManager.deleteMevoGolfSession(s);
                if (model.isUpdated()) {
                    WSUtils.updateSessionInLocalDB(model);
                } else {
                    WSUtils.updateFailedUpdateSessionInLocalDB(model);
                }
            }
        }
    }

    private void startSyncNewSessions() {
        LoggerFS.webserviceLogger().d(TAG, "[Sync new sessions]");
        ArrayList<Session> sessionsToUpdate = new ArrayList<>();
        try {
            // TO_SEND sessions are joined by SYNCHRONIZED sessions matched by the extra -1L and 0L
            // queries, so both kinds are configured on the server here.
            sessionsToUpdate.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.TO_SEND));
            sessionsToUpdate.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.SYNCHRONIZED, -1L));
            sessionsToUpdate.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.SYNCHRONIZED, 0L));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + sessionsToUpdate.size() + " sessions to insert]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (sessionsToUpdate.size() > 0) {
            for (ConfigureSessionModel s : WSUtils.convertSessionsToWsSessionModel(user, sessionsToUpdate)) {
                // The local row is then updated from s, the model that was passed to the call.
                webserviceManager.configureMevoGolfSession(s);
                Session session = WSUtils.updateSessionInLocalDB(s);
                // Records are uploaded only when a local session comes back and holds a server id
                // above zero; with null or an id of 0 or less the session's records wait for the
                // record passes.
                if (session != null && session.getServerID() > 0) {
                    ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertGolfRecordsToItemToUpload(session);
                    LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");

                    insertResultFromSession(session, resultsToUpdate);
                }
            }
        }
    }

    /**
     * Sends one insert request per item, using the server id of the session's own user rather than
     * WSUtils.getUser(). Each callback receives the whole resultsToUpdate list, so WSUtils matches
     * the response models against every item of the session, not just the one sent.
     */
    private void insertResultFromSession(Session session, ArrayList<ItemToUpload> resultsToUpdate) {
        for (ItemToUpload result : resultsToUpdate) {
            webserviceManager.insertResultsMevo(result, session.getUser().getServerID(), new OnMevoUploadElementFinish() {
                @Override
                public void successUpload(ArrayList<MevoResponseModel> mevoResponseModelList) {
                    WSUtils.setSuccessUploadedResults(mevoResponseModelList, resultsToUpdate);
                }

                @Override
                public void failureUpload(ArrayList<MevoResponseModel> mevoResponseModelList) {
                    WSUtils.setFailureUploadedResults(mevoResponseModelList, resultsToUpdate);
                }

                @Override
                public void failureUpload(long localId, String errorCode, String errorMessage) {
                    LoggerFS.webserviceLogger().e(TAG, "failureUpload, localId = " + localId + ", errorCode = " + errorCode + ", errorMessage = " + errorMessage);
                    result.setErrorCode(errorCode);
                    ErrorSyncUtils.errorDuringSync(result, App.getWebserviceMethods(), null);
                }
            });
        }
    }

    /**
     * Follows the same steps as the new-session pass, but only for sessions in TO_UPDATE state.
     */
    private void startSyncSessionsToUpdate() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync sessions for update]");
        ArrayList<Session> sessionsToUpdate = new ArrayList<>();
        try {
            sessionsToUpdate.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.TO_UPDATE));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + sessionsToUpdate.size() + " sessions to update]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (sessionsToUpdate.size() > 0) {
            for (ConfigureSessionModel s : WSUtils.convertSessionsToWsSessionModel(user, sessionsToUpdate)) {
                webserviceManager.configureMevoGolfSession(s);
                Session session = WSUtils.updateSessionInLocalDB(s);
                if (session != null && session.getServerID() > 0) {
                    ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertGolfRecordsToItemToUpload(session);
                    LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");

                    insertResultFromSession(session, resultsToUpdate);
                }
            }
        }
    }


    /**
     * NOT_SYNCHRONIZABLE sessions are retried together with the SYNCHRONIZED sessions matched by
     * the -1L and 0L queries, and go through the same configure, local update and record upload
     * steps.
     */
    private void startSyncSessionsWithErrors() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync sessions with error]");
        ArrayList<Session> sessionsWithErrors = new ArrayList<>();
        try {
            sessionsWithErrors.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.NOT_SYNCHRONIZABLE));
            sessionsWithErrors.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.SYNCHRONIZED, -1L));
            sessionsWithErrors.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.SYNCHRONIZED, 0L));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + sessionsWithErrors.size() + " sessions to insert]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (sessionsWithErrors.size() > 0) {
            for (ConfigureSessionModel s : WSUtils.convertSessionsToWsSessionModel(user, sessionsWithErrors)) {
                webserviceManager.configureMevoGolfSession(s);
                Session session = WSUtils.updateSessionInLocalDB(s);
                if (session != null && session.getServerID() > 0) {
                    ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertGolfRecordsToItemToUpload(session);
                    LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");

                    insertResultFromSession(session, resultsToUpdate);
                }
            }
        }
    }


    private void startSyncRemovedRecords() {

        // Deleted shots are sent only when this setting is on; otherwise they stay pending
        // locally.
        boolean shouldSyncDeletedShotsToWS = GeneralSettings.getSyncDeletedShotsToMyFS();
        LoggerFS.webserviceLogger().d(TAG, "Check shots sync settings. Should sync = " + shouldSyncDeletedShotsToWS);
        if (!shouldSyncDeletedShotsToWS)
            return;
        LoggerFS.webserviceLogger().d(TAG, "[Start sync deleted records]");
        ArrayList<Record> recordsToDelete = new ArrayList<>();
        try {
            recordsToDelete.addAll(RecordManager.getRecordsToDeleteOnWS(WSUtils.getUser()));
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (recordsToDelete.size() > 0) {
            // Deletions are built with convertRecordsToDelete rather than the insert conversion
            // used by the other record passes.
            ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertRecordsToDelete(recordsToDelete);
            LoggerFS.webserviceLogger().d(TAG, "[Selected recordsToDelete " + recordsToDelete.size() + " to delete]");

            recordsToDelete(resultsToUpdate);
        }
    }

    private void startSyncNewRecords() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync new records]");
        ArrayList<Record> recordsToUpdate = new ArrayList<>();
        try {
            recordsToUpdate.addAll(RecordManager.getRecordsToInsertOnWSWithSession(WSUtils.getUser()));
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        // An empty selection, including one left empty by a SQLException, skips conversion and
        // upload entirely.
        if (recordsToUpdate.size() > 0) {
            ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertGolfRecordsToItemToUpload(recordsToUpdate);
            LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");

            insertResults(resultsToUpdate);
        }
    }

    private void startSyncEditedRecords() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync edited records]");
        ArrayList<Record> recordsToUpdate = new ArrayList<>();
        try {
            // Edited records go through insertResults, the same insert call as new records, so the
            // service receives one request type for both.
            recordsToUpdate.addAll(RecordManager.getRecordsToUpdateOnWSWithSession(WSUtils.getUser()));
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (recordsToUpdate.size() > 0) {
            ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertGolfRecordsToItemToUpload(recordsToUpdate);
            LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to update]");

            insertResults(resultsToUpdate);
        }
    }

    private void startSyncRecordsWithError() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync error records]");
        ArrayList<Record> recordsToUpdate = new ArrayList<>();
        try {
            // Records that failed earlier are retried with the same insert call; their results are
            // written again by the success or failure helpers.
            recordsToUpdate.addAll(RecordManager.getRecordsToUpdateOnWSWithErrorsWithSession(WSUtils.getUser()));
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }
        if (recordsToUpdate.size() > 0) {
            ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertGolfRecordsToItemToUpload(recordsToUpdate);
            LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " with error]");

            insertResults(resultsToUpdate);
        }
    }

    /**
     * Sends one insert per item, using the server id of WSUtils.getUser() for all of them. As in
     * insertResultFromSession, the list callbacks receive the full list so results can be matched
     * by WSUtils.
     */
    private void insertResults(ArrayList<ItemToUpload> resultsToUpdate) {
        for (ItemToUpload result : resultsToUpdate) {
            webserviceManager.insertResultsMevo(result, WSUtils.getUser().getServerID(), new OnMevoUploadElementFinish() {
                @Override
                public void successUpload(ArrayList<MevoResponseModel> mevoResponseModelList) {
                    WSUtils.setSuccessUploadedResults(mevoResponseModelList, resultsToUpdate);
                }

                @Override
                public void failureUpload(ArrayList<MevoResponseModel> mevoResponseModelList) {
                    WSUtils.setFailureUploadedResults(mevoResponseModelList, resultsToUpdate);
                }

                @Override
                public void failureUpload(long localId, String errorCode, String errorMessage) {
                    LoggerFS.webserviceLogger().e(TAG, "failureUpload, localId = " + localId + ", errorCode = " + errorCode + ", errorMessage = " + errorMessage);
                    result.setErrorCode(errorCode);
                    ErrorSyncUtils.errorDuringSync(result, App.getWebserviceMethods(), null);
                }
            });
        }
    }

    /**
     * Sends one delete request per item; success and failure are written through the
     * deleted-result helpers, while a single-item failure goes through the same error path as
     * inserts.
     */
    private void recordsToDelete(ArrayList<ItemToUpload> resultsToUpdate) {
        for (ItemToUpload result : resultsToUpdate) {
            webserviceManager.deleteResultsMevo(result, WSUtils.getUser().getServerID(), new OnMevoUploadElementFinish() {
                @Override
                public void successUpload(ArrayList<MevoResponseModel> mevoResponseModelList) {
                    WSUtils.setSuccessDeletedResults(mevoResponseModelList, resultsToUpdate);
                }

                @Override
                public void failureUpload(ArrayList<MevoResponseModel> mevoResponseModelList) {
                    WSUtils.setFailureDeletedResults(mevoResponseModelList, resultsToUpdate);
                }

                @Override
                public void failureUpload(long localId, String errorCode, String errorMessage) {
                    LoggerFS.webserviceLogger().e(TAG, "failureUpload, localId = " + localId + ", errorCode = " + errorCode + ", errorMessage = " + errorMessage);
                    result.setErrorCode(errorCode);
                    ErrorSyncUtils.errorDuringSync(result, App.getWebserviceMethods(), null);
                }
            });
        }
    }
}
