/*
 * Runs one backup and restore through the golf settings screen, with the steps taken from
 * BackupFixture. After reaching home, it stores a session, sets the detection mode to Outdoor and
 * backs up through the confirm dialog. It then reads the stored archive from the storage's folder
 * and removes its headband archive. Next it deletes the session, switches to Indoor and restores.
 * Finally it checks that the app restarts at its launcher and that the session, the Outdoor
 * setting, the login and an unrelated headband file are all there.
 */
package com.cytevia.mevo.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.starter.StarterActivity;
import com.cytevia.mevo.views.dialogs.backup.BackupCompleteDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.BackupPromptSureDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestoreCompleteDialogFragment;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/** A backup to the cloud storage, then a restore into the cleared app, from the golf settings screen. */
public class BackupRestoreTest extends BackupFixture {

    @Test
    public void backupThenRestoreIntoAClearedAppBringsBackASessionAndAChangedSetting() throws Exception {
        // Reaching home first gives a logged-in user; without one the backup fails, as
        // NoUserBackupTest shows.
        home();
        Session session = storeSession("Range morning", new Date(), 150.0);
        SettingsActivity activity = settings();
        activity.findViewById(R.id.fragment_main_settings_outdoor_btn).performClick();
        // Checked before the backup, so the Outdoor read after the restore can come only from the
        // archive, since Indoor is set before restoring.
        assertEquals(DetectionMode.Outdoor, RadarSettings.getDetectionMode());

        clickRow(activity, R.id.fragment_main_settings_backup_button_row);
        click(dialog(activity, BackupPromptSureDialogFragment.class), R.id.dialog_decision_positive_btn);
        // The backup-complete dialog must be showing before the stored object is read below.
        dialog(activity, BackupCompleteDialogFragment.class);

        // stored in the user's folder of the backup bucket, zipped with the code's password, the
        // account's password left out of the settings
        long serverId = UserManager.getUserById(AccountSettings.getLoggedPlayerId()).getServerID();
        // The object sits under the backup bucket's folder, keyed by the user's server id; for
        // server id 7 the key is 7/db/ followed by the archive name.
        File stored = new File(System.getProperty("mevo.s3.folder"), "mevo-backup/" + serverId + "/db/Android_Mevo_1.4.60.zip");
        ZipFile zip = new ZipFile(stored, Backup.PASSWORD.toCharArray());
        assertTrue(zip.isEncrypted());
        File unpacked = data.newFolder("unpacked");
        // Extracting needs the password given to the ZipFile, which confirms the settings are
        // encrypted with it.
        zip.extractFile("settings.xml", unpacked.getPath());
        String settingsXml = new String(Files.readAllBytes(new File(unpacked, "settings.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(settingsXml.contains("radar_settings:detection_mode\">Outdoor<"));
        assertFalse(settingsXml.contains("logged_player_password"));

        // a backup without the headband archive, as before there was one, leaves the headband's files
        zip.removeFile("galriNix.zip");
        File recording = new File(FileUtils.getGalriNixDirectory(), "swing.fb");
        // Written after the backup, so this file survives only if the restore leaves the headband
        // folder alone.
        Files.write(recording.toPath(), new byte[] {1});

        // the session deleted and the setting changed back, then the backup restored
        SessionManager.deleteSession(SessionManager.getSessionById(session.getId()));
        // Moves the setting off Outdoor, so the final assertion proves the restore wrote it back.
        activity.findViewById(R.id.fragment_main_settings_indoor_btn).performClick();
        restoreFirstBackup(activity);
        click(dialog(activity, RestoreCompleteDialogFragment.class), R.id.dialog_info_ok_btn);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarterActivity.class.getName(), next.getComponent().getClassName());
        // The restore ends by finishing the settings screen and starting the launcher activity.
        assertTrue(activity.isFinishing());
        // With no credentials and at most three screens, ending on home shows the restored login
        // needs no typing.
        List<Activity> screens = StartApp.run(null, 3);
        assertTrue(screens.get(screens.size() - 1) instanceof HomeActivity);
        assertFalse(SessionManager.getSessionById(session.getId()).isRemoved());
        assertEquals(DetectionMode.Outdoor, RadarSettings.getDetectionMode());
        assertTrue(AccountSettings.getIsLogged());
        assertTrue(recording.exists());
    }
}
