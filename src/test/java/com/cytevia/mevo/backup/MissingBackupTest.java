/*
 * Records a backup with the web service at a storage URL where nothing was uploaded. Restoring it
 * then fails to fetch the object and must show the restore error dialog.
 */
package com.cytevia.mevo.backup;

import static org.junit.Assert.assertEquals;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;

import org.junit.Test;

import java.util.Date;

/** A backup that the web service lists but the cloud storage lacks. */
public class MissingBackupTest extends BackupFixture {

    @Test
    public void restoringABackupMissingFromTheStorageGivesTheErrorDialog() throws Exception {
        home();
        long serverId = UserManager.getUserById(AccountSettings.getLoggedPlayerId()).getServerID();
        // An array, so the callback lambda can set the flag.
        boolean[] recorded = new boolean[1];
        new WebserviceManager(App.getWebserviceMethods()).configureAppBackup(System.getProperty("mevo.s3.endpoint")
                + "mevo-backup/" + serverId + "/db/Android_Mevo_1.4.60.zip", new Date(), (result, method) -> recorded[0] = true);
        // Polls every 100 ms, for at most about 10 seconds, until the service answers.
        for (int i = 0; i < 100 && !recorded[0]; i++)
            Thread.sleep(100);

        SettingsActivity activity = settings();
        restoreFirstBackup(activity);
        assertEquals(activity.getString(R.string.restore_error_dialog), errorMessage(activity));
    }
}
