/*
 * Exercises the local database through DatabaseHelper and the managers, without the App class.
 * Each test opens the live channel before it runs and closes the shared helper afterwards. The
 * helpers store users, clubs, sessions and shots in the order the app stores them. rows() turns a
 * raw query into space-joined strings so that tables can be compared in one assertion. Several
 * tests close the database halfway so that what follows is read after the connection was closed.
 * The upgrade test rewrites the file into its version 1 form to exercise the migration.
 */
package com.cytevia.mevobusinesslogiclayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.DrawingManager;
import com.cytevia.mevobusinesslogiclayer.managers.MediaManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.managers.WidgetPlacementManager;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.UserRole;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.Role;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.cytevia.mevobusinesslogiclayer.models.enums.ShapeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;
import com.cytevia.mevobusinesslogiclayer.utils.DateUtils;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The local database as App, the login, club, recording and history screens use it. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Robolectric's application, used as the context when choosing a database and to locate
     * database files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openLiveDatabase() {
        // Every test starts on the live channel; only the channel test switches to the others.
        DatabaseHelper.setContext(app, DatabaseHelper.CHANNEL_LIVE);
    }

    @After
    public void closeDatabase() {
        // Closing after every test means the next test's setContext starts from a closed helper.
        DatabaseHelper.getInstance().close();
    }

    /**
     * Runs the SQL with no bind arguments on the readable database and returns one string per row.
     * The columns are read as text and joined by single spaces, and a NULL column appears as
     * "null". The row (Wood, 1, 0) becomes "Wood 1 0".
     */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // The first column gets no leading space.
                row.append(i == 0 ? "" : " ").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        // The cursor is closed only after all rows have been read.
        cursor.close();
        return rows;
    }

    private static Date noon(int year, int month, int day, int minute) {
        // clear() sets every field to zero first, so seconds and milliseconds are 0 and two calls
        // with equal arguments give equal Dates. The time zone is the default one.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, hence month - 1. noon(2024, 3, 5, 30) is 5 March 2024 at
        // 12:30:00.000.
        calendar.set(year, month - 1, day, 12, minute);
        return calendar.getTime();
    }

    private static User createUser(String email) throws Exception {
        User user = new User();
        user.setEmail(email);
        // The stored password is always the encrypted form, matching what getUserByMailAndPassword
        // is given later.
        user.setPassword(SimpleEncryption.encryptString("secret-42"));
        user.setTimestamp(new Timestamp(System.currentTimeMillis()));
        UserManager.createUser(user);
        return user;
    }

    private static Club createClub(User user, ExtendedClubTypeEnum type, long timestamp) throws Exception {
        Club club = new Club();
        // The name is the enum constant's name, so a Driver club is called "Driver", which the
        // shot list later reports as the club name.
        club.setName(type.name());
        club.setClubTypeEnum(type.getSimpleClubType());
        club.setExtendedClubTypeEnum(type);
        club.setUser(user);
        club.setRemoved(false);
        // The timestamp is in milliseconds; the club test spaces its clubs 1000 ms apart to fix
        // their order.
        club.setTimestamp(new Timestamp(timestamp));
        ClubManager.createClub(club);
        return club;
    }

    private static Session createSession(User user, String name, Date date) throws Exception {
        Session session = new Session();
        session.setDisplayName(name);
        session.setCreateDate(date);
        // New sessions start as TO_SEND with language "en" and the Golf type.
        session.setServerState(ServerStateEnum.TO_SEND);
        session.setLocationSetup(false);
        session.setLanguage("en");
        session.setUser(user);
        session.setSessionType(SessionType.Golf);
        SessionManager.createSession(session);
        return session;
    }

    /** A shot as RecordDataSaver stores it: widget placement, result, then the record. */
    private static Record createShot(User user, Club club, Session session, Date date, double ballSpeed, long resultServerId) throws Exception {
        // A widget placement is created and set on the result before the result is saved, and the
        // result is saved before the record that points to it. A server id of 0 is passed for
        // shots not known to the service.
        Result result = new Result();
        result.setBallSpeed(ballSpeed);
        result.setCarryDistance(150.5);
        result.setPolyX(new Double[]{1.0, 2.0, 3.0, 4.0, 5.0});
        result.setResultTypeEnum(ResultTypeEnum.Text);
        result.setServerState(ServerStateEnum.TO_SEND);
        result.setServerID(resultServerId);
        WidgetPlacement widgetPlacement = new WidgetPlacement();
        WidgetPlacementManager.createResult(widgetPlacement);
        result.setWidgetPlacement(widgetPlacement);
        ResultManager.createResult(result);

        Record record = new Record();
        record.setCreateDate(date);
        record.setUser(user);
        record.setClub(club);
        record.setSession(session);
        // A shot with no session is called "Shot"; otherwise getRecordName numbers it within the
        // session, so the first shot is "Shot 1".
        record.setName(session == null ? "Shot" : RecordManager.getRecordName(user, session));
        record.setResult(result);
        RecordManager.createRecord(record);
        return record;
    }

    @Test
    public void eachChannelGetsItsOwnFileWithAllTablesAndTheFourClubTypes() {
        // Each channel number is paired with the database file name it must create.
        String[][] channels = {{"1", "MevoDB_dev.db"}, {"2", "MevoDB_stage.db"}, {"3", "MevoDB.db"}};
        for (String[] channel : channels) {
            DatabaseHelper.setContext(app, Integer.parseInt(channel[0]));
            // Only tables whose names start with Mevo are counted, which leaves out SQLite's and
            // Android's own tables.
            List<String> tables = rows("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'Mevo%'");
            assertEquals(16, tables.size());
            assertTrue(tables.containsAll(Arrays.asList("MevoClubType", "MevoResultParameters", "MevoMediaParameters",
                    "MevoDrawingParameters", "MevoSession", "MevoSessionParameters")));
            // Every file is seeded with the same four club types, listed as NAME, SORT_ORDER and
            // RADAR_CLUB_TYPE in sort order.
            assertEquals(Arrays.asList("Wood 1 0", "Iron 2 1", "Hybrid 3 4", "Wedge 4 2"),
                    rows("SELECT NAME, SORT_ORDER, RADAR_CLUB_TYPE FROM MevoClubType ORDER BY SORT_ORDER"));
            assertTrue(app.getDatabasePath(channel[1]).exists());
            // Closing before the next setContext lets each channel open its own file instead of
            // keeping the previous one.
            DatabaseHelper.getInstance().close();
        }
    }

    @Test
    public void userWithParametersAndRolesIsFoundByMailAndStoredPassword() throws Exception {
        User user = new User();
        user.setEmail("player@example.com");
        user.setPassword(SimpleEncryption.encryptString("Mevo2024!"));
        user.setDisplayName("Pat Player");
        user.setVerificationStartedTS("2024-01-01 10:00:00");
        UserRole role = new UserRole();
        role.setRole(Role.ws_s3_storage_unlimited);
        role.setEndDate("2999-01-01 00:00:00");
        user.getUserRoles().add(role);
        UserManager.createUser(user);
        // Closed here, so the lookups below run after the connection has been closed.
        DatabaseHelper.getInstance().close();

        assertNotEquals("Mevo2024!", user.getPassword());
        // The lookup takes the encrypted password, so a wrong password encrypted the same way
        // finds nothing.
        assertNull(UserManager.getUserByMailAndPassword("player@example.com", SimpleEncryption.encryptString("wrong")));
        User found = UserManager.getUserByMailAndPassword("player@example.com", SimpleEncryption.encryptString("Mevo2024!"));
        assertEquals(user.getId(), found.getId());
        assertEquals("Mevo2024!", SimpleEncryption.decryptString(found.getPassword()));
        assertEquals("Pat Player", found.getDisplayName());
        assertEquals("2024-01-01 10:00:00", found.getVerificationStartedTS());
        // The user's only role is ws_s3_storage_unlimited, running until 2999, and the test
        // expects that to allow sending video.
        assertTrue(found.isAbleToSendVideo());
        assertEquals(user.getId(), UserManager.getUserByMail("player@example.com").getId());
    }

    @Test
    public void clubsAreAddedRemovedAndListedInTheirOrders() throws Exception {
        User user = createUser("clubs@example.com");
        // The base time is in milliseconds, and each club below is 1000 ms later than the one
        // before.
        long t = 1_700_000_000_000L;
        Club pw = createClub(user, ExtendedClubTypeEnum.PW, t);
        Club i7 = createClub(user, ExtendedClubTypeEnum.I7, t + 1000);
        Club driver = createClub(user, ExtendedClubTypeEnum.Driver, t + 2000);
        Club hybrid = createClub(user, ExtendedClubTypeEnum.Hybrid3, t + 3000);
        Club i5 = createClub(user, ExtendedClubTypeEnum.I5, t + 4000);
        // A club of another user, with the same timestamp as PW, must appear in none of this
        // user's lists.
        createClub(createUser("other@example.com"), ExtendedClubTypeEnum.W3, t);

        pw.setRemoved(true);
        ClubManager.updateClub(pw);

        // The removed PW is left out and the rest come in timestamp order, from I7 at t + 1000 to
        // I5 at t + 4000.
        assertEquals(Arrays.asList(i7.getId(), driver.getId(), hybrid.getId(), i5.getId()), ids(ClubManager.getAllClubsForUser(user)));
        // This list orders the same clubs differently: driver, then hybrid, then irons from 5 to
        // 7.
        assertEquals(Arrays.asList(driver.getId(), hybrid.getId(), i5.getId(), i7.getId()), ids(ClubManager.getOrderClubsForUser(user)));
        // Filtering on Iron gives I5 before I7, although I7 has the earlier timestamp.
        assertEquals(Arrays.asList(i5.getId(), i7.getId()), ids(ClubManager.getAllClubsByTypeForUser(user, ClubTypeEnum.Iron)));
        // With PW removed, I7 has the earliest timestamp among the clubs left.
        assertEquals(i7.getId(), ClubManager.getFirstNotRemovedUserClub(user).getId());
        // Removal is a flag, so the club can still be fetched by id.
        assertTrue(ClubManager.getClub(pw.getId()).isRemoved());
    }

    private static List<Long> ids(List<Club> clubs) {
        List<Long> ids = new ArrayList<>();
        for (Club club : clubs) ids.add(club.getId());
        return ids;
    }

    @Test
    public void sessionWithRecordResultMediaAndDrawingIsReadBack() throws Exception {
        User user = createUser("shots@example.com");
        Club club = createClub(user, ExtendedClubTypeEnum.I7, 0);
        Session session = createSession(user, "Range", noon(2024, 3, 5, 0));
        Record record = createShot(user, club, session, noon(2024, 3, 5, 1), 61.25, 0);

        Media media = new Media();
        media.setFileName("shot.mp4");
        media.setWidth(1280);
        media.setHeight(720);
        media.setByteSize(123456L);
        media.setVideoOrientation(VideoOrientationEnum.Landscape);
        MediaManager.createMedia(media);
        record.setMedia(media);
        RecordManager.updateRecord(record);

        Drawing drawing = new Drawing();
        // The first constant of ShapeEnum, so the test does not depend on the names of any shapes.
        drawing.setShape(ShapeEnum.values()[0]);
        drawing.setStartX(0.25f);
        drawing.setEndY(0.75f);
        drawing.setRecord(record);
        DrawingManager.createDrawing(drawing);
        DatabaseHelper.getInstance().close();

        Session readSession = SessionManager.getSessionById(session.getId());
        assertEquals("en", readSession.getLanguage());
        assertFalse(readSession.isLocationSetup());
        // Changes a session that was read back and saves it again, checking that the sealed flag
        // makes the round trip.
        readSession.setIsSealed(true);
        SessionManager.updateSession(readSession);
        assertTrue(SessionManager.getSessionById(session.getId()).isSealed());

        Record read = RecordManager.getRecordById(record.getId());
        // The shot was the first in an empty session, so it was named "Shot 1".
        assertEquals("Shot 1", read.getName());
        assertEquals(session.getId(), read.getSession().getId());
        assertEquals(61.25, read.getResult().getBallSpeed(), 0);
        assertEquals(150.5, read.getResult().getCarryDistance(), 0);
        assertArrayEquals(new Double[]{1.0, 2.0, 3.0, 4.0, 5.0}, read.getResult().getPolyX());
        // For the JSON, POLY_X is written as five-decimal values each followed by a semicolon, so
        // 1.0 becomes "1.00000;".
        assertEquals("1.00000;2.00000;3.00000;4.00000;5.00000;", read.getResult().getJSONObject(null).getString("POLY_X"));
        assertEquals(123456L, read.getMedia().getByteSize());
        assertEquals(1280, read.getMedia().getWidth());
        // The orientation comes back as the enum's index, not as the enum.
        assertEquals(VideoOrientationEnum.Landscape.getIndex(), read.getMedia().getVideoOrientation());
        Drawing readDrawing = read.getDrawings().iterator().next();
        assertEquals(0.25f, readDrawing.getStartX(), 0);
        assertEquals(0.75f, readDrawing.getEndY(), 0);
        assertEquals(1, RecordManager.getShotsFromSession(user, readSession, true).size());
    }

    @Test
    public void displayQueriesListMonthsSessionsPerDayAndTheShotList() throws Exception {
        User user = createUser("history@example.com");
        Club club = createClub(user, ExtendedClubTypeEnum.Driver, 0);
        Session february = createSession(user, "February", noon(2024, 2, 10, 0));
        createShot(user, club, february, noon(2024, 2, 10, 5), 50, 0);
        Session morning = createSession(user, "March A", noon(2024, 3, 5, 0));
        Record first = createShot(user, club, morning, noon(2024, 3, 5, 1), 60, 0);
        Record second = createShot(user, club, morning, noon(2024, 3, 5, 2), 70, 0);
        Record removed = createShot(user, club, morning, noon(2024, 3, 5, 3), 80, 0);
        removed.setRemoved(true);
        RecordManager.updateRecord(removed);
        Session later = createSession(user, "March B", noon(2024, 3, 5, 30));
        createShot(user, club, later, noon(2024, 3, 5, 31), 90, 0);

        // Months are "yyyy-MM" strings with the newest first: March's three sessions count once,
        // then February.
        assertEquals(Arrays.asList("2024-03", "2024-02"), RecordManager.getMonthsWithRecords(user));
        // Only 5 March has records between 1 and 31 March 2024.
        assertEquals(Arrays.asList(5), RecordManager.getDaysWithRecordsBetweenDates(user, noon(2024, 3, 1, 0), noon(2024, 3, 31, 0)));

        Pair<Date, Date> day = DateUtils.getStartEndOfDay(noon(2024, 3, 5, 0));
        List<SessionManager.DisplaySession> sessions = SessionManager.getSessionsFromDaysForDisplay(user, day.first, day.second);
        assertEquals(2, sessions.size());
        // Sessions of the day come newest first: March B at 12:30 comes before March A at 12:00.
        assertEquals("March B", sessions.get(0).getSessionName());
        assertEquals(1, sessions.get(0).getNumberOfShots());
        assertEquals("March A", sessions.get(1).getSessionName());
        // March A holds three shots, but the removed one is not counted.
        assertEquals(2, sessions.get(1).getNumberOfShots());
        assertEquals(SessionType.Golf, sessions.get(1).getSessionType());

        // The shot list also skips the removed shot and keeps the order of creation.
        List<DisplayResultData> shots = RecordManager.getDisplayResultForSession(morning.getId());
        assertEquals(2, shots.size());
        assertEquals(first.getId(), (long) shots.get(0).getRecordId());
        assertEquals("Shot 1", shots.get(0).getResultName());
        assertEquals("Driver", shots.get(0).getClubName());
        assertEquals(60, shots.get(0).getBallSpeed(), 0);
        assertEquals(second.getId(), (long) shots.get(1).getRecordId());
        assertEquals("Shot 2", shots.get(1).getResultName());
        assertEquals(70, shots.get(1).getBallSpeed(), 0);
        assertEquals(5.0, shots.get(1).getPolyX()[4], 0);
        // The next name counts all three records of the session, the removed one included, so it
        // is "Shot 4".
        assertEquals("Shot 4", RecordManager.getRecordName(user, morning));
    }

    @Test
    public void upgradeFromVersion1GroupsOldRecordsIntoOneSessionPerDay() throws Exception {
        User user = createUser("old@example.com");
        Club club = createClub(user, ExtendedClubTypeEnum.I7, 0);
        // These shots have no session, as in a version 1 database; only their days will decide how
        // they are grouped.
        Record dayOneEarly = createShot(user, club, null, noon(2023, 6, 1, 0), 40, 0);
        Record dayOneSynced = createShot(user, club, null, noon(2023, 6, 1, 10), 41, 77);
        Record dayTwo = createShot(user, club, null, noon(2023, 6, 2, 0), 42, 0);
        // Turn the file back into a version 1 database: no session tables, no SESSION_ID column.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL("DROP TABLE MevoSession");
        db.execSQL("DROP TABLE MevoSessionParameters");
        db.execSQL("ALTER TABLE MevoRecord DROP COLUMN SESSION_ID");
        // Setting the version to 1 makes the helper run its upgrade from 1 the next time the
        // database is opened.
        db.setVersion(1);
        // Closing forces that reopening, so the sessions below exist only if the upgrade created
        // them.
        DatabaseHelper.getInstance().close();

        Pair<Date, Date> one = DateUtils.getStartEndOfDay(noon(2023, 6, 1, 0));
        Pair<Date, Date> two = DateUtils.getStartEndOfDay(noon(2023, 6, 2, 0));
        // Spans the start of 1 June to the end of 2 June, so both days of old records are covered.
        List<Session> sessions = SessionManager.getSessionsFromDays(user, one.first, two.second, true);
        assertEquals(2, sessions.size());
        Session first = sessions.get(0);
        // Each new session is named after its day as dd/MM/yyyy.
        assertEquals("01/06/2023", first.getDisplayName());
        // The 1 June session takes the create date of dayOneSynced, the later shot at 12:10, not
        // the earlier one.
        assertEquals(dayOneSynced.getCreateDate(), first.getCreateDate());
        assertEquals(SessionType.Golf, first.getSessionType());
        // It is TO_SEND even though one of its shots had a result with server id 77.
        assertEquals(ServerStateEnum.TO_SEND, first.getServerState());
        assertEquals(Arrays.asList(dayOneEarly.getId(), dayOneSynced.getId()), recordIds(RecordManager.getShotsFromSession(user, first, true)));
        Session second = sessions.get(1);
        assertEquals("02/06/2023", second.getDisplayName());
        // The 2 June session instead starts at the beginning of its day, not at its only shot's
        // 12:00.
        assertEquals(two.first, second.getCreateDate());
        assertEquals(Arrays.asList(dayTwo.getId()), recordIds(RecordManager.getShotsFromSession(user, second, true)));
    }

    @Test
    public void sessionsToSyncAreOnlyThoseOfTheGivenUser() throws Exception {
        User user = createUser("one@example.com");
        User other = createUser("two@example.com");
        Session unsent = createSession(other, "Range", noon(2023, 6, 1, 0));
        // The session of the other user is given server id -1 and left TO_SEND; no session is
        // stored for the first user.
        unsent.setServerID(-1);
        SessionManager.updateSession(unsent);
        createShot(other, createClub(other, ExtendedClubTypeEnum.I7, 0), unsent, noon(2023, 6, 1, 0), 40, 0);

        assertTrue(SessionManager.getSessionsWithServerState(user, ServerStateEnum.TO_SEND).isEmpty());
        // The overload with 0L must also return nothing for a user who has no sessions.
        assertTrue(SessionManager.getSessionsWithServerState(user, ServerStateEnum.SYNCHRONIZED, 0L).isEmpty());
        // The other user gets back exactly the session created above.
        assertEquals(1, SessionManager.getSessionsWithServerState(other, ServerStateEnum.TO_SEND).size());
    }

    private static List<Long> recordIds(List<Record> records) {
        List<Long> ids = new ArrayList<>();
        for (Record record : records) ids.add(record.getId());
        return ids;
    }
}
