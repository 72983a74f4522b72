package com.cytevia.loggerfs.database.models.enums;

/**
 * The build channel the app runs in. Outside LIVE every message is also kept in the log database.
 */
public enum LogChannel {
    LIVE,
    STAGE,
    DEBUG
}
