/*
 * Plugs the app database into the backup system. Backing up copies nothing and only returns the
 * live database file's absolute path. Restoring imports the file in tempDbFolder that has the
 * helper's database name, and does nothing when that file is absent.
 */
package com.cytevia.mevo.backup.modules;

import android.content.Context;

import com.cytevia.mevo.backup.BackupModule;
import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;

import java.io.File;

public class Database implements BackupModule {

    private final DatabaseHelper dbHelper;
    private Context context;
    private final String tempDbFolder;

    public Database(DatabaseHelper db, String tempDbFolder) {
        dbHelper = db;
        this.tempDbFolder = tempDbFolder;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String makeBackup() {
        return dbHelper.getDatabasePath().getAbsolutePath();
    }

    @Override
    public void makeRestore() {
        File db = new File(tempDbFolder + File.separator + dbHelper.getDatabaseName());
        if (db.exists()) {
            dbHelper.importDatabase(db);
        }
    }
}
