/*
 * Pushes a user's locally changed baseball sessions and records to the web service, one category
 * at a time. startSync runs eight steps in a fixed order: session deletions, new sessions, session
 * updates and sessions marked not synchronizable, then record deletions, new records, edited
 * records and records with errors. Each step selects rows by server state through SessionManager
 * or RecordManager, converts them with WSUtils, calls the matching WebserviceManager method and
 * writes the outcome back to the local database through WSUtils. Session steps use the user passed
 * to the constructor, while record steps look the user up through WSUtils.getUser(). A session
 * that comes back with a positive server ID has its records uploaded right away.
 */
package com.cytevia.mevo.webservices;

import com.cytevia.interfaces.OnMevoUploadElementFinish;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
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

public class BaseballWSSyncManager {

    public static final String TAG = BaseballWSSyncManager.class.getSimpleName();

    /**
     * Performs every network call; it is set only in the constructor and shared by all steps.
     */
    private WebserviceManager webserviceManager;

    /**
     * Owner of the sessions queried by the four session steps, also passed when converting those
     * sessions to service models.
     */
    private User user;

    public BaseballWSSyncManager(User user, WebserviceManager webserviceManager) {
        this.user = user;
        this.webserviceManager = webserviceManager;
    }

    /**
     * Sessions are handled before records, so the record steps read the database after the session
     * steps have written their results to it. When a step's query throws SQLException, the
     * exception is logged and the list stays empty, so that step sends nothing and the remaining
     * steps still run.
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
        LoggerFS.webserviceLogger().d(TAG, "[Sync deleted sessions]");

        ArrayList<Session> sessionsToDelete = new ArrayList<>();
        try {
            // Only deleted sessions that are still in the TO_UPDATE state are picked.
            sessionsToDelete.addAll(SessionManager.getDeletedSessionsWithServerState(user,
                    ServerStateEnum.TO_UPDATE));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + sessionsToDelete.size() + " sessions to delete]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        // An empty list, including one left empty by a failed query, skips both conversion and
        // network work.
        if (sessionsToDelete.size() > 0) {

            for (ConfigureSessionModel model : WSUtils.convertSessionsToWsSessionModel(user, sessionsToDelete)) {
                ConfigureSessionModel deletedConfigureSessionModel = this.webserviceManager.deleteMevoBaseballSession(model);
                // The server's reply decides the local write: isUpdated() true stores it through
                // updateSessionInLocalDB, and false stores it through
                // updateFailedUpdateSessionInLocalDB.
                if (deletedConfigureSessionModel.isUpdated()) {
                    WSUtils.updateSessionInLocalDB(deletedConfigureSessionModel);
                } else {
                    WSUtils.updateFailedUpdateSessionInLocalDB(deletedConfigureSessionModel);
                }
            }
        }
    }

    private void startSyncNewSessions() {
        LoggerFS.webserviceLogger().d(TAG, "[Sync new sessions]");

        ArrayList<Session> sessionsToInsert = new ArrayList<>();
        try {
            sessionsToInsert.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.TO_SEND));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + sessionsToInsert.size() + " sessions to insert]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (sessionsToInsert.size() > 0) {
            for (ConfigureSessionModel model : WSUtils.convertSessionsToWsSessionModel(user, sessionsToInsert)) {
                // The result of this call is not used; the same model object is then passed to
                // updateSessionInLocalDB, whose returned Session drives the record upload.
                this.webserviceManager.configureMevoBaseballSession(model);
                Session session = WSUtils.updateSessionInLocalDB(model);
                // Records are uploaded only for a session that updateSessionInLocalDB returned and
                // that has a server ID above zero; a null result or a server ID of 0 skips the
                // upload in this pass.
                if ( session != null && session.getServerID() > 0) {
                    ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertBaseballRecordsToItemToUpload(session);
                    LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");
                    insertResultFromSession(session, resultsToUpdate);
                }
            }
        }
    }

    /**
     * Follows the same configure, store and upload flow as startSyncNewSessions, for sessions in
     * the TO_UPDATE state; each updated session's records are also uploaded through
     * insertResultFromSession.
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
            for (ConfigureSessionModel model : WSUtils.convertSessionsToWsSessionModel(user, sessionsToUpdate)) {
                this.webserviceManager.configureMevoBaseballSession(model);
                Session session = WSUtils.updateSessionInLocalDB(model);
                if ( session != null && session.getServerID() > 0) {
                    ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertBaseballRecordsToItemToUpload(session);
                    LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");
                    insertResultFromSession(session, resultsToUpdate);
                }
            }
        }
    }

    /**
     * Retries sessions in the NOT_SYNCHRONIZABLE state with the same configure, store and upload
     * flow as new sessions.
     */
    private void startSyncSessionsWithErrors() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync sessions with error]");

        ArrayList<Session> sessionsWithErrors = new ArrayList<>();
        try {
            sessionsWithErrors.addAll(SessionManager.getSessionsWithServerState(user, ServerStateEnum.NOT_SYNCHRONIZABLE));
            LoggerFS.webserviceLogger().d(TAG, "[Selected " + sessionsWithErrors.size() + " sessions to insert]");
        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (sessionsWithErrors.size() > 0) {
            for (ConfigureSessionModel model : WSUtils.convertSessionsToWsSessionModel(user, sessionsWithErrors)) {
                this.webserviceManager.configureMevoBaseballSession(model);
                Session session = WSUtils.updateSessionInLocalDB(model);
                if ( session != null && session.getServerID() > 0) {
                    ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertBaseballRecordsToItemToUpload(session);
                    LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");
                    insertResultFromSession(session, resultsToUpdate);
                }
            }
        }
    }


    /**
     * Collects records flagged for deletion on the service; unlike the session steps, the query
     * uses WSUtils.getUser() rather than the user field.
     */
    private void startSyncRemovedRecords() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync deleted records]");
        ArrayList<Record> recordsToDelete = new ArrayList<>();
        try {
            recordsToDelete.addAll(RecordManager.getRecordsToDeleteOnWS(WSUtils.getUser()));

        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (recordsToDelete.size() > 0) {
            // The whole batch is converted once, and recordsToDelete then issues one delete call
            // per converted item.
            ArrayList<ItemToUpload> resultsToDelete = WSUtils.convertRecordsToDelete(recordsToDelete);
            LoggerFS.webserviceLogger().d(TAG, "[Selected recordsToDelete " + recordsToDelete.size() + " to delete]");
            recordsToDelete(resultsToDelete);
        }
    }

    /**
     * Uploads each item of a session with a separate call, using the server ID of the session's
     * own user rather than WSUtils.getUser().
     */
    private void insertResultFromSession(Session session, final ArrayList<ItemToUpload> resultsToUpdate) {
        for (final ItemToUpload itemToUpload : resultsToUpdate) {
            this.webserviceManager.insertResultMevoBaseball(
                    itemToUpload,
                    session.getUser().getServerID(),
                    new OnMevoUploadElementFinish() {
                        @Override
                        public void successUpload(ArrayList<MevoResponseModel> listResponseModel) {
                            // Every item's callback passes the whole resultsToUpdate list along
                            // with the server responses, so WSUtils receives the full batch each
                            // time.
                            WSUtils.setSuccessUploadedResults(listResponseModel, resultsToUpdate);
                        }

                        @Override
                        public void failureUpload(ArrayList<MevoResponseModel> listResponseModel) {
                            WSUtils.setFailureUploadedResults(listResponseModel, resultsToUpdate);
                        }

                        @Override
                        public void failureUpload(long id, String errorCode, String message) {
                            LoggerFS.webserviceLogger().e(TAG, "failureUpload, localId = " + id + ", errorCode = " + errorCode + ", errorMessage = " + message);
                            // The error code is stored on the item before errorDuringSync is
                            // called, so that call can see it; the local ID is only logged.
                            itemToUpload.setErrorCode(errorCode);

                            ErrorSyncUtils.errorDuringSync(itemToUpload, App.getWebserviceMethods(), null);
                        }
                    }
            );
        }
    }

    /**
     * Selects records waiting for their first upload, converts them in one batch and hands them to
     * insertResults.
     */
    private void startSyncNewRecords() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync new records]");
        ArrayList<Record> recordsToUpdate = new ArrayList<>();
        try {
            recordsToUpdate.addAll(RecordManager.getRecordsToInsertOnWSWithSession(WSUtils.getUser()));

        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (recordsToUpdate.size() > 0) {
            ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertBaseballRecordsToItemToUpload(recordsToUpdate);
            LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to insert]");
            insertResults(resultsToUpdate);
        }
    }

    /**
     * Edited records go through the same insert call as new ones; only the query differs.
     */
    private void startSyncEditedRecords() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync edited records]");
        ArrayList<Record> recordsToUpdate = new ArrayList<>();
        try {
            recordsToUpdate.addAll(RecordManager.getRecordsToUpdateOnWSWithSession(WSUtils.getUser()));

        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (recordsToUpdate.size() > 0) {
            ArrayList<ItemToUpload> resultsToUpdate = WSUtils.convertBaseballRecordsToItemToUpload(recordsToUpdate);
            LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsToUpdate.size() + " to update]");
            insertResults(resultsToUpdate);
        }
    }

    /**
     * Records whose earlier upload failed are retried through insertResults as well.
     */
    private void startSyncRecordsWithError() {
        LoggerFS.webserviceLogger().d(TAG, "[Start sync error records]");
        ArrayList<Record> recordsWithError = new ArrayList<>();
        try {
            recordsWithError.addAll(RecordManager.getRecordsToUpdateOnWSWithErrorsWithSession(WSUtils.getUser()));

        } catch (SQLException e) {
            LoggerFS.webserviceLogger().exception(TAG, e);
        }

        if (recordsWithError.size() > 0) {
            ArrayList<ItemToUpload> resultsWithErrors = WSUtils.convertBaseballRecordsToItemToUpload(recordsWithError);
            LoggerFS.webserviceLogger().d(TAG, "[Selected resultsToUpdate " + resultsWithErrors.size() + " with error]");
            insertResults(resultsWithErrors);
        }
    }

    /**
     * Makes one insertResultMevoBaseball call per item, each with its own callback; the user's
     * server ID is read from WSUtils.getUser() for every item.
     */
    private void insertResults(ArrayList<ItemToUpload> resultsToUpdate) {
        for (final ItemToUpload itemToUpload : resultsToUpdate) {
            this.webserviceManager.insertResultMevoBaseball(
                    itemToUpload,
                    WSUtils.getUser().getServerID(),
                    new OnMevoUploadElementFinish() {
                        @Override
                        public void successUpload(ArrayList<MevoResponseModel> listResponseModel) {
                            // As in insertResultFromSession, the callback gets the whole batch
                            // list, not only its own item.
                            WSUtils.setSuccessUploadedResults(listResponseModel, resultsToUpdate);
                        }

                        @Override
                        public void failureUpload(ArrayList<MevoResponseModel> listResponseModel) {
                            WSUtils.setFailureUploadedResults(listResponseModel, resultsToUpdate);
                        }

                        @Override
                        public void failureUpload(long id, String errorCode, String message) {
                            LoggerFS.webserviceLogger().e(TAG, "failureUpload, localId = " + id + ", errorCode = " + errorCode + ", errorMessage = " + message);
                            // Sets the error code before errorDuringSync, passing null as the
                            // third argument, as the other failure handlers do.
                            itemToUpload.setErrorCode(errorCode);

                            ErrorSyncUtils.errorDuringSync(itemToUpload, App.getWebserviceMethods(), null);
                        }
                    }
            );
        }
    }

    /**
     * Mirrors insertResults but calls deleteResultsMevoBaseball, and success and failure responses
     * go to the deleted-result handlers of WSUtils.
     */
    private void recordsToDelete(ArrayList<ItemToUpload> resultsToUpdate) {
        for (final ItemToUpload itemToUpload : resultsToUpdate) {
            this.webserviceManager.deleteResultsMevoBaseball(
                    itemToUpload,
                    WSUtils.getUser().getServerID(),
                    new OnMevoUploadElementFinish() {
                        @Override
                        public void successUpload(ArrayList<MevoResponseModel> listResponseModel) {
                            WSUtils.setSuccessDeletedResults(listResponseModel, resultsToUpdate);
                        }

                        @Override
                        public void failureUpload(ArrayList<MevoResponseModel> listResponseModel) {
                            WSUtils.setFailureDeletedResults(listResponseModel, resultsToUpdate);
                        }

                        @Override
                        public void failureUpload(long id, String errorCode, String message) {
                            LoggerFS.webserviceLogger().e(TAG, "failureUpload, localId = " + id + ", errorCode = " + errorCode + ", errorMessage = " + message);
                            itemToUpload.setErrorCode(errorCode);

                            ErrorSyncUtils.errorDuringSync(itemToUpload, App.getWebserviceMethods(), null);
                        }
                    }
            );
        }
    }
}
