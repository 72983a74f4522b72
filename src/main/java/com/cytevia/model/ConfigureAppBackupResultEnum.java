/*
 * Possible outcomes of configuring an app backup, with Unknown as the value
 * ConfigureAppBackupResult starts with.
 */
package com.cytevia.model;

public enum ConfigureAppBackupResultEnum
{
    ConfigureAppBackupResult_NothingChanged,
    ConfigureAppBackupResult_FirstTime,
    ConfigureAppBackupResult_Replaced,
    ConfigureAppBackupResult_Unknown
}
