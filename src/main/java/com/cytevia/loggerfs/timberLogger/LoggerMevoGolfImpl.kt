/*
 * Implements the logging contract on top of Timber. initLogger plants the file-writing tree, and
 * every level method prefixes the message with its origin (and tag) before sending it through
 * Timber's dispatching tree, which passes it to every planted tree. The JSON and XML methods
 * re-indent their input and hand the result to the matching debug method; parse failures become an
 * error line instead of being thrown. Until initLogger runs, calls reach only trees planted
 * elsewhere.
 */
package com.cytevia.loggerfs.timberLogger

import java.io.File
import java.io.StringReader
import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class LoggerMevoGolfImpl : LoggerMevoGolf {

    override fun initLogger(logsRootDir: File) {
        // Timber keeps every planted tree, so calling this twice would write each message once per
        // call made.
        Timber.plant(FileLoggingTree(logsRootDir))
        // Passes the same day count and directory name that the file tree writes with.
        LoggerUtils.cleanOldLogs(logsRootDir, FileLoggingTree.NUMBER_OF_LOGGED_DAYS, FileLoggingTree.LOGS_ROOT_DIRECTORY_NAME)
    }

    override fun d(message: String, logOrigin: LogOrigin) {
        // asTree() forwards to every planted tree; because no explicit tag is given, the file tree
        // derives one from the stack.
        Timber.asTree().d(formatLogMessage(message, logOrigin))
    }

    override fun d(tag: String, message: String, logOrigin: LogOrigin) {
        Timber.asTree().d(formatLogMessageWithTag(tag, message, logOrigin))
    }

    override fun e(message: String, logOrigin: LogOrigin) {
        Timber.asTree().e(formatLogMessage(message, logOrigin))
    }

    override fun e(tag: String, message: String, logOrigin: LogOrigin) {
        Timber.asTree().e(formatLogMessageWithTag(tag, message, logOrigin))
    }

    override fun i(message: String, logOrigin: LogOrigin) {
        Timber.asTree().i(formatLogMessage(message, logOrigin))
    }

    override fun i(tag: String, message: String, logOrigin: LogOrigin) {
        Timber.asTree().i(formatLogMessageWithTag(tag, message, logOrigin))
    }

    override fun exception(exception: Exception) {
        Timber.asTree().e(exception)
    }

    override fun json(json: String, logOrigin: LogOrigin) {
        try {
            // Trimming lets input with leading whitespace or newlines still be recognized as an
            // object or array.
            val trimmedString = json.trim()
            when {
                // For example, {"a":1} is logged as a multi-line object indented by 4 spaces.
                trimmedString.startsWith("{") -> d(messageFromJsonObject(trimmedString), logOrigin)
                trimmedString.startsWith("[") -> d(messageFromJsonArray(trimmedString), logOrigin)
                else -> e(LoggerMevoGolf::class.java.simpleName, "Invalid Json", logOrigin)
            }
        } catch (exception: JSONException) {
            // Malformed JSON after a valid opening bracket lands here and gets the same error line
            // as an unknown first character.
            e(LoggerMevoGolf::class.java.simpleName, "Invalid Json", logOrigin)
        }
    }

    override fun json(tag: String, json: String, logOrigin: LogOrigin) {
        try {
            val trimmedString = json.trim()
            when {
                // The caller's tag is kept only on success; both error paths use the interface
                // name as the tag.
                trimmedString.startsWith("{") -> d(tag, messageFromJsonObject(trimmedString), logOrigin)
                trimmedString.startsWith("[") -> d(tag, messageFromJsonArray(trimmedString), logOrigin)
                else -> e(LoggerMevoGolf::class.java.simpleName, "Invalid Json", logOrigin)
            }
        } catch (exception: JSONException) {
            e(LoggerMevoGolf::class.java.simpleName, "Invalid Json", logOrigin)
        }
    }

    override fun xml(xmlInString: String, logOrigin: LogOrigin) {
        try {
            // messageFromXml throws before d is called, so invalid XML logs only the error line.
            d(messageFromXml(xmlInString), logOrigin)
        } catch (exception: TransformerException) {
            e(LoggerMevoGolf::class.java.simpleName, "Invalid xml", logOrigin)
        }
    }

    override fun xml(tag: String, xmlInString: String, logOrigin: LogOrigin) {
        try {
            d(tag, messageFromXml(xmlInString), logOrigin)
        } catch (exception: TransformerException) {
            e(LoggerMevoGolf::class.java.simpleName, "Invalid xml", logOrigin)
        }
    }

    /**
     * Produces, for example, "LOG ORIGIN: Radar ------ MESSAGE: hello".
     */
    private fun formatLogMessage(message: String, logOrigin: LogOrigin): String {
        return "LOG ORIGIN: ${logOrigin.name}" + " ------ " + "MESSAGE: " + message
    }

    private fun formatLogMessageWithTag(tag: String, message: String, logOrigin: LogOrigin): String {
        // Produces, for example, "LOG ORIGIN: View------ TAG: t, MESSAGE: hi".
        return "LOG ORIGIN: ${logOrigin.name}" + "------ " + "TAG: " + tag + ", " + "MESSAGE: " + message
    }

    @Throws(JSONException::class)
    private fun messageFromJsonObject(trimmedString: String): String {
        // Throws JSONException on malformed text, which the json methods catch.
        return JSONObject(trimmedString).toString(4)
    }

    @Throws(JSONException::class)
    private fun messageFromJsonArray(trimmedString: String): String {
        return JSONArray(trimmedString).toString(4)
    }

    @Throws(TransformerException::class)
    private fun messageFromXml(xmlInString: String): String {
        // Runs an identity transform (no stylesheet) from the string to an in-memory writer, so
        // the output is the same document re-serialized with indentation.
        val xmlInputSource = StreamSource(StringReader(xmlInString))
        val xmlOutputTarget = StreamResult(StringWriter())
        val transformerFactory = TransformerFactory.newInstance()
        // Some transformer implementations reject these attributes; the catch lets pretty-printing
        // go on without them.
        try {
            transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "")
            transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "")
        } catch (ignored: IllegalArgumentException) {
            // attributes not supported by this transformer implementation
        }
        val transformer = transformerFactory.newTransformer()
        transformer.setOutputProperty(OutputKeys.INDENT, "yes")
        // Sets each nesting level to 2 spaces for processors that honour this property.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        transformer.transform(xmlInputSource, xmlOutputTarget)
        // Puts a line break after the first '>' in the output, so the first tag ends its own line.
        return xmlOutputTarget.writer.toString().replaceFirst(">", ">\n")
    }

}
