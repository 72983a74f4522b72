/*
 * Minimal file-logging contract for radar output; the tag may be omitted.
 */
package com.cytevia.loggerfs.timberLogger

import java.io.File

interface LoggerRadar {
    fun initLogger(logsRootDir: File)

    fun log(message: String, tag: String? = null)
}
