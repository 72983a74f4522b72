package com.cytevia.loggerfs.database.models.enums;

/**
 * The part of the app a message comes from; decides which log it is written to.
 */
public enum LogOrigin {
    CAMERA,
    MAIN,
    RADAR,
    VIEW,
    WEBSERVICE
}
