/*
 * Routes tagged log messages to per-area log files through one shared file logger. getInstance
 * hands out one printer per LogOrigin, and all of them reuse the logger held by a base instance.
 * initLogger points that shared logger at a directory, so it must run before file output is
 * expected. The level methods, json, xml and exception all funnel into printMessage. printMessage
 * picks the destination files from the global DatabaseLoggerHelper.logChannel and the printer's
 * origin, and the saveLogIn helpers then turn the LogType into a debug, info or error call on the
 * logger.
 */
package com.cytevia.loggerfs.logger.managers;

import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.loggerfs.database.models.enums.LogChannel;
import com.cytevia.loggerfs.database.models.enums.LogOrigin;
import com.cytevia.loggerfs.database.models.enums.LogType;
import com.cytevia.loggerfs.logger.managers.interfaces.LogInterface;
import com.cytevia.loggerfs.logger.utils.LoggerUtils;
import com.cytevia.loggerfs.timberLogger.LoggerMevoGolf;
import com.cytevia.loggerfs.timberLogger.LoggerMevoGolfImpl;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages how logs are saved/printed in the log files.
 */
public class LogPrinter implements LogInterface {

    /**
     * Base printer created on the first getInstance call. It never gets an origin and only holds
     * the shared logger that every per-origin printer copies and that initLogger configures.
     */
    private static LogPrinter instance;
    /**
     * Filled lazily with one printer per origin. It is only touched inside the synchronized
     * getInstance, which matters because HashMap is not thread-safe.
     */
    private static final Map<LogOrigin, LogPrinter> instances = new HashMap<>();
    private LogOrigin logOrigin;
    /**
     * The same object sits in every printer, so initializing it once affects all origins.
     */
    private LoggerMevoGolf loggerMevoGolf;

    /**
     * Gets the instance of this class for the given origin, instantiated if needed along with the mevo logger.
     *
     * @param logOrigin the log origin to add the log.
     * @return the instance of this class for the given origin.
     */
    public static synchronized LogPrinter getInstance(LogOrigin logOrigin) {
        if (instance == null) {
            instance = new LogPrinter();
            instance.loggerMevoGolf = new LoggerMevoGolfImpl();
        }

        // Each origin has its own printer, all sharing the same mevo logger.
        LogPrinter printer = instances.get(logOrigin);
        // Repeated calls with the same origin return the same printer; for example, two
        // getInstance(RADAR) calls yield one object.
        if (printer == null) {
            printer = new LogPrinter();
            printer.loggerMevoGolf = instance.loggerMevoGolf;
            printer.setLogOrigin(logOrigin);
            instances.put(logOrigin, printer);
        }

        return printer;
    }

    /**
     * This method will initialize the logger with the given file location.
     *
     * @param logDir the file location used by the logger.
     */
    public void initLogger(File logDir) {
        // Goes through the base instance rather than this printer, but both reference the same
        // logger, so calling it on any printer initializes logging for every origin.
        instance.loggerMevoGolf.initLogger(logDir);
    }

    private void setLogOrigin(LogOrigin logOrigin) {
        this.logOrigin = logOrigin;
    }

