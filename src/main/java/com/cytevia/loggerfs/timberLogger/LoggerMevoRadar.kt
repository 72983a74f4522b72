/*
 * File logger for radar messages, used through the single shared INSTANCE. Initialization stores
 * the root directory and makes sure the RadarLog folder exists. Each log call is then queued on
 * one dedicated thread, which appends a timestamped line to that day's file and echoes it to
 * logcat. Calls run in submission order, and failures are reported to logcat rather than thrown.
 */
package com.cytevia.loggerfs.timberLogger

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

class LoggerMevoRadar : LoggerRadar {

    @ObsoleteCoroutinesApi
    val singleThread: ExecutorCoroutineDispatcher = newSingleThreadContext(LOGGER_THREAD_NAME)

    /**
     * Set by initLogger; a log call made before that fails inside the coroutine, and only an error
     * line reaches logcat.
     */
    private lateinit var logsRootDir: File

    override fun initLogger(logsRootDir: File) {
        LoggerUtils.cleanOldLogs(logsRootDir, NUMBER_OF_LOGGED_DAYS, LOGS_ROOT_DIRECTORY_NAME)
        this.logsRootDir = logsRootDir
        // Creates the folder up front; mkdirs also creates any missing parent directories.
        if (!File(logsRootDir, LOGS_ROOT_DIRECTORY_NAME).exists()) {
            File(logsRootDir, LOGS_ROOT_DIRECTORY_NAME).mkdirs()
        }
    }

    override fun log(message: String, tag: String?) {
        GlobalScope.launch(context = singleThread) {
            try {
                val fileDate = SimpleDateFormat(LOG_FILE_NAME_PATTERN, Locale.getDefault()).format(Date())
                val timeStamp = SimpleDateFormat(LOG_TIME_STAMP_PATTERN, Locale.getDefault()).format(Date())
                val fileName = "$fileDate.txt"
                val txtFile = LoggerUtils.generateFile(fileName, logsRootDir, LOGS_ROOT_DIRECTORY_NAME)
                txtFile?.let {
                    val fileWriter = FileWriter(it, true)
                    // Tab-separated; a null tag falls back to "Radar", so message "ok" gives
                    // "<timestamp>\tRadar:\tok".
                    val logLine = timeStamp + "\t" + (tag ?: "Radar") + ":\t" + message + "\n"
                    // Echoed to logcat before the append, so the line still appears if appending
                    // fails.
                    Log.d(TAG, logLine)
                    try {
                        fileWriter.append(logLine)
                        fileWriter.flush()
                    } finally {
                        fileWriter.close()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error while logging into file : $e")
            }
        }
    }

    companion object {
        private const val TAG = "LoggerMevoRadar"
        private const val LOG_TIME_STAMP_PATTERN = "E MMM dd yyyy 'at' hh:mm:ss:SSS aaa"
        private const val LOG_FILE_NAME_PATTERN = "dd-MM-yyyy"
        const val LOGS_ROOT_DIRECTORY_NAME = "RadarLog"
        private const val NUMBER_OF_LOGGED_DAYS = 7
        private const val LOGGER_THREAD_NAME = "LoggerMevoRadarThread"

        @JvmStatic
        val INSTANCE: LoggerRadar = LoggerMevoRadar()

        @JvmStatic
        fun init(logsRootDir: File) {
            INSTANCE.initLogger(logsRootDir)
        }
    }
}
