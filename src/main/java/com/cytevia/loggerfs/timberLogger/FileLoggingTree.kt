/*
 * Timber tree that appends each log call as a line to a per-day text file under the given root,
 * then passes the same call to the debug tree's own output. Each call is handed to one dedicated
 * thread, so file writes run one at a time in call order and never on the caller's thread.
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
import timber.log.Timber

class FileLoggingTree(private val logsRootDir: File) : Timber.DebugTree() {
    private val logTag = FileLoggingTree::class.java.simpleName

    @ObsoleteCoroutinesApi
    val singleThread: ExecutorCoroutineDispatcher = newSingleThreadContext(LOGGER_THREAD_NAME)

    @OptIn(ObsoleteCoroutinesApi::class)
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        GlobalScope.launch(context = singleThread) {
            try {
                // The date-only pattern names the file, so all lines of one calendar day go to the
                // same dd-MM-yyyy.txt file; new formatters are built on each call.
                val fileDate = SimpleDateFormat(LOG_FILE_NAME_PATTERN, Locale.getDefault()).format(Date())
                val timeStamp = SimpleDateFormat(LOG_TIME_STAMP_PATTERN, Locale.getDefault()).format(Date())
                val fileName = "$fileDate.txt"
                val txtFile = LoggerUtils.generateFile(fileName, logsRootDir, LOGS_ROOT_DIRECTORY_NAME)
                // When generateFile yields null, the file line is skipped without any error.
                txtFile?.let {
                    // Opened in append mode, so earlier lines of the same day are kept.
                    val fileWriter = FileWriter(it, true)
                    try {
                        fileWriter.append(timeStamp).append(" ----- ").append(tag).append(" ----- ")
                            .append(message).append("\n")
                        fileWriter.flush()
                    } finally {
                        fileWriter.close()
                    }
                }
            } catch (e: Exception) {
                Log.e(logTag, "Error while logging into file : $e")
            }
            // Runs after the file step even when that step failed, so the base tree's output is
            // not lost; it also runs on the logger thread.
            super.log(priority, tag, message, t)
        }
    }

    override fun createStackElementTag(element: StackTraceElement): String? {
        return super.createStackElementTag(element) + ", line: " + element.lineNumber
    }

    companion object {
        const val LOG_TIME_STAMP_PATTERN = "E MMM dd yyyy 'at' hh:mm:ss:SSS aaa"
        const val LOG_FILE_NAME_PATTERN = "dd-MM-yyyy"
        const val LOGS_ROOT_DIRECTORY_NAME = "MevoLog"
        const val NUMBER_OF_LOGGED_DAYS = 7
        const val LOGGER_THREAD_NAME = "LoggerThread"
    }
}