    /**
     * Each level method only attaches its LogType; routing and file choice happen in printMessage.
     */
    @Override
    public void d(String tag, String msg) {
        printMessage(LogType.DEBUG, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        printMessage(LogType.ERROR, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        printMessage(LogType.INFORMATION, tag, msg);
    }

    @Override
    public void exception(String tag, Exception exception) {
        // Forwards to the Exception overload, which turns the exception into text with LoggerUtils
        // before routing it.
        printMessage(LogType.EXCEPTION, tag, exception);
    }

    @Override
    public void json(String tag, String msg) {
        try {
            // Trimming lets text with leading whitespace pass the bracket check, so " {"a":1}" is
            // still treated as an object.
            msg = msg.trim();
            if (msg.startsWith("{")) {
                // Re-serializes with four-space indentation. Malformed text throws JSONException
                // and is reported as an error instead.
                msg = new JSONObject(msg).toString(4);
            } else if (msg.startsWith("[")) {
                msg = new JSONArray(msg).toString(4);
            } else {
                // Text that starts with neither a brace nor a bracket is not logged itself. Only
                // an error tagged with this class's simple name is written, through this printer's
                // origin.
                e(LogPrinter.class.getSimpleName(), "Invalid Json");
                return;
            }

            printMessage(LogType.DEBUG, tag, msg);
        } catch (JSONException e) {
            e(LogPrinter.class.getSimpleName(), "Invalid Json");
        }
    }

    @Override
    public void xml(String tag, String msg) {
        try {
            // No stylesheet is given to newTransformer, so the transform copies the input to the
            // writer and only re-indents it.
            Source msgSource = new StreamSource(new StringReader(msg));
            StringWriter msgWriter = new StringWriter();
            StreamResult msgResult = new StreamResult(msgWriter);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            try {
                // Restricts access to external DTDs and stylesheets during the transform.
                // Implementations that reject these attributes throw IllegalArgumentException,
                // which is swallowed so formatting still proceeds.
                transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
            } catch (IllegalArgumentException ignored) {
                /* Not every transformer implementation supports these attributes. */
            }
            Transformer msgTransformer = transformerFactory.newTransformer();
            msgTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The property is namespace-qualified, so implementations that don't know it ignore it
            // rather than throwing. Together with INDENT it gives two-space nesting.
            msgTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            msgTransformer.transform(msgSource, msgResult);

            // The transformer normally writes the XML declaration directly before the root
            // element. Breaking after the first '>' puts the root on its own line, for example
            // "<?xml ...?><a/>" becomes "<?xml ...?>\n<a/>".
            msg = msgResult.getWriter().toString().replaceFirst(">", ">\n");

            printMessage(LogType.DEBUG, tag, msg);
        } catch (TransformerException e) {
            // Malformed XML throws TransformerException; the message itself is dropped and only an
            // error line is logged.
            e(LogPrinter.class.getSimpleName(), "Invalid xml");
        }
    }

    private void printMessage(LogType type, String tag, Exception exception) {
        String message = LoggerUtils.exceptionToString(exception);

        printMessage(type, tag, message);
    }

    /**
     * This method allows to execute a runnable in a new thread.
     *
     * @param runnable the runnable to execute.
     */
    public static void performInRunnable(final Runnable runnable) {
        // Each call starts a new, unpooled thread and returns at once. A null runnable throws
        // NullPointerException on that new thread, not in the caller.
        new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        }.start();
    }

    private void printMessage(LogType type, String tag, String message) {
        // In the LIVE channel, every message goes to the main file and radar-origin messages are
        // copied to the radar file as well.
        if (DatabaseLoggerHelper.logChannel == LogChannel.LIVE) {
            saveLogInMain(type, tag, message);

            /* Check if there is the need to save the logs in the radar log. */
            if (logOrigin == LogOrigin.RADAR) {
                saveLogInRadar(type, tag, message);
            }

            // Returning here means LIVE messages never reach LoggerUtils.logMessage.
            return;
        }

        // Outside LIVE, each origin first writes to its own file. For example, a CAMERA error goes
        // to the camera file, then the main file, then LoggerUtils.
        switch (logOrigin) {
            case CAMERA:
                saveLogInCamera(type, tag, message);
                break;
            case MAIN:
                saveLogInMain(type, tag, message);
                break;
            case RADAR:
                saveLogInRadar(type, tag, message);
                break;
            case VIEW:
                saveLogInView(type, tag, message);
                break;
            case WEBSERVICE:
                saveLogInWebservice(type, tag, message);
                break;
            default:
                break;
        }

        // The main file collects every message. MAIN is excluded here because the switch already
        // wrote it once.
        if (logOrigin != LogOrigin.MAIN) {
            saveLogInMain(type, tag, message);
        }

        LoggerUtils.logMessage(type, tag, message);
    }

    /**
     * The five saveLogIn helpers differ only in the timberLogger origin they pass. Each one
     * replaces null tag or message with empty strings, then sends DEBUG to d, INFORMATION to i,
     * and every other type to e.
     */
    private void saveLogInCamera(LogType type, String tag, String message) {
        tag = emptyStringIfNull(tag);
        message = emptyStringIfNull(message);

        switch (type) {
            case DEBUG:
                loggerMevoGolf.d(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Camera);
                break;
            case INFORMATION:
                loggerMevoGolf.i(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Camera);
                break;
            // ERROR, EXCEPTION and any other LogType value share the error call, so exceptions
            // appear as errors in the file.
            default:
                loggerMevoGolf.e(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Camera);
                break;
        }
    }

    private void saveLogInWebservice(LogType type, String tag, String message) {
        tag = emptyStringIfNull(tag);
        message = emptyStringIfNull(message);

        switch (type) {
            case DEBUG:
                loggerMevoGolf.d(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Webservice);
                break;
            case INFORMATION:
                loggerMevoGolf.i(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Webservice);
                break;
            default:
                loggerMevoGolf.e(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Webservice);
                break;
        }
    }

    private void saveLogInView(LogType type, String tag, String message) {
        tag = emptyStringIfNull(tag);
        message = emptyStringIfNull(message);

        switch (type) {
            case DEBUG:
                loggerMevoGolf.d(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.View);
                break;
            case INFORMATION:
                loggerMevoGolf.i(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.View);
                break;
            default:
                loggerMevoGolf.e(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.View);
                break;
        }
    }

    private void saveLogInRadar(LogType type, String tag, String message) {
        tag = emptyStringIfNull(tag);
        message = emptyStringIfNull(message);

        switch (type) {
            case DEBUG:
                loggerMevoGolf.d(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Radar);
                break;
            case INFORMATION:
                loggerMevoGolf.i(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Radar);
                break;
            default:
                loggerMevoGolf.e(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Radar);
                break;
        }
    }

    private void saveLogInMain(LogType type, String tag, String message) {
        tag = emptyStringIfNull(tag);
        message = emptyStringIfNull(message);

        switch (type) {
            case DEBUG:
                loggerMevoGolf.d(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Main);
                break;
            case INFORMATION:
                loggerMevoGolf.i(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Main);
                break;
            default:
                loggerMevoGolf.e(tag, message, com.cytevia.loggerfs.timberLogger.LogOrigin.Main);
                break;
        }
    }

    /**
     * Only null is replaced; an empty or blank string is returned unchanged.
     */
    private String emptyStringIfNull(String text) {
        return text == null ? "" : text;
    }
}
