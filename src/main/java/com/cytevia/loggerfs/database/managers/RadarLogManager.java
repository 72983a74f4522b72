package com.cytevia.loggerfs.database.managers;

import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.loggerfs.database.models.RadarLog;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the messages kept in the log database.
 */
public class RadarLogManager {

    public static void createRadarLog(RadarLog radarLog) throws SQLException {
        DatabaseLoggerHelper.getInstance().getRadarLogDao().create(radarLog);
    }

    /**
     * Returns the messages logged under the given tag, oldest first.
     */
    public static List<RadarLog> getRadarLogsWith(String tag) throws SQLException {
        return DatabaseLoggerHelper.getInstance().getRadarLogDao().queryBuilder()
                .orderBy(RadarLog.ID_COLUMN, true)
                .where().eq(RadarLog.TAG_COLUMN, new SelectArg(tag))
                .query();
    }
}
