/*
 * Holds a list of AppBackup entries; the constructor starts it empty, and the setter stores the
 * caller's list itself, which the getter then returns.
 */
package com.cytevia.model;

import java.util.ArrayList;

public class AppBackups
{
    private ArrayList<AppBackup> appBackups;

    public AppBackups()
    {
        this.appBackups = new ArrayList<>();
    }

    public ArrayList<AppBackup> getAppBackups()
    {
        return appBackups;
    }

    public void setAppBackups(ArrayList<AppBackup> appBackups)
    {
        this.appBackups = appBackups;
    }
}
