/*
 * Pushes locally stored records to a remote web service and blocks the calling thread while the
 * results come back. run() calls the subclass hooks in a fixed order: the logged-user check, then
 * the player insert, then the subclass's uploadData. Each upload helper logs a message and hands
 * every record to a WebserviceMethods call. The callback for that call writes the server id and
 * the uploaded or error flags back onto the same record object. The helper then passes the records
 * to holdThread, which reads those flags to decide whether to pause and whether to report an
 * error, and which can end the sync through DBSyncManager's stop flag and the
 * OnDBSyncFinishListener. The logger, message, retry counter and tag are shared fields that each
 * helper overwrites.
 */
package com.cytevia.manager;

import android.provider.Settings;
import android.util.Log;

import com.cytevia.handlers.BoolCompare;
import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.settings.SharedPreferencesHelper;
import com.cytevia.interfaces.InstructorListInterface;
import com.cytevia.interfaces.LoggerListener;
import com.cytevia.interfaces.OnDBSyncFinishListener;
import com.cytevia.interfaces.OnMevoUploadElementFinish;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.interfaces.OnUploadElementFinish;
import com.cytevia.interfaces.OnUserActivationLinkResend;
import com.cytevia.interfaces.OnUserVerifiedInterface;
import com.cytevia.interfaces.WebserviceUploadCallback;
import com.cytevia.model.ConfigureDrawingForMediaModel;
import com.cytevia.model.ConfigureSessionModel;
import com.cytevia.model.DeviceToRegistration;
import com.cytevia.model.InstructorModel;
import com.cytevia.model.ItemToUpload;
import com.cytevia.model.MevoResponseModel;
import com.cytevia.model.ResultAndGolfSwing;
import com.cytevia.model.UserModel;
import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservicelogger.WebServiceLogger;

import java.util.ArrayList;

/**
 * Extends Thread, so start() runs the body of run() on a new thread, while the public helpers run
 * on whatever thread calls them. Subclasses must supply the five abstract hooks, and the
 * constructor calls two of them.
 */
public abstract class BaseSyncManager extends Thread {
    /**
     * Every remote call goes through this object, and it is also the Context source for the
     * preference and device-id reads in shouldRegisterDevice. It is assigned once, first thing in
     * the constructor.
     */
    protected WebserviceMethods webserviceMethods;
    /**
     * Static, so one value is shared by every subclass and instance. Whichever assignment runs
     * last, for example one made in a subclass's setTAG, sets the tag that every manager logs
     * with.
     */
    protected static String TAG;
    /**
     * Optional. run() passes true to it before the sync steps and false after uploadData returns,
     * and a null value skips both calls.
     */
    protected LoggerListener loggerListener;
    /**
     * Optional. In this class it is notified only from the stop branch of holdThread.
     */
    protected OnDBSyncFinishListener listener;
    /**
     * Upper bound compared against retryCount in holdThread. It is static and not final, so
     * changing it affects every manager at once.
     */
    protected static int timeout = 120;
    /**
     * Reset to 0 on entry to each holdThread call and raised by one after that call's sleep
     * completes.
     */
    protected int retryCount;
    /**
     * INSERT and UPDATE are the action strings matched by the helpers' switch statements. Any
     * other action value makes a helper skip both the web-service calls and the wait, and only the
     * log message is written.
     */
    protected static final String INSERT = "INSERT";
    protected static final String UPDATE = "UPDATE";
    /**
     * wsLogger and msg are overwritten at the start of each helper, so they only ever hold the
     * most recent logger instance and message.
     */
    protected WebServiceLogger wsLogger;
    protected String msg;
    /**
     * Reached only through isUpdating and setUpdating in this class.
     */
    private boolean updating = false;
    protected long loggedPlayerId;

    /**
     * setTAG and the no-argument deviceRegistration are overridable and are called from inside
     * this constructor. Java runs a subclass's override before that subclass's own field
     * initializers and constructor body, so the override sees the subclass's fields at their
     * default values. webserviceMethods is assigned before these calls, so the overrides can
     * already use it.
     */
    public BaseSyncManager(WebserviceMethods ws) {
        webserviceMethods = ws;
        setTAG();
        // Resolves to the abstract no-argument hook, not the public overload that takes a
        // DeviceToRegistration.
        deviceRegistration();
    }

    /**
     * Called once from the constructor, before deviceRegistration().
     */
    protected abstract void setTAG();

    /**
     * The subclass implements this no-argument hook. The web-service call and the wait happen in
     * the DeviceToRegistration overload further down.
     */
    protected abstract void deviceRegistration();

    /**
     * Last step of run(); the subclass decides which upload helpers run and in what order.
     */
    protected abstract void uploadData();

    /**
     * First step of run(), executed before any player insert or upload.
     */
    protected abstract boolean checkCurrentLoggedUser();

    /**
     * Runs between the logged-user check and uploadData, so anything uploadData does can rely on
     * it having finished.
     */
    protected abstract void insertAllPlayersToGetServerIds();

    public void setLoggerListener(LoggerListener listener) {
        this.loggerListener = listener;
    }

