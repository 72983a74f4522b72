/*
 * Logging contract in which each message carries an origin. It offers levels d, e and i with an
 * optional tag, plus exceptions and JSON or XML payloads, and initLogger supplies the directory
 * that logs are written under.
 */
package com.cytevia.loggerfs.timberLogger

import java.io.File

interface LoggerMevoGolf {
    fun initLogger(logsRootDir: File)

    fun d(message: String, logOrigin: LogOrigin)

    fun d(tag: String, message: String, logOrigin: LogOrigin)

    fun e(message: String, logOrigin: LogOrigin)

    fun e(tag: String, message: String, logOrigin: LogOrigin)

    fun i(message: String, logOrigin: LogOrigin)

    fun i(tag: String, message: String, logOrigin: LogOrigin)

    fun exception(exception: Exception)

    fun json(json: String, logOrigin: LogOrigin)

    fun json(tag: String, json: String, logOrigin: LogOrigin)

    fun xml(xmlInString: String, logOrigin: LogOrigin)

    fun xml(tag: String, xmlInString: String, logOrigin: LogOrigin)
}
