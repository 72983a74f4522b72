/*
 * Manages one shared SQLite database through OrmLite. setContext picks the file name from a
 * channel code and stores the context, and getInstance then builds the single helper lazily from
 * those static values, so setContext has to run first. On a new file, onCreate builds sixteen
 * tables and seeds four club types. On an older file, onUpgrade runs the version-2 migration. Each
 * entity's DAO is cached in a field on first request, and close clears those caches and the
 * singleton so the next getInstance starts over. importDatabase and replaceDatabase overwrite the
 * database file with a byte copy of another file.
 */
package com.cytevia.mevobusinesslogiclayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.ClubType;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.DrawingParameters;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.MediaParameters;
import com.cytevia.mevobusinesslogiclayer.models.Notification;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.ResultParameters;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.SessionParameters;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.UserParameters;
import com.cytevia.mevobusinesslogiclayer.models.UserRole;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.utils.UpgradeDBUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * OrmLiteSqliteOpenHelper supplies getDao and the ConnectionSource used here, and decides whether
 * onCreate or onUpgrade runs based on the file's stored version compared with DATABASE_VERSION.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME_DEV = "MevoDB_dev.db";
    public static final String DATABASE_NAME_STAGE = "MevoDB_stage.db";
    public static final String DATABASE_NAME_LIVE = "MevoDB.db";

    /**
     * Stays null until setContext is called with one of the three channel codes below. Any other
     * code leaves it as it was, so every later path lookup and getInstance call uses the last
     * valid choice.
     */
    public static String DATABASE_NAME;

    public static final int CHANNEL_DEV = 1;
    public static final int CHANNEL_STAGE = 2;
    public static final int CHANNEL_LIVE = 3;

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * A file stored at version 1 makes onUpgrade run with oldVersion 1 and newVersion 2. A missing
     * file gets onCreate, which builds the current schema directly.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Rebuilt by getInstance whenever it is null. close and importDatabase set it back to null.
     */
    private static DatabaseHelper instance;

    /**
     * Set only through setContext. getInstance, getDatabasePath and importDatabase all read it.
     */
    private static Context context;
    /**
     * Each DAO field stays null until its getter first asks OrmLite for it, and close nulls every
     * one again.
     */
    private Dao<Drawing, Long> drawingDao;
    private Dao<DrawingParameters, Long> drawingParametersDao;
    private Dao<Record, Long> recordDao;
    private Dao<Session, Long> sessionDao;
    private Dao<Media, Long> mediaDao;
    private Dao<MediaParameters, Long> mediaParametersDao;
    private Dao<Result, Long> resultDao;
    private Dao<ResultParameters, Long> resultParametersDao;
    private Dao<SessionParameters, Long> sessionParametersDao;
    private Dao<User, Long> userDao;
    private Dao<UserRole, Long> userRolesDao;
    private Dao<UserParameters, Long> userParametersDao = null;
    private Dao<Notification, Long> notificationDao;
    private Dao<Club, Long> clubDao;
    private Dao<ClubType, Long> clubTypesDao;
    private Dao<WidgetPlacement, Long> widgetPlacementDao = null;

    public DatabaseHelper(Context context, String databaseName,
                          SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Uses the static context and DATABASE_NAME as they are at the moment of first creation. A
     * later setContext call does not rename or rebind an instance that already exists; it takes
     * effect only after close or importDatabase clears the instance.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return instance;
    }

    /**
     * An SQLException on any table skips the creates after it and is only printed, and
     * insertDefaults still runs afterwards. Table creation therefore cannot make this method
     * throw.
     */
    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        Log.d(TAG, "Creating onCreate start - " + DATABASE_NAME);
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, UserParameters.class);
            TableUtils.createTable(connectionSource, UserRole.class);
            TableUtils.createTable(connectionSource, Notification.class);
            TableUtils.createTable(connectionSource, ClubType.class);
            TableUtils.createTable(connectionSource, Club.class);
            TableUtils.createTable(connectionSource, Media.class);
            TableUtils.createTable(connectionSource, MediaParameters.class);
            TableUtils.createTable(connectionSource, Result.class);
            TableUtils.createTable(connectionSource, ResultParameters.class);
            TableUtils.createTable(connectionSource, Drawing.class);
            TableUtils.createTable(connectionSource, DrawingParameters.class);
            TableUtils.createTable(connectionSource, Record.class);
            TableUtils.createTable(connectionSource, WidgetPlacement.class);
            TableUtils.createTable(connectionSource, Session.class);
            TableUtils.createTable(connectionSource, SessionParameters.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Creating onCreate end");

        // Must come after the ClubType table exists, because it writes through getClubTypesDao.
        insertDefaults();
    }

    /**
     * There is only one migration step so far. Its failure is rethrown unchecked so that the open
     * itself fails and the stored version is not moved to 2 over a half-migrated schema. Example:
     * oldVersion 1 enters the branch, while a file already at 2 never reaches this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {

        Log.d(TAG, "Upgrade onUpgrade start, oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        if(oldVersion < 2) {
            try {
                UpgradeDBUtils.upgradeToVersion2(database, connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        Log.d(TAG, "Upgrade onUpgrade end, oldVersion = " + oldVersion + ", newVersion = " + newVersion);
    }

    /**
     * The cached DAOs are bound to the connection source being closed, so all of them are dropped
     * here and rebuilt on next use. Clearing instance makes getInstance construct a fresh helper
     * afterwards.
     */
    @Override
    public void close() {
        super.close();

        clubDao = null;
        clubTypesDao = null;
        drawingDao = null;
        drawingParametersDao = null;
        mediaDao = null;
        mediaParametersDao = null;
        notificationDao = null;
        recordDao = null;
        resultDao = null;
        resultParametersDao = null;
        userDao = null;
        userParametersDao = null;
        widgetPlacementDao = null;
        userRolesDao = null;
        sessionDao = null;
        sessionParametersDao = null;

        instance = null;
    }

    /**
     * Seeds the club types in sort order 1 to 4, each paired with its own radar club type value.
     * Example: Hybrid gets sortOrder 3 and radar type 4. Each create is a separate call, so if
     * Hybrid fails, Wood and Iron are already stored and Wedge is not attempted.
     */
    private void insertDefaults() {
        ClubType clubTypeWood = new ClubType();
        clubTypeWood.setName(ClubTypeEnum.Wood.name());
        clubTypeWood.setSortOrder(1);
        clubTypeWood.setRadarClubType(0);

        ClubType clubTypeIron = new ClubType();
        clubTypeIron.setName(ClubTypeEnum.Iron.name());
        clubTypeIron.setSortOrder(2);
        clubTypeIron.setRadarClubType(1);

        ClubType clubTypeHybrid = new ClubType();
        clubTypeHybrid.setName(ClubTypeEnum.Hybrid.name());
        clubTypeHybrid.setSortOrder(3);
        clubTypeHybrid.setRadarClubType(4);

        ClubType clubTypeWedge = new ClubType();
        clubTypeWedge.setName(ClubTypeEnum.Wedge.name());
        clubTypeWedge.setSortOrder(4);
        clubTypeWedge.setRadarClubType(2);

        try {
            getClubTypesDao().create(clubTypeWood);
            getClubTypesDao().create(clubTypeIron);
            getClubTypesDao().create(clubTypeHybrid);
            getClubTypesDao().create(clubTypeWedge);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This getter and the others through getUserDao print an SQLException and return null instead
     * of throwing. Because the field stays null after a failure, the next call tries again.
     */
    public Dao<Club, Long> getClubDao() {
        if (clubDao == null) {
            try {
                clubDao = getDao(Club.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return clubDao;
    }

    public Dao<ClubType, Long> getClubTypesDao() {
        if (clubTypesDao == null) {
            try {
                clubTypesDao = getDao(ClubType.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return clubTypesDao;
    }

    public Dao<Drawing, Long> getDrawingDao() {
        if (drawingDao == null) {
            try {
                drawingDao = getDao(Drawing.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return drawingDao;
    }

    public Dao<DrawingParameters, Long> getDrawingParametersDao() {
        if (drawingParametersDao == null) {
            try {
                drawingParametersDao = getDao(DrawingParameters.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return drawingParametersDao;
    }

    public Dao<Media, Long> getMediaDao() {
        if (mediaDao == null) {
            try {
                mediaDao = getDao(Media.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mediaDao;
    }

    public Dao<MediaParameters, Long> getMediaParametersDao() {
        if (mediaParametersDao == null) {
            try {
                mediaParametersDao = getDao(MediaParameters.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mediaParametersDao;
    }

    public Dao<Notification, Long> getNotificationDao() {
        if (notificationDao == null) {
            try {
                notificationDao = getDao(Notification.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return notificationDao;
    }

    public Dao<Record, Long> getRecordDao() {
        if (recordDao == null) {
            try {
                recordDao = getDao(Record.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return recordDao;
    }

    public Dao<Result, Long> getResultDao() {
        if (resultDao == null) {
            try {
                resultDao = getDao(Result.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultDao;
    }

    public Dao<ResultParameters, Long> getResultParametersDao() {
        if (resultParametersDao == null) {
            try {
                resultParametersDao = getDao(ResultParameters.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultParametersDao;
    }

    public Dao<User, Long> getUserDao() {
        if (userDao == null) {
            try {
                userDao = getDao(User.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userDao;
    }

    /**
     * From here down, the getters let SQLException reach the caller instead of returning null. The
     * callers must handle it.
     */
    public Dao<UserParameters, Long> getUserParametersDao() throws SQLException {
        if(userParametersDao == null){
            userParametersDao = getDao(UserParameters.class);
        }
        return userParametersDao;
    }

    public Dao<WidgetPlacement, Long> getWidgetPlacementDao() throws SQLException{
        if(widgetPlacementDao == null){
            widgetPlacementDao = getDao(WidgetPlacement.class);
        }
        return widgetPlacementDao;
    }

    public Dao<UserRole, Long> getUserRolesDao() throws SQLException {
        if(userRolesDao == null){
            userRolesDao = getDao(UserRole.class);
        }
        return userRolesDao;
    }

    public Dao<Session, Long> getSessionDao() throws SQLException {
        if(sessionDao == null){
            sessionDao = getDao(Session.class);
        }
        return sessionDao;
    }

    public Dao<SessionParameters, Long> getSessionParametersDao() throws SQLException {
        if(sessionParametersDao == null){
            sessionParametersDao = getDao(SessionParameters.class);
        }
        return sessionParametersDao;
    }

    /**
     * Does not close or replace an existing instance, so switching channel after getInstance has
     * run needs a close first to take effect.
     */
    public static void setContext(Context context, int channel) {
        switch (channel) {
            case CHANNEL_DEV:
                DATABASE_NAME = DATABASE_NAME_DEV;
                break;
            case CHANNEL_STAGE:
                DATABASE_NAME = DATABASE_NAME_STAGE;
                break;
            case CHANNEL_LIVE:
                DATABASE_NAME = DATABASE_NAME_LIVE;
                break;
        }
        DatabaseHelper.context = context;
    }

    public static Context getContext(){
        return context;
    }

    /**
     * Resolves through the static context, which gives null handling only after setContext has
     * stored a context.
     */
    public File getDatabasePath(){
        return context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * The destination path is read before close so it belongs to the current DATABASE_NAME. The
     * helper is closed before the copy so its cached DAOs and singleton do not point at the old
     * file, and getInstance builds a new helper over the copied file. Returns false on any
     * exception or a missing source.
     */
    public boolean importDatabase(File source) {
        try  {
            File  destination = getDatabasePath();
            close();
            instance = null;
            // When source does not exist, nothing is copied and the method returns false with the
            // helper still closed and instance null. The next getInstance then reopens the
            // unchanged file.
            if (source.exists()) {
                copyFile(source, destination);

                getInstance();
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return false;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and FileOutputStream empties the
     * destination first. Example: a 2500-byte source is written as 1024, 1024 and 452 bytes. The
     * nested finally blocks close the output and then the input even when a read or write throws.
     */
    private void copyFile(File source, File destination) throws IOException {
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Overwrites the file for the current DATABASE_NAME with the bytes of source, using
     * the context passed in rather than the static one. Unlike importDatabase, it neither closes
     * nor reopens the helper. Returns true only when the whole copy finished.
     */
    public boolean replaceDatabase(Context context, File source) {
        try {
            // Uses the caller's context but the static DATABASE_NAME, so it targets the file
            // chosen by the last valid setContext call.
            File currentDB = context.getDatabasePath(DATABASE_NAME);

            copyFile(source, currentDB);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
