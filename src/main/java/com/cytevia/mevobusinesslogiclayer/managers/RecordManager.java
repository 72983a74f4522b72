/*
 * Stores and queries shot records (Record rows) for a user, all through the singleton
 * DatabaseHelper. Most lookups use ORMLite query builders on the record DAO, and they usually drop
 * soft-deleted rows (IS_REMOVED false) and sort on CREATE_DATE. Calendar grouping, averages,
 * ordinal positions and display rows use raw SQLite queries through Cursors, and each Cursor is
 * closed before returning. Creating or updating a record writes the record row first and then
 * passes each of its drawings to DrawingManager. The display path builds one DisplayResultData per
 * row, then fillDisplayResultData runs a second query per result to copy its named parameters onto
 * it.
 */
package com.cytevia.mevobusinesslogiclayer.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.R;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.MediaParameters;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.MediaParametersEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultParametersEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless holder of static methods, so every call fetches the DAO or database from
 * DatabaseHelper.getInstance() again.
 */
public class RecordManager {

    /**
     * The record row is created before the loop so the record exists in the database before each
     * drawing is pointed back at it and created. No transaction wraps these calls, so an exception
     * from a drawing leaves the record and any earlier drawings already written.
     */
    public static void createRecord(Record record) throws SQLException {
        DatabaseHelper.getInstance().getRecordDao().create(record);

        for (Drawing drawing : record.getDrawings()) {
            drawing.setRecord(record);
            DrawingManager.createDrawing(drawing);
        }
    }

    /**
     * Same order as createRecord: the record row is updated first, then each drawing gets its
     * back-reference set again and is passed to DrawingManager.update.
     */
    public static void updateRecord(Record record) throws SQLException {
        DatabaseHelper.getInstance().getRecordDao().update(record);

        for (Drawing drawing : record.getDrawings()) {
            drawing.setRecord(record);
            DrawingManager.update(drawing);
        }
    }

    /**
     * Plain primary-key lookup with no IS_REMOVED filter, so soft-deleted records are returned
     * too; ORMLite's queryForId yields null when no row has that id.
     */
    public static Record getRecordById(long id) throws SQLException {
        return DatabaseHelper.getInstance().getRecordDao().queryForId(id);
    }

    /**
     * Returns every non-removed record of the user, newest first; the User object itself is passed
     * as the value for the ID_USER foreign column.
     */
    public static List<Record> getAllRecordsForUser(User user) throws SQLException {

        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                    .eq("ID_USER", user)
                    .and()
                    .eq("IS_REMOVED", false);

        // The false argument means descending, so the most recent CREATE_DATE comes first.
        queryBuilder.orderBy("CREATE_DATE", false);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

    }

