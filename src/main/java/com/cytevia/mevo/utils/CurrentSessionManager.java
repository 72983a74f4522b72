/*
 * Tracks which session and which record (shot) the user is working on, as process-wide static
 * state: the session id is persisted through GeneralSettings and read back on every
 * getCurrentSession call, while the selected record lives only in a static field. Each non-null
 * selection is posted as the Record object on MainBus so subscribers can refresh. Navigation,
 * listing and ordinal methods work relative to that record and the logged user, so
 * setCurrentSession or setCurrentSelectedRecord must run first. A missing logged user raises
 * IllegalStateException, while SQLExceptions are logged and turned into null, 0 or an unchanged
 * selection.
 */
package com.cytevia.mevo.utils;

import android.util.Log;
import android.util.Pair;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrentSessionManager {

    /**
     * Shared by every static method; null means nothing is selected, which the list and count
     * methods report as null or 0.
     */
    private static Record currentSelectedRecord = null;

    /**
     * Requires a non-null session, since its id is stored before anything else.
     */
    public static void setCurrentSession(Session session) {
        GeneralSettings.setCurrentSelectedSessionId(session.getId());

        LoggerFS.mainLogger().d(CurrentSessionManager.class.getSimpleName(), "setCurrentSession, " + session.toString());

        //set current record for session (last existing in the session)
        if((session.getRecords().size() > 0)) {
            boolean recordFound = false;
            // Copied into an ArrayList so records can be reached by index during the backward
            // scan.
            List<Record> records = new ArrayList<>(session.getRecords());
            for(int i = records.size() - 1; i >= 0; i--) {
                Record currentRecord = records.get(i);
                if(!currentRecord.isRemoved()) {
                    recordFound = true;
                    setCurrentSelectedRecord(currentRecord);
                    break;
                }
            }
            if(!recordFound) {
                setCurrentSelectedRecord(null);
            }
        } else  {
            setCurrentSelectedRecord(null);
        }
    }

    public static Session getCurrentSession() {
        try {
            // Reloads the session by its stored id on every call, so the result reflects the
            // database rather than a cached object; null on SQL failure.
            return SessionManager.getSessionById(GeneralSettings.getCurrentSelectedSessionId());
        } catch (SQLException e) {
            Log.e("CDM", "Current day get session: " + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    public static void setCurrentSelectedRecord(long id) {
        try {
            // On SQL failure the previous selection is kept unchanged.
            setCurrentSelectedRecord(RecordManager.getRecordById(id));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void setCurrentSelectedRecord(Record record) {
         setCurrentSelectedRecord(record, true);
    }

    /**
     * Clearing with null never posts to the bus; setEmptyAsCurrent posts an empty Result for that
     * case instead.
     */
    public static void setCurrentSelectedRecord(Record record, boolean postToBus) {
        currentSelectedRecord = record;
        if(currentSelectedRecord != null && postToBus) {
           MainBus.getBus().post(currentSelectedRecord);
        }
    }

    public static void jumpToNextRecord() {
        jumpToNextRecord(true);
    }

    public static void jumpToNextRecord(boolean postToBus) {
        try {
            if(currentSelectedRecord == null) {
                // This IllegalStateException is outside the SQLException catch, so it reaches the
                // caller.
                throw new IllegalStateException("How I'm supposed to jump to next from null? First set current and then jump from it.");
            }
            User loggedUser = CurrentSessionManager.getCurrentLoggedUser();
            if(loggedUser == null) {
                throw new IllegalStateException("No logged user. Please login before using this method.");
            }
            // RecordManager decides the order; when there is no next record, the selection wraps
            // to the first shot of the session found by getCurrentSession.
            Record queryRecord = RecordManager.getNextRecord(currentSelectedRecord, loggedUser);
            if(queryRecord != null) {
                CurrentSessionManager.setCurrentSelectedRecord(queryRecord, postToBus);
            } else {
                Record firstShot = RecordManager.getFirstShotFromSession(loggedUser, CurrentSessionManager.getCurrentSession());
                CurrentSessionManager.setCurrentSelectedRecord(firstShot, postToBus);
            }
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
        }
    }

    public static void jumpToPreviousRecord() {
        jumpToPreviousRecord(true);
    }

    public static void jumpToPreviousRecord(boolean postToBus) {
        try {
            if(currentSelectedRecord == null) {
                throw new IllegalStateException("How I'm supposed to jump to previous from null? First set current and then jump from it.");
            }
            User loggedUser = CurrentSessionManager.getCurrentLoggedUser();
            if(loggedUser == null) {
                throw new IllegalStateException("No logged user. Please login before using this method.");
            }
            // When no previous record exists, the selection falls back to the first shot of the
            // current session.
            Record queryRecord = RecordManager.getPreviousRecord(currentSelectedRecord, loggedUser);
            if(queryRecord != null) {
                CurrentSessionManager.setCurrentSelectedRecord(queryRecord, postToBus);
            } else {
                if(!currentSelectedRecord.isRemoved()) {
                    CurrentSessionManager.setCurrentSelectedRecord(
                            RecordManager.getFirstShotFromSession(loggedUser, CurrentSessionManager.getCurrentSession())
                            , postToBus);
                }
                else {

                    // For a removed current record, this fallback goes through the one-argument
                    // setter, which posts to the bus whatever postToBus was.
                    CurrentSessionManager.setCurrentSelectedRecord(RecordManager.getFirstShotFromSession(loggedUser, CurrentSessionManager.getCurrentSession()));
                }
            }
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
        }
    }

    public static Record getCurrentSelectedRecord() {
        try {
            // Nothing to reload when no record is selected.
            if (currentSelectedRecord == null) {
                return null;
            }

            //reload the record from DB to get its current properties
            currentSelectedRecord = RecordManager.getRecordById(currentSelectedRecord.getId());

        } catch (SQLException e) {
            // On SQL failure the cached copy from before the reload is returned.
            LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
        }

        return currentSelectedRecord;
    }

    public static List<Record> getAllRecordsFromSession() {
        // Uses the session's in-memory record list and drops removed records, without a database
        // query.
        if(currentSelectedRecord != null) {

            ArrayList<Record> records = new ArrayList<>();

            for(Record current : currentSelectedRecord.getSession().getRecords()) {
                if(!current.isRemoved()) {
                    records.add(current);
                }
            }
            return records;

        } else {
            // With no selection the overload also finds no record, so this path returns null.
            return getAllRecordsFromSession(true);
        }
    }

    public static List<DisplayResultData> getAllDisplayResultData() {

        if (currentSelectedRecord != null) {
            // The app type chooses between the golf and baseball result builders, both keyed by
            // the selected record's session id.
            if (App.getAppType() == AppType.GOLF) {
                return RecordManager.getDisplayResultForSession(currentSelectedRecord.getSession().getId());
            } else {
                return RecordManager.getDisplayResultForBaseballSession(currentSelectedRecord.getSession().getId());
            }
        }

        return null;
    }

    /**
     * Unlike the no-argument version, this queries RecordManager for the logged user's shots, and
     * includeRemoved decides whether removed ones are returned.
     */
    public static List<Record> getAllRecordsFromSession(boolean includeRemoved) {
        if(currentSelectedRecord != null){
            User loggedUser = CurrentSessionManager.getCurrentLoggedUser();
            if(loggedUser == null) {
                throw new IllegalStateException("No logged user. Please login before using this method.");
            }
            try {
                return RecordManager.getShotsFromSession(loggedUser, currentSelectedRecord.getSession(), includeRemoved);
            } catch (SQLException e) {
                LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
            }
        }

        return null;
    }

    public static List<Record> getAllRecordsFromSessionWithClub(Club club, boolean includeRemoved) {
        if(currentSelectedRecord != null){
            User loggedUser = CurrentSessionManager.getCurrentLoggedUser();
            if(loggedUser == null) {
                throw new IllegalStateException("No logged user. Please login before using this method.");
            }

            Pair<Date, Date> sessionGap = DateUtils.getStartEndOfDay(currentSelectedRecord.getCreateDate());
            Date startDate = sessionGap.first;
            Date endDate = sessionGap.second;

            try {
                // Queries by the session from getCurrentSession rather than the selected record's
                // own session.
                return RecordManager.getShotsFromSessionWithClub(loggedUser, club, CurrentSessionManager.getCurrentSession(), includeRemoved);
            } catch (SQLException e) {
                LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
            }
        }

        return null;
    }

    public static User getCurrentLoggedUser() {
        try {
            // The player id comes from AccountSettings; returns null when the lookup throws, which
            // callers turn into IllegalStateException.
            return UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
        }

        return null;
    }

    /**
     * Counts only non-removed records of the selected record's in-memory session; 0 when nothing
     * is selected.
     */
    public static int getNumberOfShotsFromSession() {
        int recordsCount = 0;
        if(currentSelectedRecord != null) {
            for(Record current : currentSelectedRecord.getSession().getRecords()) {
                if(!current.isRemoved()) {
                    recordsCount++;
                }
            }
        }
        return recordsCount;
    }

    public static boolean isCurrentRecordSet() {
        return currentSelectedRecord != null;
    }

    /**
     * Returns 0 both when no record is selected and when the lookup fails with an SQLException.
     */
    public static int getCurrentSelectedRecordOrdinalNumber() {

        if(currentSelectedRecord == null) {
            return 0;
        }
        User loggedUser = CurrentSessionManager.getCurrentLoggedUser();
        if(loggedUser == null) {
            throw new IllegalStateException("No logged user. Please login before using this method.");
        }
        try {
            int currentOrdinalNumber = RecordManager.getOrdinalNumberOfRecordInList(loggedUser, currentSelectedRecord, CurrentSessionManager.getCurrentSession());
            // When the lookup gives 0, the selection steps back one record without posting to the
            // bus and the ordinal is recomputed for that record.
            if(currentOrdinalNumber == 0) {
                CurrentSessionManager.jumpToPreviousRecord(false);
                currentOrdinalNumber = RecordManager.getOrdinalNumberOfRecordInList(loggedUser, currentSelectedRecord, CurrentSessionManager.getCurrentSession());
            }
            return currentOrdinalNumber;
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
        }
        return 0;
    }

    /**
     * Does nothing without a current selection; otherwise the record found at that ordinal in the
     * current session is selected and posted.
     */
    public static void setRecordByOrdinalNumber(int ordinaNumber) {
        if(currentSelectedRecord == null) {
            return;
        }
        User loggedUser = CurrentSessionManager.getCurrentLoggedUser();
        if(loggedUser == null) {
            throw new IllegalStateException("No logged user. Please login before using this method.");
        }
        try {
            Record record = RecordManager.getRecordByOrdinalNumberInList(loggedUser, ordinaNumber, CurrentSessionManager.getCurrentSession());
            CurrentSessionManager.setCurrentSelectedRecord(record);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(CurrentSessionManager.class.getSimpleName(), e);
        }
    }

    public static void setEmptyAsCurrent() {
        // Posted first because clearing the selection with null posts nothing, so this empty
        // Result is what tells subscribers the view is empty.
        MainBus.getBus().post(new Result());
        CurrentSessionManager.setCurrentSelectedRecord(null);
    }

}
