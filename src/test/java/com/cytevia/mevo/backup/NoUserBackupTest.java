/*
 * Requests a backup without first reaching home, so no user is logged in, and expects the
 * connection error dialog.
 */
package com.cytevia.mevo.backup;

import static org.junit.Assert.assertEquals;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.dialogs.backup.BackupPromptSureDialogFragment;

import org.junit.Test;

/** A backup asked for with no user logged in: no storage credentials can be had. */
public class NoUserBackupTest extends BackupFixture {

    @Test
    public void backupWithNoUserLoggedInGivesTheErrorDialogInsteadOfWaiting() throws Exception {
        SettingsActivity activity = settings();
        clickRow(activity, R.id.fragment_main_settings_backup_button_row);
        click(dialog(activity, BackupPromptSureDialogFragment.class), R.id.dialog_decision_positive_btn);
        assertEquals(activity.getString(R.string.cant_connect_to_mfs), errorMessage(activity));
    }
}
