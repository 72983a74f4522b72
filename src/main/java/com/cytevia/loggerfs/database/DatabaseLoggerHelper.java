/*
 * A lazily created singleton opens the log database from the context that setContext stored,
 * holding one RadarLog table. Callers must call setContext before getInstance, or they get null
 * back. The RadarLog DAO is created once per instance and then reused.
 */
package com.cytevia.loggerfs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cytevia.loggerfs.database.models.RadarLog;
import com.cytevia.loggerfs.database.models.enums.LogChannel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The log database (ORMLite). It opens once setContext has given it a context; the channel set
 * there decides whether LogPrinter stores messages in it.
 */
public class DatabaseLoggerHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "MevoLogDB.db";
    /**
     * Raising this number makes the open helper call onUpgrade with the old and new numbers when
     * it next opens the file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = DatabaseLoggerHelper.class.getSimpleName();

    /**
     * Null until setContext; LogPrinter then treats the app as outside LIVE.
     */
    public static LogChannel logChannel;

    /**
     * Static, so the one context passed to setContext serves the whole process.
     */
    private static Context context;
    private static DatabaseLoggerHelper instance;
    private Dao<RadarLog, Long> radarLogDao;

    private DatabaseLoggerHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only stores values; an instance that already exists keeps the context it was built with,
     * although logChannel changes at once.
     */
    public static void setContext(Context context, LogChannel logChannel) {
        DatabaseLoggerHelper.context = context;
        DatabaseLoggerHelper.logChannel = logChannel;
    }

    /**
     * Returns null while setContext has not been called.
     */
    public static synchronized DatabaseLoggerHelper getInstance() {
        // Synchronized with the null check, so concurrent first calls create only one helper.
        if (instance == null && context != null) {
            instance = new DatabaseLoggerHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first created; a failure is logged and not
            // rethrown.
            TableUtils.createTable(connectionSource, RadarLog.class);
        } catch (SQLException e) {
            Log.e(TAG, "Error while creating the log database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<RadarLog, Long> getRadarLogDao() throws SQLException {
        // getDao is called only on the first request; later calls reuse the cached DAO.
        if (radarLogDao == null) {
            radarLogDao = getDao(RadarLog.class);
        }
        return radarLogDao;
    }
}
