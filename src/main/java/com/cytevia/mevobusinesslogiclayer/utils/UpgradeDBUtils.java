/*
 * Migrates the database to version 2 by creating the Session and SessionParameters tables, adding
 * a SESSION_ID column to MevoRecord, and then grouping each user's existing records into one golf
 * session per calendar day. The list of days comes from a raw SQLite query on the open database.
 * Records are fetched and updated through RecordManager, and sessions are stored through
 * SessionManager. The tables and the new column must exist before any session is created or record
 * linked, because the later steps write to both.
 */
package com.cytevia.mevobusinesslogiclayer.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.SessionParameters;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpgradeDBUtils {
    private static final String TAG = "UpgradeDBUtils";

    /**
     * New DB version: 2
     * <p>
     * Change in DB structure. New table Session. New FK SESSION_ID in Record table.
     * After upgrade create sessions from existing records that are assigned to user.
     *
     * @param database SQLiteDatabase
     * @param connectionSource ConnectionSource
     * @throws SQLException if error
     */
    public static void upgradeToVersion2(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
        Log.d(TAG, "upgrade database to version 2");

        Log.d(TAG, "Insert Session table");
        // Both tables are created before the ALTER below and before any session insert, which
        // needs the Session table.
        TableUtils.createTable(connectionSource, Session.class);
        TableUtils.createTable(connectionSource, SessionParameters.class);

        Log.d(TAG, "Alter table Record to add SESSION_ID column");
        // ALTER keeps the existing rows, and SQLite fills the new column with NULL for each of
        // them until the loop below links records to sessions.
        DatabaseHelper.getInstance().getRecordDao().executeRaw("ALTER TABLE MevoRecord ADD COLUMN SESSION_ID BIGINT;");

        Log.d(TAG, "Create session from current records in database");
        List<User> users = new ArrayList<>();
        users.addAll(DatabaseHelper.getInstance().getUserDao().queryForAll());
        // Gives display names as two-digit day, two-digit month and four-digit year separated by
        // slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Users with no records, and the case of no users at all, create no sessions.
        if (users.size() > 0) {
            for (User user : users) {
                List<Record> records = new ArrayList<>();
                records.addAll(RecordManager.getAllRecordsForUser(user));
                if (records.size() > 0) {
                    // Days arrive as yyyy-MM-dd text, newest first, one entry per distinct day.
                    List<String> dates = getDatesWhereUserHaveRecords(user, database);
                    if (dates != null) {
                        for (String sDate : dates) {
                            // The text splits into year, month and day parts, and Calendar months
                            // are zero-based, so a month part of 3 is set as 2; only the day
                            // fields are replaced, so the time of day stays that of
                            // Calendar.getInstance().
                            String[] parts = sDate.split("-");
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                            cal.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));

                            // getStartEndOfDay is called twice on the same time, and first and
                            // second of the returned pair become the bounds used for both the
                            // create date and the record query.
                            Date startDate = DateUtils.getStartEndOfDay(cal.getTime()).first;
                            Date endDate = DateUtils.getStartEndOfDay(cal.getTime()).second;

                            Session session = new Session();
                            // The create date is that of the first record of the day whose result
                            // has a positive server ID, otherwise the start bound.
                            session.setCreateDate(getDateFromResult(user, startDate, endDate));
                            // Each migrated session is flagged TO_SEND, not removed, and typed
                            // Golf.
                            session.setServerState(ServerStateEnum.TO_SEND);
                            session.setRemoved(false);
                            session.setSessionType(SessionType.Golf);
                            session.setUser(user);

                            List<Record> currentSessionRecord = new ArrayList<>();
                            // Fetches the same day's records again, independently of the query
                            // inside getDateFromResult.
                            currentSessionRecord.addAll(RecordManager.getShotsFromDays(user, startDate, endDate));
                            session.setRecords(currentSessionRecord);
                            session.setDisplayName(dateFormat.format(startDate));

                            // Records are given the session only after createSession, in the loop
                            // below, so each record update refers to a stored session.
                            SessionManager.createSession(session);
                            Log.d(TAG, session.toString());

                            // Fills the SESSION_ID column added above for every record of this
                            // day.
                            for (Record record : session.getRecords()) {
                                record.setSession(session);
                                RecordManager.updateRecord(record);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the day's records in query order and returns the create date of the first one whose
     * result has a server ID above zero. With no such record, or an empty or failed query (the
     * SQLException is printed, not rethrown), it falls back to startDate.
     */
    private static Date getDateFromResult(User user, Date startDate, Date endDate) {
        ArrayList<Record> resultsForDay = new ArrayList<>();

        try {
            resultsForDay.addAll(RecordManager.getShotsFromDays(user, startDate, endDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (resultsForDay.size() > 0) {
            for (Record result : resultsForDay) {
                if (result.getResult().getServerID() > 0) {
                    return result.getCreateDate();
                }
            }
        } else if (resultsForDay.size() == 0) {
            return startDate;
        }
        return startDate;
    }

    /**
     * Lists the distinct calendar days, as yyyy-MM-dd, on which the user has records. CREATE_DATE
     * is in milliseconds, so it is divided by 1000 before SQLite's unixepoch conversion; for
     * example, 86400000 becomes 86400 seconds, which is day 1970-01-02. Days are in UTC and
     * ordered newest first.
     */
    private static List<String> getDatesWhereUserHaveRecords(User user, SQLiteDatabase db) throws SQLException {
        String sqlQuery = "SELECT DISTINCT strftime('%Y-%m-%d', datetime(MevoRecord.CREATE_DATE / 1000, 'unixepoch')) date\n" +
                "FROM MevoRecord\n" +
                "WHERE MevoRecord.ID_USER = " + user.getId() +
                "\nORDER BY MevoRecord.CREATE_DATE DESC";

        Cursor cursor = db.rawQuery(sqlQuery, null);
        List<String> dates = new ArrayList<>();
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }

        cursor.close();

        return dates;
    }
}
