package com.cytevia.loggerfs.database.models.enums;

/**
 * The level of a message.
 */
public enum LogType {
    DEBUG,
    ERROR,
    INFORMATION,
    EXCEPTION
}
