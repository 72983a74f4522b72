/*
 * Logs radar text messages and exports the stored ones to a file. logRadarMessage formats a
 * message's source, in hex, and its text for the radar logger. generateRadarFileLog reads the
 * database logs tagged TAG_RADAR_DB_MESSAGE and writes one message per line to RadarLogs.log in
 * the given directory. It returns the file's absolute path, or null when there are no logs or a
 * database or I/O error occurs.
 */
package com.cytevia.mevo.utils;

import com.cytevia.loggerfs.database.managers.RadarLogManager;
import com.cytevia.loggerfs.database.models.RadarLog;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.loggerfs.timberLogger.LoggerMevoRadar;
import com.cytevia.sportintf.structures.TextMessage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * The util for Real-Time Radar and Local TextMessage logs
 */
public class RadarLoggerUtils {
    public static final String TAG_RADAR_DB_MESSAGE = "MevoTextMessage";
    public static final String RADAR_LOG_FILE_NAME = "RadarLogs.log";

    public static void logRadarMessage(TextMessage textMessage) {
        // For example, a source of 26 is written as ":source: 0x1a".
        String logMessage = "  Mevo Message " +
                ":source: 0x" + Integer.toHexString(textMessage.source) +
                " text: " + textMessage.text;

        LoggerMevoRadar.getINSTANCE().log(logMessage, null);
    }

    public static String generateRadarFileLog(String filesPath) {
        try {
            List<RadarLog> dbMessageLogs = RadarLogManager.getRadarLogsWith(TAG_RADAR_DB_MESSAGE);
            if(dbMessageLogs == null || dbMessageLogs.size() == 0) {
                return null;
            }
            try {
                File logDir = new File(filesPath);
                File file = new File(logDir, RADAR_LOG_FILE_NAME);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode keeps earlier contents, so each call adds all stored messages again
                // after them.
                FileWriter writer = new FileWriter(file, true);
                try {
                    for(RadarLog log : dbMessageLogs) {
                        writer.append(log.getMessage() + "\n");
                    }
                    writer.flush();
                } finally {
                    // Closing in finally still runs when a write fails; the IOException then
                    // reaches the catch below and null is returned.
                    writer.close();
                }

                return file.getAbsolutePath();
            } catch (IOException e) {
                LoggerFS.mainLogger().exception(TAG_RADAR_DB_MESSAGE, e);
            }
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG_RADAR_DB_MESSAGE, e);
        }
        return null;
    }
}
