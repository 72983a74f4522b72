/*
 * Carries a backup-configuration outcome in a public field, set to the Unknown value until
 * assigned.
 */
package com.cytevia.model;

public class ConfigureAppBackupResult
{
    public ConfigureAppBackupResultEnum result;

    public ConfigureAppBackupResult()
    {
        this.result = ConfigureAppBackupResultEnum.ConfigureAppBackupResult_Unknown;
    }
}
