package com.cytevia.loggerfs.logger;

import com.cytevia.loggerfs.database.models.enums.LogOrigin;
import com.cytevia.loggerfs.logger.managers.LogPrinter;
import com.cytevia.loggerfs.logger.managers.interfaces.LogInterface;
import com.cytevia.loggerfs.timberLogger.FileLoggingTree;
import com.cytevia.loggerfs.timberLogger.LoggerUtils;

import java.io.File;

/**
 * The app's entry to logging: one logger per origin, all written to the daily files under
 * <logs dir>/MevoLog.
 */
public class LoggerFS {

    private static File logsRootDir;

    /**
     * Call once, before logging, with the folder that holds MevoLog.
     */
    public static void init(File logsRootDir) {
        LoggerFS.logsRootDir = logsRootDir;
        LogPrinter.getInstance(LogOrigin.MAIN).initLogger(logsRootDir);
    }

    /**
     * Removes the log files older than the logged days.
     */
    public static void cleanLogs() {
        LoggerUtils.INSTANCE.cleanOldLogs(logsRootDir, FileLoggingTree.NUMBER_OF_LOGGED_DAYS, FileLoggingTree.LOGS_ROOT_DIRECTORY_NAME);
    }

    public static LogInterface mainLogger() {
        return LogPrinter.getInstance(LogOrigin.MAIN);
    }

    public static LogInterface webserviceLogger() {
        return LogPrinter.getInstance(LogOrigin.WEBSERVICE);
    }

    public static LogInterface radarLogger() {
        return LogPrinter.getInstance(LogOrigin.RADAR);
    }

    public static LogInterface cameraLogger() {
        return LogPrinter.getInstance(LogOrigin.CAMERA);
    }
}
