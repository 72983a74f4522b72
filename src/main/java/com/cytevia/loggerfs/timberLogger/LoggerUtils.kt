/*
 * Manages a log directory under a given parent directory. One method deletes old entries from it
 * on a background coroutine, and the other makes sure the directory exists and returns a file
 * handle inside it. Both take the directory name separately, so callers must pass the same name to
 * both.
 */
package com.cytevia.loggerfs.timberLogger

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LoggerUtils {
    fun cleanOldLogs(externalCacheDir: File, numberOfLoggedDays: Int, logsRootDirectoryName: String) {
        // Taken before the coroutine starts, so every file is compared against the time of the
        // call.
        val currentTime = System.currentTimeMillis()
        // Converts days to milliseconds in Long arithmetic because of 24L, so 7 days gives
        // 604,800,000.
        val maxTime: Long = numberOfLoggedDays * 24L * 60 * 60 * 1000
        GlobalScope.launch {
            val logsDirectory = File(externalCacheDir, logsRootDirectoryName)
            if (logsDirectory.exists() && logsDirectory.isDirectory) {
                logsDirectory.listFiles()?.forEach { file ->
                    if (file.exists()) {
                        val fileLastModifiedTime = file.lastModified()
                        if (currentTime - fileLastModifiedTime > maxTime) {
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    fun generateFile(fileName: String, logsRootDir: File, logsRootDirectoryName: String): File? {
        val appDirectory = File(
                logsRootDir.absolutePath, logsRootDirectoryName)


        // Ensure the logs directory exists
        if (appDirectory.exists() || appDirectory.mkdirs()) {
            return File(appDirectory, fileName)
        }
        return null
    }
}