    public void setOnDBSyncFinishListener(OnDBSyncFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The order is fixed: user check, player insert, then uploadData. There is no finally block,
     * so logFromWebservice(false) is reached only if all three steps return normally.
     */
    public void run() {
        if (loggerListener!=null) {
            loggerListener.logFromWebservice(true);
        }

        // run() discards the boolean result; only the hook's side effects matter here.
        checkCurrentLoggedUser();
        insertAllPlayersToGetServerIds();
        uploadData();
        if (loggerListener!=null) {
            loggerListener.logFromWebservice(false);
        }
    }

    protected boolean isUpdating() {
        return updating;
    }

    protected void setUpdating(boolean val) {
        updating = val;
    }

    /**
     * Uploads one session and then waits on a single-element list. INSERT always sends the
     * session. UPDATE sends it only when the server id is above 0 but waits in both cases. So
     * under UPDATE a session with no server id makes no call, and if its uploaded flag is false it
     * triggers holdThread's pause. The same object is returned, carrying whatever flags the
     * callbacks have set.
     */
    protected ItemToUpload sessionsVX(ItemToUpload session, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected one Sessions for " + action +
                " with local id = " + session.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Sessions: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        // Strings in a switch are compared with equals, so a null action throws
        // NullPointerException here, after the log lines have already been written.
        switch (action) {
            case INSERT:
                insertSession(session);
                list.add(session);
                holdThread(list,"sessions");
                break;
            case UPDATE:
                // A session whose server id is 0 or negative is never updated here, and it is not
                // inserted as a fallback either.
                if (session.getServerId() > 0) updateSession(session);
                list.add(session);
                holdThread(list,"sessions");
                break;
        }

        return session;
    }

    /**
     * Sends the generated XML together with the local id. On failure the server id is cleared to 0
     * and errorDuringSync is set, but uploaded stays false, so holdThread still counts the item as
     * waiting. Most single-item insert and update helpers below follow this same callback
     * contract.
     */
    private void insertSession(final ItemToUpload item) {
        webserviceMethods.insertSession(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                // Guards against a non-positive id. For example, a returned id of 42 stores 42 and
                // marks the item uploaded, while 0 leaves both fields as they were and does not
                // flag an error.
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                // Resetting to 0 discards any server id the item held before, so a later
                // getServerId() > 0 check on this object fails.
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Same contract as insertSession but calls the update endpoint. A failure also clears to 0 the
     * server id the session already had.
     */
    private void updateSession(final ItemToUpload item) {
        webserviceMethods.updateSession(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {
            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                // After this reset, a later UPDATE through sessionsVX skips the session because
                // its server id is no longer above 0.
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Sends a session configuration and waits on it. On success the callback stores a positive
     * session server id and sets updated. On failure it uses -1 rather than 0 and flags the error.
     * holdThread inspects only ItemToUpload and ResultAndGolfSwing lists. Unless the model is one
     * of those, the wait finds nothing pending and returns without sleeping.
     */
    protected ConfigureSessionModel configureSession(ConfigureSessionModel model) {
        this.wsLogger = WebServiceLogger.getInstance();
        this.msg = "Selected one Sessions for ConfigureSession with local id = " + model.getSessionLocalId();
        this.wsLogger.simpleMessage(this.msg);
        Log.d(this.TAG, "[Sessions: " + this.msg + "]");
        // Raw ArrayList. holdThread takes ArrayList<?>, so the element type matters only to its
        // instanceof checks.
        ArrayList list = new ArrayList();
        this.webserviceMethods.configureSession(model, new OnUploadElementFinish() {
            public void successUpload(long serverId)
            {
                if (serverId > 0L)
                {
                    model.setSessionServerId(serverId);
                    model.setUpdated(true);
                }
            }

            public void failureUpload(long localId, String errorCode, String errorMessage)
            {
                // -1 marks a failed configuration on this model, unlike the 0 used for
                // ItemToUpload records.
                model.setSessionServerId(-1L);
                model.setUpdated(false);
                model.setErrorDuringSync(true);
            }
        });
        // The model is added after the call returns, so the wait sees whatever the callback has
        // already written.
        list.add(model);
        holdThread(list, "sessions");
        return model;
    }

    /**
     * Same flow and callback rules as configureSession, but through the baseball-specific
     * configure call; it is public, unlike configureSession.
     */
    public ConfigureSessionModel configureMevoBaseballSession(ConfigureSessionModel model)
    {
        this.wsLogger = WebServiceLogger.getInstance();
        this.msg = "Selected one Sessions for ConfigureSession with local id = " + model.getSessionLocalId();
        this.wsLogger.simpleMessage(this.msg);
        Log.d(this.TAG, "[Sessions: " + this.msg + "]");
        ArrayList list = new ArrayList();
        // The callback writes straight into the caller's model, which is also the object this
        // method returns.
        this.webserviceMethods.configureSessionMevoBaseball(model, new OnUploadElementFinish() {
            public void successUpload(long serverId)
            {
                if (serverId > 0L)
                {
                    model.setSessionServerId(serverId);
                    model.setUpdated(true);
                }
            }

            public void failureUpload(long localId, String errorCode, String errorMessage)
            {
                model.setSessionServerId(-1L);
                model.setUpdated(false);
                model.setErrorDuringSync(true);
            }
        });
        list.add(model);
        holdThread(list, "sessions");
        return model;
    }

    /**
     * Golf counterpart of configureMevoBaseballSession, with identical callback handling and wait.
     */
    public ConfigureSessionModel configureMevoGolfSession(ConfigureSessionModel model)
    {
        this.wsLogger = WebServiceLogger.getInstance();
        this.msg = ("Selected one Sessions for ConfigureSession with local id = " + model.getSessionLocalId());
        this.wsLogger.simpleMessage(this.msg);
        Log.d(this.TAG, "[Sessions: " + this.msg + "]");
        ArrayList list = new ArrayList();
        this.webserviceMethods.configureSessionMevoGolf(model, new OnUploadElementFinish() {
            public void successUpload(long serverId)
            {
                if (serverId > 0L)
                {
                    model.setSessionServerId(serverId);
                    model.setUpdated(true);
                }
            }

            public void failureUpload(long localId, String errorCode, String errorMessage)
            {
                model.setSessionServerId(-1L);
                model.setUpdated(false);
                model.setErrorDuringSync(true);
            }
        });
        list.add(model);
        holdThread(list, "sessions");
        return model;
    }



    /**
     * Requests deletion of the session. On success a positive returned id overwrites the session
     * server id and sets updated. On failure, unlike the configure methods, the session server id
     * is left as it was and only the updated and error flags change.
     */
    public ConfigureSessionModel deleteMevoGolfSession(ConfigureSessionModel model)
    {
        this.wsLogger = WebServiceLogger.getInstance();
        this.msg = "Selected one Sessions for DeleteSession with local id = " + model.getSessionLocalId();
        this.wsLogger.simpleMessage(this.msg);
        Log.d(this.TAG, "[Sessions: " + this.msg + "]");
        ArrayList list = new ArrayList();
        this.webserviceMethods.deleteSessionMevoGolf(model, new OnUploadElementFinish() {
            public void successUpload(long serverId)
            {
                if (serverId > 0L)
                {
                    model.setSessionServerId(serverId);
                    model.setUpdated(true);
                }
            }

            public void failureUpload(long localId, String errorCode, String errorMessage)
            {
                // No server-id reset here, so a failed delete keeps the id that was sent.
                model.setUpdated(false);
                model.setErrorDuringSync(true);
            }
        });
        list.add(model);
        holdThread(list, "sessions");
        return model;
    }

    /**
     * Baseball counterpart of deleteMevoGolfSession with the same callback and wait behaviour.
     */
    public ConfigureSessionModel deleteMevoBaseballSession(ConfigureSessionModel model)
    {
        this.wsLogger = WebServiceLogger.getInstance();
        this.msg = "Selected one Sessions for DeleteSession with local id = " + model.getSessionLocalId();
        this.wsLogger.simpleMessage(this.msg);
        Log.d(this.TAG, "[Sessions: " + this.msg + "]");
        ArrayList list = new ArrayList();
        this.webserviceMethods.deleteSessionMevoBaseball(model, new OnUploadElementFinish() {
            public void successUpload(long serverId)
            {
                if (serverId > 0L)
                {
                    model.setSessionServerId(serverId);
                    model.setUpdated(true);
                }
            }

            public void failureUpload(long localId, String errorCode, String errorMessage)
            {
                model.setUpdated(false);
                model.setErrorDuringSync(true);
            }
        });
        list.add(model);
        holdThread(list, "sessions");
        return model;
    }

    /**
     * Insert-only path for a session that also carries a base64 image and the creator's server id.
     * Besides the usual flags, a failure stores the service's error code on the session so a
     * caller can read it after the wait.
     */
    protected ItemToUpload insertChippingAppSession(ItemToUpload session) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected one Session for INSERT with local id = " +
                session.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Session: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        // Argument order is XML, image, local id, creator server id; all four come from the same
        // session object.
        webserviceMethods.insertChippingSession(session.getGeneratedXML(), session.getImageBase64(),
                session.getLocalId(), session.getCreatorServerId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    session.setServerId(serverId);
                    session.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                session.setServerId(0);
                session.setUploaded(false);
                session.setErrorDuringSync(true);
                // Only the chipping session and round paths keep the error code; the other
                // ItemToUpload helpers set just the flags.
                session.setErrorCode(errorCode);
            }
        });

        list.add(session);
        holdThread(list,"sessions");
        return session;
    }

    /**
     * Uploads one round's image data. furthestToLeft is passed through unchanged, together with
     * the round's creator server id, local id, timestamp, image and XML. As in
     * insertChippingAppSession, a failure also records the error code.
     */
    protected ItemToUpload insertChippingAppRound(ItemToUpload round, long furthestToLeft) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected round for INSERT with local id = " +
                round.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Round: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        // The creator server id comes first here, unlike insertChippingSession where the XML
        // leads.
        webserviceMethods.insertSessionRoundImageData(round.getCreatorServerId(),
                round.getLocalId(), furthestToLeft, round.getTimeStamp(), round.getImageBase64(),
                round.getGeneratedXML(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    round.setServerId(serverId);
                    round.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                round.setServerId(0);
                round.setUploaded(false);
                round.setErrorDuringSync(true);
                round.setErrorCode(errorCode);
            }
        });

        list.add(round);
        holdThread(list,"round");
        return round;
    }

    /**
     * All three callback variants go unchanged to the caller's listener, which therefore must not
     * be null. None of them changes the record itself. holdThread therefore judges the record by
     * the uploaded and error flags it holds at that moment, and if uploaded is false it sleeps
     * before returning.
     */
    public void insertResultsMevo(ItemToUpload record, long resultServerId, final OnMevoUploadElementFinish listener) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected one record for INSERT with local id = " + record.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[RECORD: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        // resultServerId is handed to the web-service call unchanged alongside the whole record.
        webserviceMethods.insertMevoRecord(record, resultServerId, new OnMevoUploadElementFinish() {
            @Override
            public void successUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.successUpload(responseModels);
            }

            @Override
            public void failureUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.failureUpload(responseModels);
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                listener.failureUpload(localId, errorCode, errorMessage);
            }
        });

        // The return value of holdThread is dropped, so the caller learns the outcome only through
        // the listener.
        list.add(record);
        holdThread(list,"records");
    }

    /**
     * Mirrors insertResultsMevo but calls the delete endpoint, with the same pass-through listener
     * and the same wait on the record.
     */
    public void deleteResultsMevo(ItemToUpload record, long resultServerId, final OnMevoUploadElementFinish listener) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected one record for DELETE with local id = " + record.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[RECORD: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        webserviceMethods.deleteMevoRecord(record, resultServerId, new OnMevoUploadElementFinish() {
            @Override
            public void successUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.successUpload(responseModels);
            }

            @Override
            public void failureUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.failureUpload(responseModels);
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                listener.failureUpload(localId, errorCode, errorMessage);
            }
        });

        list.add(record);
        holdThread(list,"records");
    }

    /**
     * Baseball delete counterpart: same forwarding callbacks, a different web-service method.
     */
    public void deleteResultsMevoBaseball(ItemToUpload record, long resultServerId, final OnMevoUploadElementFinish listener) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected one record for DELETE with local id = " + record.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[RECORD: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        webserviceMethods.deleteMevoBaseballRecord(record, resultServerId, new OnMevoUploadElementFinish() {
            @Override
            public void successUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.successUpload(responseModels);
            }

            @Override
            public void failureUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.failureUpload(responseModels);
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                listener.failureUpload(localId, errorCode, errorMessage);
            }
        });

        list.add(record);
        holdThread(list,"records");
    }

    /**
     * Baseball insert counterpart of insertResultsMevo; the listener again receives every outcome
     * untouched.
     */
    public void insertResultMevoBaseball(ItemToUpload record, long resultServerId, final OnMevoUploadElementFinish listener) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected one record for INSERT with local id = " + record.getLocalId();
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[RECORD: " + msg + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();

        webserviceMethods.insertMevoBaseballResult(record, resultServerId, new OnMevoUploadElementFinish() {
            @Override
            public void successUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.successUpload(responseModels);
            }

            @Override
            public void failureUpload(ArrayList<MevoResponseModel> responseModels) {
                listener.failureUpload(responseModels);
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                listener.failureUpload(localId, errorCode, errorMessage);
            }
        });

        list.add(record);
        holdThread(list,"records");
    }

    /**
     * Issues one web-service call per ball, then waits once on the whole list. Under UPDATE, a
     * ball with a server id above 0 is updated and any other ball is inserted instead. For
     * example, server ids [15, 0] under UPDATE give updateBall for the first ball and insertBall
     * for the second. An empty list logs a count of 0, and holdThread returns false without
     * sleeping.
     */
    protected ArrayList<ItemToUpload> ballsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Balls for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Balls: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertBall(item);
                }
                holdThread(array,"balls");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    // This branch covers balls that were never uploaded, so UPDATE still gets them
                    // onto the server.
                    if (item.getServerId() > 0) {
                        updateBall(item);
                    } else {
                        insertBall(item);
                    }
                }
                holdThread(array,"balls");
                break;
        }

        return array;
    }

    /**
     * Standard callback contract: a positive id marks success, and a failure resets the id to 0
     * and sets the error flag.
     */
    private void insertBall(final ItemToUpload item) {
        webserviceMethods.insertBall(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateBall(final ItemToUpload item) {
        webserviceMethods.updateBall(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Same shape as ballsUpload. Under UPDATE a club without a positive server id falls back to
     * insertClub, so every club in the list gets a call.
     */
    protected ArrayList<ItemToUpload> clubsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Clubs for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Clubs: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertClub(item);
                }
                holdThread(array,"clubs");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    // For example, server ids [7, -1] give updateClub for the first club and
                    // insertClub for the second.
                    if (item.getServerId() > 0) {
                        updateClub(item);
                    } else {
                        insertClub(item);
                    }
                }
                holdThread(array,"clubs");
                break;
        }

        return array;
    }

    private void insertClub(final ItemToUpload item) {
        webserviceMethods.insertClub(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateClub(final ItemToUpload item) {
        webserviceMethods.updateClub(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Unlike the ball and club helpers, UPDATE skips any bag without a positive server id instead
     * of inserting it. Skipped bags still go to holdThread, and if their uploaded flag is false
     * they count as waiting and cause the pause.
     */
    protected ArrayList<ItemToUpload> golfBagUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " golf bugs for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Golfbags - " + msg + "]");

        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertGolfBag(item);
                }
                holdThread(array,"golfbag");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    // No else branch: a bag with server id 0 gets no web-service call under
                    // UPDATE.
                    if (item.getServerId() > 0) {
                        updateGolfBag(item);
                    }
                }
                holdThread(array,"golfbag");
                break;
        }

        return array;
    }



    /**
     * Same success and failure handling as the other single-item insert helpers.
     */
    private void insertGolfBag(final ItemToUpload item) {
        webserviceMethods.insertGolfBag(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateGolfBag(final ItemToUpload item) {
        webserviceMethods.updateGolfBag(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Follows the golf bag pattern: UPDATE touches only players that already have a positive
     * server id.
     */
    protected ArrayList<ItemToUpload> playersUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Players for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Players: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertPlayer(item);
                }
                holdThread(array,"players");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updatePlayer(item);
                    }
                }
                holdThread(array,"players");
                break;
        }

        return array;
    }

    /**
     * Public and without a wait, so another caller can insert one player and must then read the
     * item's flags itself.
     */
    public void insertPlayer(final ItemToUpload item) {
        webserviceMethods.insertPlayer(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Unlike the other update calls, it passes the item's current server id explicitly as well as
     * the XML and local id.
     */
    private void updatePlayer(final ItemToUpload item) {
        webserviceMethods.updatePlayer(item.getGeneratedXML(), item.getLocalId(), item.getServerId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Registers a user without waiting, since there is no holdThread call, so the user's fields
     * are filled in whenever the callback runs. Success copies the server id, the verification
     * start and completion timestamps and the token from the returned model. Failure copies the
     * server id and timestamps plus the returned model's own error code.
     */
    public void insertUser(final UserModel user) {

        webserviceMethods.insertUser(user, new UserModel.UserModelInterface() {
            @Override
            public void successUpload(UserModel userModel) {
                user.setServerId(userModel.getServerId());
                user.setVerificationStartedTS(userModel.getVerificationStartedTS());
                user.setVerificationCompletedTS(userModel.getVerificationCompletedTS());
                user.setToken(userModel.getToken());
            }

            @Override
            public void failureUpload(UserModel userModel, String errorCode, String errorMessage) {
                // The error code comes from the returned model, not from the errorCode argument of
                // this callback.
                user.setServerId(userModel.getServerId());
                user.setVerificationStartedTS(userModel.getVerificationStartedTS());
                user.setVerificationCompletedTS(userModel.getVerificationCompletedTS());
                user.setErrorCode(userModel.getErrorCode());
            }
        });
    }

    /**
     * Success copies the server id and token, failure copies the server id and error code, and
     * then callback gets true or false. callback must not be null, and there is no wait.
     */
    public void insertUserFromFacebook(final UserModel userModel, final WebserviceUploadCallback callback) {
        webserviceMethods.insertUserFromFacebook(userModel, new UserModel.UserModelInterface() {
            @Override
            public void successUpload(UserModel usrMdl) {
                userModel.setServerId(usrMdl.getServerId());
                userModel.setToken(usrMdl.getToken());
                callback.onUploadFinished(true);
            }

            @Override
            public void failureUpload(UserModel usrMdl, String errorCode, String errorMessage) {
                userModel.setServerId(usrMdl.getServerId());
                userModel.setErrorCode(usrMdl.getErrorCode());
                callback.onUploadFinished(false);
            }
        });
    }

    /**
     * Same pattern as golfBagUpload: UPDATE sends only media that already have a positive server
     * id, and all items are waited on.
     */
    protected ArrayList<ItemToUpload> mediasUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Media for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Media: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertMedia(item);
                }
                holdThread(array,"media");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updateMedia(item);
                    }
                }
                holdThread(array,"media");
                break;
        }

        return array;
    }

    private void insertMedia(final ItemToUpload item) {

        webserviceMethods.insertMedia(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateMedia(final ItemToUpload item) {
        webserviceMethods.updateMedia(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Notes follow the golf bag pattern as well; skipped notes still take part in the wait.
     */
    protected ArrayList<ItemToUpload> notesUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Notes for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Notes: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertNote(item);
                }
                holdThread(array,"notes");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updateNote(item);
                    }
                }
                holdThread(array,"notes");
                break;
        }

        return array;
    }

    private void insertNote(final ItemToUpload item) {
        webserviceMethods.insertNote(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateNote(final ItemToUpload item) {
        webserviceMethods.updateNote(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Links players to the session sessionId, and the same sessionId goes to every call. Unlike
     * the other batch helpers it never calls holdThread. It returns as soon as the calls are
     * issued, and the items' flags show only the callbacks that have run by then. UPDATE skips
     * items without a positive server id.
     */
    protected ArrayList<ItemToUpload> playerForSessionUpload(ArrayList<ItemToUpload> array, long sessionId, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Players For Session for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[PlayersForSession: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertPlayerForSession(item, sessionId);
                }
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updatePlayerForSession(item, sessionId);
                    }
                }
                break;
        }

        return array;
    }

    /**
     * sessionId is passed separately from the item; the callback contract matches the other insert
     * helpers.
     */
    private void insertPlayerForSession(final ItemToUpload item, final long sessionId) {
        webserviceMethods.insertPlayerForSession(item.getGeneratedXML(), item.getLocalId(), sessionId, new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updatePlayerForSession(final ItemToUpload item, final long sessionId) {
        webserviceMethods.updatePlayerForSession(item.getGeneratedXML(), item.getLocalId(), sessionId, new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Results follow the golf bag pattern. Inserts go through insertResult, which uses the
     * X2-specific endpoint.
     */
    protected ArrayList<ItemToUpload> resultsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " Results for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Results: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertResult(item);
                }
                holdThread(array,"results");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updateResult(item);
                    }
                }
                holdThread(array,"results");
                break;
        }

        return array;
    }

    /**
     * Same skip-under-UPDATE pattern. insertGolfSwing also sends getGalriNixData() with the XML,
     * while updateGolfSwing sends only the XML.
     */
    protected ArrayList<ItemToUpload> golfSwingsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " GolfSwings for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[GolfSwings: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertGolfSwing(item);
                }
                holdThread(array,"golfSwings");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updateGolfSwing(item);
                    }
                }
                holdThread(array,"golfSwings");
                break;
        }

        return array;
    }

    /**
     * Uses the X2-specific insert call, while updateResult below uses the plain update call.
     */
    private void insertResult(final ItemToUpload item) {
        webserviceMethods.insertResultForX2(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateResult(final ItemToUpload item) {
        webserviceMethods.updateResult(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * The extra data argument sits between the XML and the local id.
     */
    private void insertGolfSwing(final ItemToUpload item) {
        webserviceMethods.insertGolfSwingForX2Session(item.getGeneratedXML(), item.getGalriNixData(),
                item.getLocalId(), new OnUploadElementFinish() {

                    @Override
                    public void successUpload(long serverId) {
                        if (serverId > 0) {
                            item.setServerId(serverId);
                            item.setUploaded(true);
                        }
                    }

                    @Override
                    public void failureUpload(long localId, String errorCode, String errorMessage) {
                        item.setServerId(0);
                        item.setUploaded(false);
                        item.setErrorDuringSync(true);
                    }
                });
    }

    private void updateGolfSwing(final ItemToUpload item) {
        webserviceMethods.updateGolfSwingForX2Session(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Sends each result and golf swing pair in one call, then waits on the list. holdThread's
     * ResultAndGolfSwing branch reads the public uploaded and errorDuringSync fields that the
     * callback sets. There is no action switch, so every pair is always sent.
     */
    public ArrayList<ResultAndGolfSwing> resultAndGolfSwingUpload(ArrayList<ResultAndGolfSwing> array) {

        wsLogger = WebServiceLogger.getInstance();

        msg = "Selected " + Integer.toString(array.size()) + " results and golf swings.";
        wsLogger.simpleMessage(msg);

        Log.d(TAG, "[ResultAndGolfSwing: " + msg + "]");

        for (ResultAndGolfSwing item : array) {
            startResultAndGolfSwingUpload(item);
        }

        holdThread(array, "ResultAndGolfSwing");
        return array;
    }

    private void startResultAndGolfSwingUpload(final ResultAndGolfSwing item) {

        webserviceMethods.insertResultGolfSwing(item, new ResultAndGolfSwing.ResultAndGolfSwingUploadInterface() {
            @Override
            public void successUpload(long resultServerId, long golfSwingServerId) {
                // Both ids must be positive. For example, (10, 0) leaves the pair not uploaded and
                // not flagged, so holdThread counts it as waiting.
                if (resultServerId > 0 && golfSwingServerId > 0) {
                    item.resultServerId = resultServerId;
                    item.golfSwingServerId = golfSwingServerId;
                    item.uploaded = true;
                }
            }

            @Override
            public void failureUpload(String errorCode, String errorMessage) {
                // -1 in both ids marks the failed pair; uploaded stays false, so the pair also
                // counts as waiting.
                item.resultServerId = -1;
                item.golfSwingServerId = -1;
                item.uploaded = false;
                item.errorDuringSync = true;
            }
        });
    }

    /**
     * INSERT and UPDATE share one path. Both call the skills-assessment template insert endpoint,
     * so an update resends the template through insert. Any other action skips the call and the
     * wait.
     */
    protected ItemToUpload templateUploads(ItemToUpload template, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected 1 Template for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Template: " + msg + "]");

        switch (action) {
            // Fall-through from INSERT into UPDATE, with no break between the two cases.
            case INSERT:
            case UPDATE:
                insertTemplate(template);
                ArrayList<ItemToUpload> array = new ArrayList<>();
                array.add(template);
                holdThread(array, "templates");
                break;
        }

        return template;
    }

    private void insertTemplate(final ItemToUpload item) {
        webserviceMethods.insertSkillsAssessmentTemplate(item.getGeneratedXML(),
                item.getLocalId(), new OnUploadElementFinish() {
                    @Override
                    public void successUpload(long serverId) {
                        if (serverId > 0) {
                            item.setServerId(serverId);
                            item.setUploaded(true);
                        }
                    }

                    @Override
                    public void failureUpload(long localId, String errorCode, String errorMessage) {
                        item.setServerId(0);
                        item.setUploaded(false);
                        item.setErrorDuringSync(true);
                    }
                });
    }

    /**
     * Both actions insert every item, with no server-id check, then wait on the whole list.
     */
    protected ArrayList<ItemToUpload> playersForSessionStatsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " GameStats for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[GameStats: " + msg + "]");

        switch (action) {
            case INSERT:
            case UPDATE:
                // Under UPDATE, items with an existing server id still go through the insert call.
                for (final ItemToUpload item : array) {
                    insertPlayerForSessionStats(item);
                }
                holdThread(array, "GameStats");
                break;
        }

        return array;
    }

    private void insertPlayerForSessionStats(final ItemToUpload item) {
        webserviceMethods.insertPlayerForSessionStats(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {
            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    /**
     * Drawings follow the golf bag pattern: UPDATE sends only drawings with a positive server id.
     */
    protected ArrayList<ItemToUpload> drawingsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
            " Drawings for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Drawings: " + msg + "]");
        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertDrawing(item);
                }
                holdThread(array, "drawings");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updateDrawing(item);
                    }
                }
                holdThread(array, "drawings");
                break;
        }

        return array;
    }

    private void insertDrawing(final ItemToUpload item) {
        webserviceMethods.insertDrawing(item.getGeneratedXML(),
                item.getLocalId(), new OnUploadElementFinish() {
                    @Override
                    public void successUpload(long serverId) {
                        if (serverId > 0) {
                            item.setServerId(serverId);
                            item.setUploaded(true);
                        }
                    }

                    @Override
                    public void failureUpload(long localId, String errorCode, String errorMessage) {
                        item.setServerId(0);
                        item.setUploaded(false);
                        item.setErrorDuringSync(true);
                    }
                });
    }

    private void updateDrawing(final ItemToUpload item) {
        webserviceMethods.updateDrawing(item.getGeneratedXML(),
                item.getLocalId(), new OnUploadElementFinish() {
                    @Override
                    public void successUpload(long serverId) {
                        if (serverId > 0) {
                            item.setServerId(serverId);
                            item.setUploaded(true);
                        }
                    }

                    @Override
                    public void failureUpload(long localId, String errorCode, String errorMessage) {
                        item.setServerId(0);
                        item.setUploaded(false);
                        item.setErrorDuringSync(true);
                    }
                });
    }

    /**
     * Video comparisons use the same skip-under-UPDATE rule and one wait for the whole list.
     */
    protected ArrayList<ItemToUpload> videoComparisonsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " videoComparisons for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Video Comparisons: " + msg + "]");

        switch (action) {
            case INSERT:
                for (final ItemToUpload item : array) {
                    insertVideoComparisons(item);
                }
                holdThread(array,"videoComparisons");
                break;
            case UPDATE:
                for (final ItemToUpload item : array) {
                    if (item.getServerId() > 0) {
                        updateVideoComparisons(item);
                    }
                }
                holdThread(array,"videoComparisons");
                break;
        }

        return array;
    }

    private void insertVideoComparisons(final ItemToUpload item) {
        webserviceMethods.insertVideoComparison(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }

    private void updateVideoComparisons(final ItemToUpload item) {
        webserviceMethods.updateVideoComparison(item.getGeneratedXML(), item.getLocalId(), new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    item.setServerId(serverId);
                    item.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                item.setServerId(0);
                item.setUploaded(false);
                item.setErrorDuringSync(true);
            }
        });
    }


    /**
     * For either action, only items with an impact reading number above 0 are sent. Unsent items
     * still go to holdThread, and if their uploaded flag is false they count as waiting. For
     * example, impact numbers [3, 0] send only the first item, yet the second can still cause the
     * 2-second pause.
     */
    protected ArrayList<ItemToUpload> pressureMatResultsUpload(ArrayList<ItemToUpload> array, String action) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected " + Integer.toString(array.size()) +
                " PressureMatReadings for " + action;
        wsLogger.simpleMessage(msg);
        Log.d(TAG, "[Pressure Mat Results: " + msg + "]");

        switch (action) {
            case INSERT:
            case UPDATE:
                for (final ItemToUpload item : array) {
                    // Items at 0 or below get no call and keep whatever flags they had.
                    if (item.getPressureMatImpactReadingNumber() > 0) {
                        insertPressureMatResult(item);
                    }
                }
                holdThread(array,"pressureMatResults");
                break;
        }

        return array;
    }

    /**
     * Sends the shot-date server id, reading count, impact reading number and JSON, with no local
     * id. A failure clears the server id and the uploaded flag but does not set errorDuringSync,
     * so isErrorInArray never reports these failures.
     */
    private void insertPressureMatResult(final ItemToUpload item) {
        webserviceMethods.insertPressureMatData(item.getPressureMatShotDateServerId(),
                item.getPressureMatReadingCount(), item.getPressureMatImpactReadingNumber(),
                item.getPressureMatReadingJSON(),
                new OnUploadElementFinish() {

                    @Override
                    public void successUpload(long serverId) {
                        if (serverId > 0) {
                            item.setServerId(serverId);
                            item.setUploaded(true);
                        }
                    }

                    @Override
                    public void failureUpload(long localId, String errorCode, String errorMessage) {
                        item.setServerId(0);
                        item.setUploaded(false);
                    }
                });
    }

    /**
     * Sends the whole session item to the end-session call and then waits on it. No message is
     * written to Log.d before the call, only to the web-service logger.
     */
    protected ItemToUpload endSession(ItemToUpload session) {
        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected 1 Session for end.";
        wsLogger.simpleMessage(msg);

        webserviceMethods.endSession(session, new OnUploadElementFinish() {

            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    session.setServerId(serverId);
                    session.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                session.setServerId(0);
                session.setUploaded(false);
                session.setErrorDuringSync(true);
            }
        });

        // Runs after the call returns but before the wait. It shows the server id as it stands at
        // that moment: the callback's value if the callback has already run, otherwise the earlier
        // value.
        Log.d(TAG, "[End session: local id = " + session.getLocalId() + ", server id = " + session.getServerId() + "]");
        ArrayList<ItemToUpload> list = new ArrayList<ItemToUpload>();
        list.add(session);
        holdThread(list, "endSession");

        return session;
    }

    /**
     * Sends a drawing attached to media and waits on the model. Success stores a positive drawing
     * server id and marks it uploaded.
     */
    protected ConfigureDrawingForMediaModel configureDrawingForMedia(ConfigureDrawingForMediaModel model) {

        wsLogger = WebServiceLogger.getInstance();
        msg = "Selected 1 drawing for send.";
        wsLogger.simpleMessage(msg);

        webserviceMethods.configureDrawingForMedia(model, new OnUploadElementFinish() {
            @Override
            public void successUpload(long serverId) {
                if (serverId > 0) {
                    model.setDrawingServerId(serverId);
                    model.setUploaded(true);
                }
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                // -1 marks the failed drawing. As with the other non-ItemToUpload lists, the wait
                // pauses only if the model is one of holdThread's two inspected types.
                model.setDrawingServerId(-1);
                model.setUploaded(false);
                model.setErrorDuringSync(true);
            }
        });

        ArrayList<ConfigureDrawingForMediaModel> list = new ArrayList<>();
        list.add(model);
        holdThread(list, "configureDrawingForMedia");

        return model;
    }

    /**
     * Returns true when either stored value is missing: no DEVICE_TOKEN, or no
     * DEVICE_REGISTRATION_WS_RESPONSE, which reads back as the default -1. As a side effect, a
     * missing token is replaced by the device's Settings.Secure android_id value. On a first run
     * with nothing stored, it saves the id and returns true. Once a token and any response code
     * other than -1 are stored, it returns false.
     */
    protected boolean shouldRegisterDevice()
    {
        boolean isNewDevice = false;
        String token = SharedPreferencesHelper.getString(webserviceMethods.getContext(), "DEVICE_TOKEN", "");
        // Saving the token does not stop the method from returning true, because the response-code
        // check below runs anyway.
        if ((token.length() == 0) || (token.length() < 0))
        {
            isNewDevice = true;
            // The key used is the one Settings.Secure.ANDROID_ID names; the resulting value
            // becomes the stored device token.
            String deviceId = Settings.Secure.getString(webserviceMethods.getContext().getContentResolver(), "android_id");
            SharedPreferencesHelper.save(webserviceMethods.getContext(), "DEVICE_TOKEN", deviceId);
            Log.d(this.TAG, "Device token saved");
        }
        // -1 is the default when nothing is stored, so it means no registration response has been
        // recorded.
        int responseCode = SharedPreferencesHelper.getInt(webserviceMethods.getContext(), "DEVICE_REGISTRATION_WS_RESPONSE", -1);
        if (responseCode == -1) {
            isNewDevice = true;
        }

        return isNewDevice;
    }

    /**
     * Registers the device and waits on it. Success stores the service's response in the device.
     * The wait pauses only if DeviceToRegistration is one of the two types holdThread inspects.
     */
    public DeviceToRegistration deviceRegistration(final DeviceToRegistration device) {

        webserviceMethods.deviceRegistration(device, new OnUploadElementFinish() {
            @Override
            public void successUpload(long wsResponse) {
                // The narrowing cast keeps only the low 32 bits of the long response.
                device.setWsResponse((int) wsResponse);
            }

            // A failure leaves the device's stored response unchanged and sets no error flag.
            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {

            }
        });

        ArrayList<DeviceToRegistration> list = new ArrayList<>();
        list.add(device);
        holdThread(list,"deviceRegistration");

        return device;
    }

    /**
     * Looks up a server id by username and forwards it to finish. A failure reports local id 0
     * together with the service's error code and message.
     */
    public void getUserID(String username, final OnUploadElementFinish finish) {

        webserviceMethods.getUserServerID(username, new OnUploadElementFinish() {
            @Override
            public void successUpload(long newUserServerID) {
                finish.successUpload(newUserServerID);
            }

            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                // 0 is sent because no local id applies to a username lookup.
                finish.failureUpload(0, errorCode, errorMessage);
            }
        });

        // A String list never matches holdThread's instanceof checks, so the wait returns false at
        // once without sleeping.
        ArrayList<String> usernames_arr = new ArrayList<>();
        usernames_arr.add(username);
        holdThread(usernames_arr, "getUserID");
    }

    /**
     * On success, copies the server id, verification timestamps and accepted flag into the
     * caller's user and returns that same object after the wait.
     */
    public UserModel isUserVerified(final UserModel user) {

        webserviceMethods.isUserVerified(user, new OnUserVerifiedInterface() {
            @Override
            public void onSuccess(UserModel tmp_user) {
                user.setServerId(tmp_user.getServerId());
                user.setVerificationStartedTS(tmp_user.getVerificationStartedTS());
                user.setVerificationCompletedTS(tmp_user.getVerificationCompletedTS());
                user.setAccepted(tmp_user.isAccepted());
            }

            @Override
            public void onFailed(int responseCode, String errorMessage, String TAG) {
                // ResponseHandler turns the message into an error-code enum whose name is stored,
                // and the error flag is raised as well.
                user.setErrorCode(ResponseHandler.getErrorCode(errorMessage).name());
                user.setError(true);
            }
        });

        ArrayList<UserModel> list = new ArrayList<>();
        list.add(user);
        holdThread(list, "isUserVerified");
        return user;
    }

    /**
     * Forwards the raw response XML and the parsed instructor list to the caller's interface.
     * Failures are recorded on the user as an error code and error flag, and they do not reach the
     * caller's interface.
     */
    public void getInstructorList(final UserModel user, final InstructorListInterface instructorListInterface) {
        webserviceMethods.getInstructorList(user, new InstructorListInterface() {
            @Override
            public void onResponseReady(String responseXML) {
                instructorListInterface.onResponseReady(responseXML);
            }

            @Override
            public void onParsedInstructorsList(ArrayList<InstructorModel> instructors) {
                instructorListInterface.onParsedInstructorsList(instructors);
            }

            // The caller's failureUpload is not called; check user's error flag after this method
            // returns.
            @Override
            public void failureUpload(long localId, String errorCode, String errorMessage) {
                user.setErrorCode(errorCode);
                user.setError(true);
            }
        });

        ArrayList<UserModel> list = new ArrayList<>();
        list.add(user);
        holdThread(list, "getInstructorList");
    }

    /**
     * Direct pass-through: no logging, callback wrapping or wait.
     */
    public void simpleGetProfile(String email, OnSoapResultListener callback) {
        webserviceMethods.simpleGetProfileResponse(email, callback);
    }

    /**
     * Turns the raw response into a boolean for the listener. There is no wait, so the listener
     * fires whenever the web-service call delivers its result.
     */
    public void userActivationLinkResend(String email, final OnUserActivationLinkResend listener) {
        webserviceMethods.userActivationLinkResend(email, new OnSoapResultListener() {
            @Override
            public void soapResult(Object object, String response) {
                String responseContent;
                // A non-error response has its content parsed by BoolCompare.valueOf; an error
                // response always reports false.
                if (!ResponseHandler.isError(response)) {
                    responseContent = ResponseHandler.getResponseContent(response);
                    listener.onLinkResend(BoolCompare.valueOf(responseContent));
                } else {
                    listener.onLinkResend(false);
                }
            }
        });
    }

    // Holding thread with sleep
    protected boolean holdThread(ArrayList<?> list, String caller) {
        // Returns true when the sync is stopped, otherwise whether any item carries an error flag.
        // Because retryCount is reset here, it only goes from 0 to 1 within one call. If at least
        // one item is not uploaded, the thread sleeps a single 2000 ms interval and then checks
        // the stop conditions once. With timeout at 120, retryCount > timeout is false after that
        // one sleep, so the stop branch depends on DBSyncManager.shouldStopUpload() unless timeout
        // is set below 1.
        retryCount = 0;

        if (getNumberOfItemsWaitingForUpload(list) > 0) {
            try {
                // Blocks the calling thread: the sync thread when reached from run(), or the
                // caller's own thread for the public helpers. An interrupt ends the sleep early
                // and is swallowed, and retryCount then stays 0.
                Thread.sleep(2000);
                retryCount++;
                Log.d(TAG, "Waiting until all " + caller + "(" + list.size() + ") are uploaded...");
            } catch (InterruptedException e) {
            }

            // Stop branch: tells webserviceMethods to stop updating, notifies the finish listener
            // if one is set, and returns true. The helpers in this class drop that result and
            // continue with their own remaining steps.
            if (retryCount > timeout || DBSyncManager.shouldStopUpload()) {
                Log.d(TAG, "Timeout exceeded, exiting.");
                webserviceMethods.shouldUpdate(false);
                if (listener != null) {
                    listener.dbSyncFinished();
                }
                return true;
            }
            else {
                // Items still pending after the pause are not counted again; the result reflects
                // only the error flags.
                return isErrorInArray(list);
            }
        }

        // Nothing pending: no sleep, and the result comes straight from the error flags.
        return isErrorInArray(list);
    }

    /**
     * Takes the element type from the first item and assumes the whole list has that type. Empty
     * lists, and lists of any other type, report false.
     */
    private boolean isErrorInArray(ArrayList<?> array) {
        if (array.isEmpty()) {
            return false;
        }

        boolean isError = false;
        // Unchecked cast: the for-each loop casts each element, so a list mixing types would throw
        // ClassCastException partway through.
        if (array.get(0) instanceof ItemToUpload) {
            for (ItemToUpload item : (ArrayList<ItemToUpload>) array) {
                if (item.isErrorDuringSync()) {
                    isError = true;
                    break;
                }
            }
        }
        else if (array.get(0) instanceof ResultAndGolfSwing) {
            for (ResultAndGolfSwing item : (ArrayList<ResultAndGolfSwing>) array) {
                if (item.errorDuringSync) {
                    isError = true;
                    break;
                }
            }
        }

        return isError;
    }

    /**
     * Counts items whose uploaded flag is false, using the same first-element type rule. Failed
     * items count too, since the failure callbacks leave uploaded false. For example, three items
     * where one is uploaded, one failed and one has no callback yet give 2.
     */
    private int getNumberOfItemsWaitingForUpload(ArrayList<?> array) {

        if (array.isEmpty()) {
            return 0;
        }

        int counter = 0;

        if (array.get(0) instanceof ItemToUpload) {
            for (ItemToUpload item : (ArrayList<ItemToUpload>) array) {
                // Only the uploaded flag is checked; errorDuringSync plays no part in this count.
                if (!item.isUploaded()) {
                    counter++;
                }
            }
        }
        else if (array.get(0) instanceof ResultAndGolfSwing) {
            for (ResultAndGolfSwing item : (ArrayList<ResultAndGolfSwing>) array) {
                if (!item.uploaded) {
                    counter++;
                }
            }
        }

        return counter;
    }
}