    /**
     * Same filter as getAllRecordsForUser, but the descending sort plus limit(1) keeps only the
     * newest row; null when the user has no live records.
     */
    public static Record getLastRecordForUser(User user) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false);

        queryBuilder.orderBy("CREATE_DATE", false).limit(1L);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        List<Record> records = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);


        if (records != null && records.size() > 0) {
            return records.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the distinct months holding at least one live record, as "YYYY-MM" strings, newest
     * first.
     */
    public static List<String> getMonthsWithRecords(User user) throws SQLException {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // CREATE_DATE is stored in milliseconds, so it is divided by 1000 before 'unixepoch' reads
        // it as seconds (90000000 ms becomes 90000 s), and 'localtime' moves it into the device's
        // time zone before strftime formats it.
        String query = "SELECT DISTINCT strftime('%Y-%m', datetime(MevoRecord.CREATE_DATE / 1000, 'unixepoch', 'localtime')) date " +
                "FROM MevoRecord " +
                "WHERE MevoRecord.IS_REMOVED = 0 AND MevoRecord.ID_USER = " + user.getId() + " " +
                "ORDER BY MevoRecord.CREATE_DATE DESC";

        Cursor cursor = db.rawQuery(query, null);

        List<String> monthsWithSession = new ArrayList<>();

        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            monthsWithSession.add(date);
        }

        cursor.close();

        return monthsWithSession;
    }

    /**
     * Unlike getMonthsWithRecords, this reads the MevoSession table and keeps only sessions whose
     * DISPLAY_NAME contains the sentence. The result is months that have a matching session, as
     * "YYYY-MM" strings, newest first.
     */
    public static List<String> getMonthsWithRecordsWithSentence(User user, String sentence) throws SQLException {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String query = "SELECT DISTINCT strftime('%Y-%m', datetime(MevoSession.CREATE_DATE / 1000, 'unixepoch', 'localtime')) date " +
                "FROM MevoSession " +
                "WHERE MevoSession.IS_REMOVED = 0 AND MevoSession.ID_USER = " + user.getId() + " " +
                "AND MevoSession.DISPLAY_NAME LIKE ? " +
                "ORDER BY MevoSession.CREATE_DATE DESC";

        // The sentence is bound as a parameter and wrapped in % on both sides, so "ab" matches a
        // name such as "xaby"; SQLite's LIKE is case-insensitive for ASCII letters.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + sentence + "%"});

        List<String> monthsWithSession = new ArrayList<>();

        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            monthsWithSession.add(date);
        }

        cursor.close();

        return monthsWithSession;
    }

    /**
     * Returns the day-of-month numbers that have live records between the two dates. SQL BETWEEN
     * includes both endpoints, compared in milliseconds from Date.getTime().
     */
    public static List<Integer> getDaysWithRecordsBetweenDates(User user, Date startDate, Date endDate) throws SQLException {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // Only the day part is selected, so DISTINCT merges equal day numbers from different
        // months: a range covering the 5th of two months yields 5 once.
        String query = "SELECT DISTINCT strftime('%d', datetime(MevoRecord.CREATE_DATE / 1000, 'unixepoch', 'localtime')) date " +
                "FROM MevoRecord " +
                "WHERE MevoRecord.IS_REMOVED = 0 AND MevoRecord.ID_USER = " + user.getId() + " " +
                "AND MevoRecord.CREATE_DATE between " + startDate.getTime() + " and " + endDate.getTime() + " " +
                "ORDER BY MevoRecord.CREATE_DATE DESC";

        Cursor cursor = db.rawQuery(query, null);

        List<Integer> daysWithSession = new ArrayList<>();

        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            // strftime('%d') gives a two-digit string, so "07" is parsed to 7.
            daysWithSession.add(Integer.valueOf(date));
        }

        cursor.close();

        return daysWithSession;
    }

    /**
     * Session-table counterpart of getDaysWithRecordsBetweenDates. It returns day numbers of
     * sessions in the date range whose DISPLAY_NAME contains the sentence, using the same %...%
     * wrapping as getMonthsWithRecordsWithSentence.
     */
    public static List<Integer> getDaysWithRecordsBetweenDatesWithSentence(User user, Date startDate, Date endDate, String sentence) throws SQLException {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String query = "SELECT DISTINCT strftime('%d', datetime(MevoSession.CREATE_DATE / 1000, 'unixepoch', 'localtime')) date " +
                "FROM MevoSession " +
                "WHERE MevoSession.IS_REMOVED = 0 AND MevoSession.ID_USER = " + user.getId() + " " +
                "AND MevoSession.CREATE_DATE between " + startDate.getTime() + " and " + endDate.getTime() + " " +
                "AND MevoSession.DISPLAY_NAME LIKE ? " +
                "ORDER BY MevoSession.CREATE_DATE DESC";

        Cursor cursor = db.rawQuery(query, new String[]{"%" + sentence + "%"});

        List<Integer> daysWithSession = new ArrayList<>();

        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            daysWithSession.add(Integer.valueOf(date));
        }

        cursor.close();

        return daysWithSession;
    }

    /**
     * Builds a shot label from the shot_separator string resource, a space and a number. The
     * number is one more than the session's record count, removed records included, so numbering
     * keeps rising after deletions: 3 stored rows, one of them removed, give number 4.
     */
    public static String getRecordName(User user, Session session) {
        String name = DatabaseHelper.getContext().getString(R.string.shot_separator) + " ";

        try {
            int numberOfShots = getNumberOfShotsPerDayWithRemovedShots(user, session);
            // A count of 0 gives "1", which is the same value count + 1 would give, so both
            // branches agree.
            if (numberOfShots == 0) {
                name += "1";
            } else {
                name += numberOfShots + 1;
            }
        } catch (SQLException e) {
            name += "1";
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Counts the user's live records in the given session, and returns 0 for a null session
     * without querying. It loads all matching rows and returns the list size instead of running a
     * COUNT query.
     */
    public static int getNumberOfShotsPerDay(User user, Session session) throws SQLException {
        if (session == null) return 0;
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("SESSION_ID", session.getId())
                .and()
                .eq("IS_REMOVED", false);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery).size();
    }

    /**
     * Same count as getNumberOfShotsPerDay but without the IS_REMOVED filter and without a null
     * check, so session must be non-null.
     */
    public static int getNumberOfShotsPerDayWithRemovedShots(User user, Session session) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("SESSION_ID", session.getId());

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery).size();
    }

    /**
     * The actualList flag is passed straight to orderBy: true lists the session's live records
     * oldest first, and false lists them newest first.
     */
    public static List<Record> getShotsFromSession(User user, Session session, boolean actualList) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .eq("SESSION_ID", session.getId());

        queryBuilder.orderBy("CREATE_DATE", actualList);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);
    }

    /**
     * Defaults to newest first.
     */
    public static List<Record> getShotsFromDays(User user, Date from, Date to) throws SQLException {
        return getShotsFromDays(user, from, to, false);
    }

    /**
     * Live records whose CREATE_DATE falls inside [from, to], both ends included, ordered as
     * chosen by actualList.
     */
    public static List<Record> getShotsFromDays(User user, Date from, Date to, boolean actualList) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .between("CREATE_DATE", from, to);

        queryBuilder.orderBy("CREATE_DATE", actualList);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);
    }

    /**
     * Same as getShotsFromSession with an extra ID_CLUB match, so only shots taken with the given
     * club are listed.
     */
    public static List<Record> getShotsFromSessionWithClub(User user, Club club, Session session, boolean actualList) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and().eq("ID_CLUB", club)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .eq("SESSION_ID", session.getId());

        queryBuilder.orderBy("CREATE_DATE", actualList);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);
    }


    /**
     * Returns the oldest live record of the session for the user, found by an ascending sort with
     * limit 1. A null session or an empty result gives null.
     */
    public static Record getFirstShotFromSession(User user, Session session) throws SQLException {
        if (session == null) return null;
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .eq("SESSION_ID", session.getId());

        queryBuilder.orderBy("CREATE_DATE", true);

        queryBuilder.limit(1L);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        List<Record> list = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the CREATE_DATE of the user's earliest live record strictly after the given date.
     * When there is none, the given date itself comes back, so a result equal to the input means
     * nothing later exists.
     */
    public static Date getFirstDateAfter(User user, Date date) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .gt("CREATE_DATE", date);

        queryBuilder.orderBy("CREATE_DATE", true);

        queryBuilder.limit(1L);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        List<Record> list = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

        if (list.size() > 0) {
            return list.get(0).getCreateDate();
        } else {
            return date;
        }
    }

    /**
     * Mirror of getFirstDateAfter: the latest live record strictly before the date, found by a
     * descending sort with limit 1, falling back to the input date.
     */
    public static Date getFirstDateBefore(User user, Date date) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .lt("CREATE_DATE", date);

        queryBuilder.orderBy("CREATE_DATE", false);

        queryBuilder.limit(1L);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        List<Record> list = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

        if (list.size() > 0) {
            return list.get(0).getCreateDate();
        } else {
            return date;
        }
    }

    /**
     * Finds the live record just before the given one in the same session, by CREATE_DATE. Because
     * the comparison is strict, a record with exactly the same CREATE_DATE is never returned as
     * previous or next. record.getSession() must be non-null.
     */
    public static Record getPreviousRecord(Record record, User user) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();

        queryBuilder.where()
                .lt("CREATE_DATE", record.getCreateDate())
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .eq("ID_USER", user.getId())
                .and()
                .eq("SESSION_ID", record.getSession().getId());

        queryBuilder.orderBy("CREATE_DATE", false).limit(1L);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        List<Record> recordList = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);
        if (recordList != null && recordList.size() > 0) {
            return recordList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Mirror of getPreviousRecord: the nearest live record with a later CREATE_DATE in the same
     * session, found by an ascending sort with limit 1.
     */
    public static Record getNextRecord(Record record, User user) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();

        queryBuilder.where()
                .gt("CREATE_DATE", record.getCreateDate())
                .and()
                .eq("IS_REMOVED", false)
                .and()
                .eq("ID_USER", user.getId())
                .and()
                .eq("SESSION_ID", record.getSession().getId());

        queryBuilder.orderBy("CREATE_DATE", true).limit(1L);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        List<Record> recordList = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);
        if (recordList != null && recordList.size() > 0) {
            return recordList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Lists records waiting to be sent (TO_SEND) that belong to a session already known to the
     * server, oldest first. There is no IS_REMOVED filter, so removed records in this state are
     * included.
     */
    public static List<Record> getRecordsToInsertOnWSWithSession(User user) throws SQLException {

        QueryBuilder<Record, Long> queryBuilderRecord = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        QueryBuilder<Session, Long> queryBuilderSession = DatabaseHelper.getInstance().getSessionDao().queryBuilder();

        Where<Record, Long> whereRecord = queryBuilderRecord.where();
        Where<Session, Long> whereSession = queryBuilderSession.where();

        // SESSION_ID > 0 leaves out records that have no session.
        whereRecord.eq("ID_USER", user)
                .and()
                .eq("SERVER_STATE", ServerStateEnum.TO_SEND)
                .and()
                .gt("SESSION_ID", 0)
        ;
        // Only sessions with a positive SERVER_ID pass, so records whose session has not yet been
        // sent are held back.
        whereSession.gt("SERVER_ID", 0)
        ;

        // The join links records to their session, and ORMLite combines the session builder's
        // where clause with the record's using AND.
        queryBuilderRecord.join(queryBuilderSession);
        queryBuilderRecord.orderBy("CREATE_DATE", true);

        PreparedQuery<Record> preparedQuery = queryBuilderRecord.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

    }

    /**
     * Records marked TO_UPDATE that have a session, oldest first. With no IS_REMOVED filter,
     * removed TO_UPDATE records appear here and also in getRecordsToDeleteOnWS.
     */
    public static List<Record> getRecordsToUpdateOnWSWithSession(User user) throws SQLException {

        QueryBuilder<Record, Long> queryBuilderRecord = DatabaseHelper.getInstance().getRecordDao().queryBuilder();

        Where<Record, Long> whereRecord = queryBuilderRecord.where();

        whereRecord.eq("ID_USER", user)
                .and()
                .eq("SERVER_STATE", ServerStateEnum.TO_UPDATE)
                .and()
                .gt("SESSION_ID", 0)
        ;

        queryBuilderRecord.orderBy("CREATE_DATE", true);

        PreparedQuery<Record> preparedQuery = queryBuilderRecord.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

    }

    /**
     * Same shape as getRecordsToUpdateOnWSWithSession, but selects records in the
     * NOT_SYNCHRONIZABLE state.
     */
    public static List<Record> getRecordsToUpdateOnWSWithErrorsWithSession(User user) throws SQLException {

        QueryBuilder<Record, Long> queryBuilderRecord = DatabaseHelper.getInstance().getRecordDao().queryBuilder();

        Where<Record, Long> whereRecord = queryBuilderRecord.where();

        whereRecord.eq("ID_USER", user)
                .and()
                .eq("SERVER_STATE", ServerStateEnum.NOT_SYNCHRONIZABLE)
                .and()
                .gt("SESSION_ID", 0)
        ;

        queryBuilderRecord.orderBy("CREATE_DATE", true);

        PreparedQuery<Record> preparedQuery = queryBuilderRecord.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

    }

    /**
     * Finds the user's oldest live record that has a media file with the given FILE_NAME whose
     * BYTE_SIZE parameter equals fileSize. The chain joins record to media and media to media
     * parameters, and null comes back when nothing matches.
     */
    public static Record findRecordByVideoNameAndFileSize(User user, String fileName, long fileSize) throws SQLException {
        QueryBuilder<Record, Long> queryBuilderRecord = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        QueryBuilder<Media, Long> queryBuilderMedia = DatabaseHelper.getInstance().getMediaDao().queryBuilder();
        QueryBuilder<MediaParameters, Long> queryBuilderMediaParameters = DatabaseHelper.getInstance().getMediaParametersDao().queryBuilder();

        queryBuilderRecord.join(queryBuilderMedia);
        queryBuilderMedia.join(queryBuilderMediaParameters);

        Where<Record, Long> whereRecord = queryBuilderRecord.where();

        whereRecord.eq("ID_USER", user)
                .and()
                .eq("IS_REMOVED", false);

        queryBuilderMedia.where().eq("FILE_NAME", fileName);

        queryBuilderMediaParameters.where().eq("PARAMETER_NAME", MediaParametersEnum.BYTE_SIZE)
                .and()
                .eq("PARAMETER_VALUE", fileSize);

        // The joins can produce one row per matching media or parameter, so grouping on ID_RECORD
        // leaves each record once.
        queryBuilderRecord.groupBy("ID_RECORD");

        queryBuilderRecord.orderBy("CREATE_DATE", true);

        PreparedQuery<Record> preparedQuery = queryBuilderRecord.prepare();
        List<Record> records = DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

        if (records != null && records.size() > 0) {
            return records.get(0);
        } else {
            return null;
        }
    }

    /**
     * setCountOf(true) turns the prepared query into a COUNT, and countOf executes it, so the
     * user's live records are counted without loading them.
     */
    public static long getNumberOfUserRecords(User user) throws SQLException {
        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.setCountOf(true);

        Where<Record, Long> where = queryBuilder.where();
        where.eq("ID_USER", user).and().eq("IS_REMOVED", false);
        // The where object comes from this same builder, so setWhere hands back the clause that is
        // already attached.
        queryBuilder.setWhere(where);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().countOf(preparedQuery);
    }

    /**
     * Averages the CARRY_DISTANCE parameter over all results linked to the user's records. There
     * is no IS_REMOVED condition, so removed shots count too, and 0 is returned if the cursor
     * yields no row.
     */
    public static double getAvgOfUserSwings(User user) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String query = "";

        query += "SELECT AVG(MevoResultParameters.PARAMETER_VALUE)\n";
        query += "FROM MevoResultParameters\n";
        query += "INNER JOIN MevoResult ON MevoResultParameters.ID_RESULT = MevoResult.ID_RESULT\n";
        query += "INNER JOIN MevoRecord ON MevoResult.ID_RESULT = MevoRecord.ID_RESULT\n";
        query += "WHERE \n";
        query += "MevoResultParameters.PARAMETER_NAME = 'CARRY_DISTANCE' \n";
        query += "AND MevoRecord.ID_USER = " + user.getId();

        Cursor cursor = db.rawQuery(query, null);

        double averageOfSwings = 0;

        if (cursor.moveToNext()) {
            averageOfSwings = cursor.getDouble(0);
        }

        cursor.close();

        return averageOfSwings;
    }

    /**
     * Returns the 1-based position of the record among the session's live records, oldest first,
     * or 0 if it is not among them. Example: ids in order 12, 15, 9 give position 2 for record 15.
     */
    public static int getOrdinalNumberOfRecordInList(User user, Record record, Session session) throws SQLException {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String query = "";

        query += "select id_record from MevoRecord where id_user=? and is_removed=0 and session_id=? order by create_date asc;";

        Cursor cursor = db.rawQuery(query, new String[]{Long.toString(user.getId()), Long.toString(session.getId())});

        int number = 0;

        while (cursor.moveToNext()) {
            Long recordId = cursor.getLong(0);
            number++;
            if (record.getId() == recordId) {
                // The cursor is closed before the early return, since the close after the loop is
                // skipped on this path.
                cursor.close();
                return number;
            }

        }

        cursor.close();

        return 0;
    }

    /**
     * Inverse of getOrdinalNumberOfRecordInList. It walks the same ordered ids and loads the one
     * at the 1-based position, so number 1 gives the oldest. A number of 0, a negative number, or
     * one past the count returns null.
     */
    public static Record getRecordByOrdinalNumberInList(User user, int number, Session session) throws SQLException {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String query = "";

        query += "select id_record from MevoRecord where id_user=? and is_removed=0 and session_id=? order by create_date asc;";

        Cursor cursor = db.rawQuery(query, new String[]{Long.toString(user.getId()), Long.toString(session.getId())});

        int n = 0;

        while (cursor.moveToNext()) {
            Long recordId = cursor.getLong(0);
            n++;
            if (n == number) {
                cursor.close();

                // The cursor only carries ids, so the full Record is loaded by a second lookup
                // after the cursor is closed.
                return RecordManager.getRecordById(recordId);
            }
        }

        cursor.close();

        return null;
    }

    /**
     * Lists records that are both flagged IS_REMOVED and still in TO_UPDATE state, oldest first.
     */
    public static List<Record> getRecordsToDeleteOnWS(User user) throws SQLException {

        QueryBuilder<Record, Long> queryBuilder;
        queryBuilder = DatabaseHelper.getInstance().getRecordDao().queryBuilder();
        queryBuilder.where()
                .eq("ID_USER", user)
                .and()
                .eq("SERVER_STATE", ServerStateEnum.TO_UPDATE)
                .and()
                .eq("IS_REMOVED", true);

        queryBuilder.orderBy("CREATE_DATE", true);

        PreparedQuery<Record> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getRecordDao().query(preparedQuery);

    }

    /**
     * Builds display rows for every live record of a session. The inner joins drop records that
     * have no result or no club.
     */
    public static List<DisplayResultData> getDisplayResultForSession(long sessionId) {

        String query = "" +
                "SELECT MevoSession.ID_SESSION, MevoRecord.ID_RECORD, MevoResult.ID_RESULT, MevoRecord.NAME, MevoClub.NAME\n" +
                "FROM MevoSession\n" +
                "INNER JOIN MevoRecord ON MevoRecord.SESSION_ID = MevoSession.ID_SESSION\n" +
                "INNER JOIN MevoResult ON MevoResult.ID_RESULT = MevoRecord.ID_RESULT\n" +
                "INNER JOIN MevoClub ON MevoClub.ID_CLUB = MevoRecord.ID_CLUB\n" +
                "where MevoSession.ID_SESSION = " + sessionId + " AND\n" +
                "MevoRecord.IS_REMOVED = 0";

        return toDisplayResultData(query);


    }

    /**
     * Same as the one-argument overload, with an extra condition keeping only records made with
     * the given club.
     */
    public static List<DisplayResultData> getDisplayResultForSession(long sessionId, long clubId) {

        String query = "" +
                "SELECT MevoSession.ID_SESSION, MevoRecord.ID_RECORD, MevoResult.ID_RESULT, MevoRecord.NAME, MevoClub.NAME\n" +
                "FROM MevoSession\n" +
                "INNER JOIN MevoRecord ON MevoRecord.SESSION_ID = MevoSession.ID_SESSION\n" +
                "INNER JOIN MevoResult ON MevoResult.ID_RESULT = MevoRecord.ID_RESULT\n" +
                "INNER JOIN MevoClub ON MevoClub.ID_CLUB = MevoRecord.ID_CLUB\n" +
                "where MevoSession.ID_SESSION = " + sessionId + " AND\n" +
                "MevoRecord.IS_REMOVED = 0 AND\n" +
                "MevoClub.ID_CLUB = " + clubId;

        return toDisplayResultData(query);
    }

    /**
     * Variant without the club join, so records without a club are still listed. It reads four
     * columns and leaves the club name on each DisplayResultData unset, then fills parameters as
     * toDisplayResultData does.
     */
    public static List<DisplayResultData> getDisplayResultForBaseballSession(long sessionId) {
        String query = "" +
                "SELECT MevoSession.ID_SESSION, MevoRecord.ID_RECORD, MevoResult.ID_RESULT, MevoRecord.NAME\n" +
                "FROM MevoSession\n" +
                "INNER JOIN MevoRecord ON MevoRecord.SESSION_ID = MevoSession.ID_SESSION\n" +
                "INNER JOIN MevoResult ON MevoResult.ID_RESULT = MevoRecord.ID_RESULT\n" +
                "where MevoSession.ID_SESSION = " + sessionId + " AND\n" +
                "MevoRecord.IS_REMOVED = 0";

        List<DisplayResultData> result = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            long sessionIdFromDb = cursor.getLong(0);
            long recordIdFromDb = cursor.getLong(1);
            long resultIdFromDb = cursor.getLong(2);
            String resultNameFromDb = cursor.getString(3);

            DisplayResultData displayResultData = new DisplayResultData();

            displayResultData.setSessionId(sessionIdFromDb);
            displayResultData.setRecordId(recordIdFromDb);
            displayResultData.setResultId(resultIdFromDb);
            displayResultData.setResultName(resultNameFromDb);

            fillDisplayResultData(displayResultData);

            result.add(displayResultData);
        }

        cursor.close();

        return result;
    }

    /**
     * Runs a query whose columns must be, in order, session id, record id, result id, record name
     * and club name. Both names are called NAME in SQL, so they are told apart only by index 3 and
     * 4.
     */
    @NotNull
    private static List<DisplayResultData> toDisplayResultData(String query) {
        List<DisplayResultData> result = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            long sessionIdFromDb = cursor.getLong(0);
            long recordIdFromDb = cursor.getLong(1);
            long resultIdFromDb = cursor.getLong(2);
            String resultNameFromDb = cursor.getString(3);
            String clubNameFromDb = cursor.getString(4);

            DisplayResultData displayResultData = new DisplayResultData();

            displayResultData.setSessionId(sessionIdFromDb);
            displayResultData.setRecordId(recordIdFromDb);
            displayResultData.setResultId(resultIdFromDb);
            displayResultData.setResultName(resultNameFromDb);
            displayResultData.setClubName(clubNameFromDb);

            // Issues one more query per row, so a session of N shots costs N + 1 queries.
            fillDisplayResultData(displayResultData);

            result.add(displayResultData);
        }

        cursor.close();
        return result;
    }

    /**
     * Copies each stored parameter of the result onto the matching DisplayResultData setter.
     * Values are stored as text: numeric ones go through Double.parseDouble, POLY_* ones through
     * splitPoly, and the type ones through the enums' stringToEnum.
     */
    private static void fillDisplayResultData(DisplayResultData displayResultData) {
        String queryResultParameters = "" +
                "SELECT MevoResultParameters.PARAMETER_NAME, MevoResultParameters.PARAMETER_VALUE\n" +
                "FROM MevoResultParameters\n" +
                "WHERE MevoResultParameters.ID_RESULT = " + displayResultData.getResultId();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(queryResultParameters, null);

        while (cursor.moveToNext()) {
            String parameterNameFromDb = cursor.getString(0);
            String parameterValueFromDb = cursor.getString(1);


            // valueOf needs an exact, case-sensitive constant name; any other name stored in
            // PARAMETER_NAME throws IllegalArgumentException and ends the fill.
            ResultParametersEnum rpname = ResultParametersEnum.valueOf(parameterNameFromDb);

            switch (rpname) {
                case BALL_SPEED:
                    displayResultData.setBallSpeed(Double.parseDouble(parameterValueFromDb));
                    break;
                case CARRY_DISTANCE:
                    displayResultData.setCarryDistance(Double.parseDouble(parameterValueFromDb));
                    break;
                case CLUB_HEAD_SPEED:
                    displayResultData.setClubHeadSpeed(Double.parseDouble(parameterValueFromDb));
                    break;
                case LAUNCH_ANGLE:
                    displayResultData.setLaunchAngle(Double.parseDouble(parameterValueFromDb));
                    break;
                case SMASH_FACTOR:
                    displayResultData.setSmash(Double.parseDouble(parameterValueFromDb));
                    break;
                case SPIN:
                    displayResultData.setSpin(Double.parseDouble(parameterValueFromDb));
                    break;
                case FLIGTH_TIME:
                    displayResultData.setFlightTime(Double.parseDouble(parameterValueFromDb));
                    break;
                case HEIGHT:
                    displayResultData.setHeight(Double.parseDouble(parameterValueFromDb));
                    break;
                case POLY_X:
                    displayResultData.setPolyX(splitPoly(parameterValueFromDb));
                    break;
                case POLY_Y:
                    displayResultData.setPolyY(splitPoly(parameterValueFromDb));
                    break;
                case POLY_Z:
                    displayResultData.setPolyZ(splitPoly(parameterValueFromDb));
                    break;
                case PITCH_SPEED:
                    displayResultData.setPitchSpeed(Double.parseDouble(parameterValueFromDb));
                    break;
                case PITCH_SPIN:
                    displayResultData.setPitchSpin(Double.parseDouble(parameterValueFromDb));
                    break;
                case EXIT_SPEED:
                    displayResultData.setExitSpeed(Double.parseDouble(parameterValueFromDb));
                    break;
                case HIT_TYPE:
                    displayResultData.setHittingType(HitTypeEnum.stringToEnum(parameterValueFromDb));
                    break;
                case PITCH_TYPE:
                    displayResultData.setPitchingType(PitchingTypeEnum.stringToEnum(parameterValueFromDb));
                    break;
                // Enum constants with no case above are read but ignored.
                default:
                    break;
            }
        }

        cursor.close();
    }

    /**
     * Splits a ";"-separated string and parses the first five parts into doubles: "1;2;3;4;5;6"
     * gives [1, 2, 3, 4, 5] and the sixth part is dropped. Fewer than five parts throw
     * ArrayIndexOutOfBoundsException. String.split removes trailing empty parts, so "1;2;3;4;"
     * also fails.
     */
    private static double[] splitPoly(String value) {
        String delimiter = ";";
        String[] splitValues = value.split(delimiter);

        double[] doubleValues = new double[5];

        doubleValues[0] = Double.parseDouble(splitValues[0]);
        doubleValues[1] = Double.parseDouble(splitValues[1]);
        doubleValues[2] = Double.parseDouble(splitValues[2]);
        doubleValues[3] = Double.parseDouble(splitValues[3]);
        doubleValues[4] = Double.parseDouble(splitValues[4]);

        return doubleValues;
    }
}
