/*
 * Stores sessions with their parameters through the shared DatabaseHelper DAOs and reads them
 * back, either as full Session entities via ORMLite query builders or as lightweight
 * DisplaySession rows via raw SQL. Deletion is soft: deleteSession flags the session and each of
 * its records as removed and moves already synchronized rows to TO_UPDATE so they are sent to the
 * server again. Two raw SQL maintenance methods act on sessions according to their MevoRecord
 * rows, one flagging sessions with no live record and one physically deleting sessions with no
 * record at all. The display queries run one extra query per session to pick a thumbnail file that
 * still exists on disk.
 */
package com.cytevia.mevobusinesslogiclayer.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Nullable;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.SessionParameters;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SessionManager {

    /* GENERAL CRUD OPERATIONS */
    public static void createSession(Session session) throws SQLException {
        // A fresh random GUID is assigned before the insert, so any GUID already on the object is
        // replaced and the stored row always carries the new one.
        session.setGuid(UUID.randomUUID().toString());
        DatabaseHelper.getInstance().getSessionDao().create(session);

        for (SessionParameters sessionParameter : session.getSessionParameters()) {
            // The back-reference is set only after the session row is created, so each parameter
            // row points at the session just stored.
            sessionParameter.setSession(session);
            DatabaseHelper.getInstance().getSessionParametersDao().create(sessionParameter);
        }
    }

    public static void updateSession(Session session) throws SQLException {
        DatabaseHelper.getInstance().getSessionDao().update(session);

        for (SessionParameters sessionParameter : session.getSessionParameters()) {
            sessionParameter.setSession(session);
            // Parameters are updated, not created, so a parameter added to the list after
            // createSession is not inserted by this call.
            DatabaseHelper.getInstance().getSessionParametersDao().update(sessionParameter);
        }
    }

    public static void deleteSession(Session session) throws SQLException {
        // Soft delete: the row stays in the table so the removal can still be synchronized; only
        // deleteObsoleteSessions removes session rows physically.
        session.setRemoved(true);
        session.setModificationTime(new Date(System.currentTimeMillis()));
        // Only SYNCHRONIZED rows move to TO_UPDATE; a session in any other server state keeps that
        // state.
        if (session.getServerState() == ServerStateEnum.SYNCHRONIZED) {
            session.setServerState(ServerStateEnum.TO_UPDATE);
        }

        // persist the session as removed
        updateSession(session);

        // mark each record as deleted
        for (Record record : session.getRecords()) {
            record.setRemoved(true);
            // A record's result is flagged only when present; it is left to
            // RecordManager.updateRecord to store it.
            if (record.getResult() != null) {
                record.getResult().setRemoved(true);
            }
            record.setModificationTime(new Date(System.currentTimeMillis()));
            // Same rule as for the session: a record is queued for a server update only if it was
            // SYNCHRONIZED.
            if (record.getServerState() == ServerStateEnum.SYNCHRONIZED) {
                record.setServerState(ServerStateEnum.TO_UPDATE);
            }
            RecordManager.updateRecord(record);
        }
    }

    /* SPECIFIC OPERATIONS */
    public static Session getSessionById(long sessionId) throws SQLException {
        return DatabaseHelper.getInstance().getSessionDao().queryForId(sessionId);
    }

    public static List<Session> getSessionsFromDays(User user, Date dateFrom, Date dateTo) throws SQLException {
        // Defaults to newest first.
        return getSessionsFromDays(user, dateFrom, dateTo, false);
    }

    public static List<Session> getSessionsFromDays(User user, Date dateFrom, Date dateTo, boolean ascending) throws SQLException {
        QueryBuilder<Session, Long> queryBuilder = DatabaseHelper.getInstance()
                .getSessionDao()
                .queryBuilder();
        // Removed sessions are excluded, and between is inclusive at both ends, so a session
        // created exactly at dateTo is returned.
        queryBuilder.where().eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .between("CREATE_DATE", dateFrom, dateTo);
        // With ascending false the order is CREATE_DATE descending, newest first.
        queryBuilder.orderBy("CREATE_DATE", ascending);
        PreparedQuery<Session> preparedQuery = queryBuilder.prepare();

        return DatabaseHelper.getInstance().getSessionDao().query(preparedQuery);
    }

    public static List<Session> getSessionsFromDaysWithSentence(User user, Date dateFrom, Date dateTo, String sentence) throws SQLException {

        QueryBuilder<Session, Long> queryBuilder = DatabaseHelper.getInstance()
                .getSessionDao()
                .queryBuilder();
        // The sentence is wrapped in % on both sides, so "golf" matches any display name
        // containing it anywhere; results are newest first.
        queryBuilder.where().eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .between("CREATE_DATE", dateFrom, dateTo)
                .and()
                .like("DISPLAY_NAME", "%" + sentence + "%");
        queryBuilder.orderBy("CREATE_DATE", false);
        PreparedQuery<Session> preparedQuery = queryBuilder.prepare();

        return DatabaseHelper.getInstance().getSessionDao().query(preparedQuery);
    }

    public static int deleteObsoleteSessions() {
        // A session is deleted only when it has no MevoRecord row at all; records flagged as
        // removed still count, so a session whose records are only soft-deleted survives this
        // call.
        String sql = "delete from MevoSession where not exists(select MevoRecord.SESSION_ID from MevoRecord where MevoRecord.SESSION_ID=MevoSession.ID_SESSION)";
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        SQLiteStatement statement = writableDatabase.compileStatement(sql);
        // Returns the number of deleted session rows, 0 when nothing matched.
        int numberOfDeletedRows = statement.executeUpdateDelete();
        statement.close();
        return numberOfDeletedRows;
    }

    public static int markAsDeletedSessionsWithDeletedShots() {
        // Flags sessions that are not yet removed and have no record with IS_REMOVED=0; for
        // example a session whose three records are all removed gets is_removed=1, and so does a
        // session with no records. Its server state is not touched here, unlike deleteSession.
        String sql = "update MevoSession set is_removed=1 where is_removed=0 and not exists(select MevoRecord.SESSION_ID from MevoRecord where MevoRecord.SESSION_ID=MevoSession.ID_SESSION and MevoRecord.IS_REMOVED=0)";
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        SQLiteStatement statement = writableDatabase.compileStatement(sql);
        int numberOfRowsMarkAsDeleted = statement.executeUpdateDelete();
        statement.close();
        return numberOfRowsMarkAsDeleted;

    }

    public static List<Session> getSessionsWithServerState(User user, ServerStateEnum serverState) throws SQLException {
        QueryBuilder<Session, Long> builder = DatabaseHelper
                .getInstance()
                .getSessionDao()
                .queryBuilder();
        // The join to the record table drops sessions without any record, and groupBy ID_SESSION
        // collapses the one row per record the join yields back to one row per session.
        builder.join(DatabaseHelper.getInstance().getRecordDao().queryBuilder());
        // SERVER_ID -1 selects sessions that have no server id yet, alongside those in the
        // requested server state.
        builder.where().eq("SERVER_STATE", serverState).or().eq("SERVER_ID", -1).and().eq("ID_USER", user);
        builder.groupBy("ID_SESSION");
        PreparedQuery<Session> preparedQuery = builder.prepare();

        return DatabaseHelper.getInstance().getSessionDao().query(preparedQuery);
    }

    public static List<Session> getSessionsWithServerState(User user, ServerStateEnum serverState, long serverSessionId) throws SQLException {
        QueryBuilder<Session, Long> builder = DatabaseHelper
                .getInstance()
                .getSessionDao()
                .queryBuilder();
        // As in the two-argument overload, the record join excludes sessions without records and
        // the groupBy removes the duplicates it creates.
        builder.join(DatabaseHelper.getInstance().getRecordDao().queryBuilder());
        builder.where().eq("SERVER_STATE", serverState)
                .and().eq("SERVER_ID", serverSessionId)
                .or().eq("SERVER_ID", -1)
                .and().eq("ID_USER", user);
        builder.groupBy("ID_SESSION");
        PreparedQuery<Session> preparedQuery = builder.prepare();

        return DatabaseHelper.getInstance().getSessionDao().query(preparedQuery);
    }

    public static Session getLastUserSession(User user) throws SQLException {
        QueryBuilder<Session, Long> sessionQueryBuilder = DatabaseHelper.getInstance()
                .getSessionDao()
                .queryBuilder();
        // No IS_REMOVED filter, so the most recent session may be one that was soft-deleted.
        sessionQueryBuilder.where().eq("ID_USER", user);
        sessionQueryBuilder.orderBy("CREATE_DATE", false);
        // Limit 1 with descending CREATE_DATE yields only the newest session; null is returned
        // when the user has none.
        sessionQueryBuilder.limit(1L);
        PreparedQuery<Session> sessionQueryBuilderPrepared = sessionQueryBuilder.prepare();
        List<Session> results = DatabaseHelper.getInstance().getSessionDao().query(sessionQueryBuilderPrepared);
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    public static List<Session> getDeletedSessionsWithServerState(User user, ServerStateEnum serverState) throws SQLException {
        QueryBuilder<Session, Long> builder = DatabaseHelper
                .getInstance()
                .getSessionDao()
                .queryBuilder();
        // Joined with records, so a deleted session is returned only while at least one of its
        // record rows still exists.
        builder.join(DatabaseHelper.getInstance().getRecordDao().queryBuilder());
        // SERVER_ID greater than 0 keeps only sessions already known to the server, the ones whose
        // removal has to be sent there.
        builder.where().eq("ID_USER", user)
                .and().gt("SERVER_ID", 0)
                .and().eq("IS_REMOVED", true)
                .and().eq("SERVER_STATE", serverState);
        builder.groupBy("ID_SESSION");
        PreparedQuery<Session> preparedQuery = builder.prepare();

        return DatabaseHelper.getInstance().getSessionDao().query(preparedQuery);
    }

    public static List<DisplaySession> getSessionsFromDaysForDisplay(User user, Date dateFrom, Date dateTo) {
        // The column order here is fixed: toDisplaySessions reads id, name, date, record count and
        // type by position 0 to 4. The inner join and MevoRecord.IS_REMOVED = 0 mean COUNT counts
        // only live records and sessions without a live record are left out. Dates are compared as
        // millisecond values from getTime.
        String query = "SELECT MevoSession.ID_SESSION, MevoSession.DISPLAY_NAME, MevoSession.CREATE_DATE, " +
                       "COUNT(MevoRecord.ID_RECORD), MevoSession.SESSION_TYPE\n" +
                "FROM MevoSession\n" +
                "INNER JOIN MevoUser ON MevoSession.ID_USER = MevoUser.ID_USER\n" +
                "INNER JOIN MevoRecord ON MevoSession.ID_SESSION = MevoRecord.SESSION_ID\n" +
                "WHERE \n" +
                "MevoUser.ID_USER = " + user.getId() + " AND\n" +
                "MevoSession.IS_REMOVED = 0 AND\n" +
                "MevoRecord.IS_REMOVED = 0 AND\n" +
                "MevoSession.CREATE_DATE BETWEEN " + dateFrom.getTime() + "  AND " + dateTo.getTime() + "\n" +
                "GROUP BY MevoSession.ID_SESSION\n" +
                "ORDER By MevoSession.CREATE_DATE DESC";

        return toDisplaySessions(query, null);
    }

    public static List<DisplaySession> getSessionsFromDaysForDisplayWithSentence(User user, Date dateFrom, Date dateTo, String sentence) {
        // Same query and column order as getSessionsFromDaysForDisplay, plus a LIKE filter on the
        // display name bound through the single ? placeholder.
        String query = "SELECT MevoSession.ID_SESSION, MevoSession.DISPLAY_NAME, MevoSession.CREATE_DATE, " +
                       "COUNT(MevoRecord.ID_RECORD), MevoSession.SESSION_TYPE\n" +
                "FROM MevoSession\n" +
                "INNER JOIN MevoUser ON MevoSession.ID_USER = MevoUser.ID_USER\n" +
                "INNER JOIN MevoRecord ON MevoSession.ID_SESSION = MevoRecord.SESSION_ID\n" +
                "WHERE \n" +
                "MevoUser.ID_USER = " + user.getId() + " AND\n" +
                "MevoSession.IS_REMOVED = 0 AND\n" +
                "MevoSession.DISPLAY_NAME LIKE ? AND\n" +
                "MevoRecord.IS_REMOVED = 0 AND\n" +
                "MevoSession.CREATE_DATE BETWEEN " + dateFrom.getTime() + "  AND " + dateTo.getTime() + "\n" +
                "GROUP BY MevoSession.ID_SESSION\n" +
                "ORDER By MevoSession.CREATE_DATE DESC";

        // the search text is bound as an argument instead of being concatenated into the SQL
        return toDisplaySessions(query, new String[]{"%" + sentence + "%"});
    }

    /**
     * Builds one DisplaySession per cursor row, reading columns by index, so any query passed in
     * must select its columns in that order.
     */
    private static List<DisplaySession> toDisplaySessions(String query, String[] selectionArgs) {
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = database.rawQuery(query, selectionArgs);
        List<DisplaySession> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            long sessionId = cursor.getLong(0);
            String sessionName = cursor.getString(1);
            long createDate = cursor.getLong(2);
            int numberOfShots = cursor.getInt(3);
            String sessionType = cursor.getString(4);

            // Runs one extra query per session row, so the cost grows with the number of sessions
            // returned.
            String path = getFirstThumbnailFromSession(sessionId);
            DisplaySession displaySession = new DisplaySession(sessionId, sessionName, new Date(createDate), numberOfShots, path, sessionType);
            result.add(displaySession);
        }
        cursor.close();

        return result;
    }

    /**
     * Walks the session's non-removed media, oldest record first, and returns the first thumbnail
     * path that is non-null and exists on disk; returns null if none qualifies.
     */
    private static String getFirstThumbnailFromSession(long sessionId) {
        String query = "SELECT MevoMedia.LOCAL_THUMBNAIL_PATH\n" +
                "FROM MevoMedia\n" +
                "INNER JOIN MevoRecord ON MevoRecord.ID_MEDIA = MevoMedia.ID_MEDIA\n" +
                "INNER JOIN MevoSession ON MevoSession.ID_SESSION = MevoRecord.SESSION_ID\n" +
                "WHERE \n" +
                "MevoSession.ID_SESSION = " + sessionId + " AND \n" +
                "MevoMedia.REMOVED = 0\n" +
                "ORDER BY MevoRecord.CREATE_DATE ASC";
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    // Closed before the early return as well as after the loop, so the cursor is
                    // released on both paths.
                    cursor.close();
                    return path;
                }
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Read-only summary of a session for list display, holding the record count and a thumbnail
     * path instead of the full entity graph.
     */
    public static class DisplaySession {
        private long sessionId;
        private String sessionName;
        private Date createDate;
        private int numberOfShots;
        private String firstAvailableThumbnail;
        private SessionType sessionType;

        /**
         * Sets only the date; the other fields keep their defaults of id 0, null name, 0 shots,
         * null thumbnail and null type.
         */
        public DisplaySession(Date createDate) {
            this.createDate = createDate;
        }

        public DisplaySession(long sessionId, String sessionName, Date createDate, int numberOfShots, String firstAvailableThumbnail, String sessionType) {
            this.sessionId = sessionId;
            this.sessionName = sessionName;
            this.createDate = createDate;
            this.numberOfShots = numberOfShots;
            this.firstAvailableThumbnail = firstAvailableThumbnail;
            // The type arrives as the raw SESSION_TYPE column text and is converted here.
            this.sessionType = SessionType.fromStringToEnum(sessionType);
        }

        public long getSessionId() {
            return sessionId;
        }

        public String getSessionName() {
            return sessionName;
        }

        public Date getCreateDate() {
            return createDate;
        }

        public int getNumberOfShots() {
            return numberOfShots;
        }

        @Nullable
        public String getFirstAvailableThumbnail() {
            return firstAvailableThumbnail;
        }

        public SessionType getSessionType() {
            return sessionType;
        }
    }

}
