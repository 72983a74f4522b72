/*
 * Base class for backup and restore tests run through SettingsActivity. A storage server is
 * started once per test class in a folder of the inherited `data`, and stopped after the class.
 * The helpers open the settings screen, click rows and dialog buttons and then run the main
 * looper, and wait for each dialog fragment by its tag. restoreFirstBackup chains them through the
 * three restore dialogs in the order the screen shows them, and errorMessage reads the text of the
 * error dialog.
 */
package com.cytevia.mevo.backup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.start.S3Storage;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.dialogs.backup.RestorePromptSureDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestoreSelectBackupDialogFragment;
import com.cytevia.mevo.views.dialogs.backup.RestoreSelectElementsDialogFragment;
import com.cytevia.mevo.views.widgets.RowButtonView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Backup and restore as the golf settings screen runs them, against the cloud storage (s3proxy)
 * and the SOAP stand-in, each dialog answered as a user would.
 */
public abstract class BackupFixture extends HomeFixture {
    /**
     * Static, so every test of a subclass shares the one storage started in storage().
     */
    private static S3Storage storage;

    @BeforeClass
    public static void storage() throws Exception {
        storage = S3Storage.start(data.newFolder("s3"));
    }

    @AfterClass
    public static void stopStorage() {
        storage.stop();
    }

    static SettingsActivity settings() {
        // The permission is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits (running the main looper) for the dialog of the given fragment class to show. */
    static Dialog dialog(Activity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Relies on each dialog fragment being added with its class's simple name as its tag.
            DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
            // The fragment may exist before its dialog is created or shown, so each of these
            // conditions is checked.
            if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing())
                return fragment.getDialog();
            Thread.sleep(100);
        }
        // Reached after 600 rounds of 100 ms, about 60 s, without the dialog showing.
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Running the looper after the click lets the click's posted work run, including showing
        // the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(Activity activity, int id) {
        // The click goes to the row's inner button, not to the row view itself.
        activity.<RowButtonView>findViewById(id).getButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Restore from the prompt to the chosen backup's download: the first backup, all modules. */
    static void restoreFirstBackup(SettingsActivity activity) throws InterruptedException {
        clickRow(activity, R.id.fragment_main_settings_restore_backup_button_row);
        // Each step waits for its dialog before clicking its positive button, so the confirm
        // prompt, backup choice and module choice are answered in that order.
        click(dialog(activity, RestorePromptSureDialogFragment.class), R.id.dialog_decision_positive_btn);
        click(dialog(activity, RestoreSelectBackupDialogFragment.class), R.id.dialog_backup_positive_btn);
        click(dialog(activity, RestoreSelectElementsDialogFragment.class), R.id.dialog_decision_buttons_positive_btn);
    }

    static String errorMessage(Activity activity) throws InterruptedException {
        return ((TextView) dialog(activity, ErrorDialog.class).findViewById(R.id.dialog_info_message_tv)).getText().toString();
    }
}
