package com.cytevia.loggerfs.logger.utils;

import android.util.Log;

import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.loggerfs.database.managers.RadarLogManager;
import com.cytevia.loggerfs.database.models.RadarLog;
import com.cytevia.loggerfs.database.models.enums.LogType;
import com.cytevia.loggerfs.logger.managers.LogPrinter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

public class LoggerUtils {

    /**
     * Returns the exception with its stack trace, as printStackTrace writes it.
     */
    public static String exceptionToString(Exception exception) {
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Stores the message in the log database on its own thread. Nothing is stored before
     * DatabaseLoggerHelper.setContext.
     */
    public static void logMessage(final LogType type, final String tag, final String message) {
        if (DatabaseLoggerHelper.getInstance() == null) {
            return;
        }
        LogPrinter.performInRunnable(() -> {
            try {
                RadarLogManager.createRadarLog(new RadarLog(type, tag, message));
            } catch (SQLException e) {
                Log.e(LoggerUtils.class.getSimpleName(), "Error while logging into the database : " + e);
            }
        });
    }
}
