package com.cytevia.loggerfs.logger.managers.interfaces;

/**
 * A logger for one origin, as handed out by LoggerFS.
 */
public interface LogInterface {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void exception(String tag, Exception exception);

    void json(String tag, String msg);

    void xml(String tag, String msg);
}
