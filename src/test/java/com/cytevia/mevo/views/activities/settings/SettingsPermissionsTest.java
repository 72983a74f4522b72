/*
 * Checks the backup path through a storage permission request. Pressing the backup row records a
 * request for WRITE_EXTERNAL_STORAGE, and no backup prompt exists yet. Passing a granted result
 * back through the activity's onRequestPermissionsResult, with the same request code, leads to the
 * BackupPromptSureDialogFragment being shown and the screen orientation being locked.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.dialogs.backup.BackupPromptSureDialogFragment;
import com.cytevia.mevo.views.widgets.RowButtonView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

/** The storage permission asked for a backup: the granted result reaches the settings fragment's dispatcher, which goes on to the backup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsPermissionsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void grantedStoragePermissionGoesOnToTheBackup() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.<RowButtonView>findViewById(R.id.fragment_main_settings_backup_button_row).getButton().performClick();
        ShadowLooper.idleMainLooper();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first permission in the recorded request must be the storage write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The prompt is looked up in the framework fragment manager, not the support one, and must
        // be absent before the grant.
        assertNull(activity.getFragmentManager().findFragmentByTag(BackupPromptSureDialogFragment.class.getSimpleName()));

        // The result is returned with the recorded request code and permissions, so the request is
        // matched to the backup path.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(BackupPromptSureDialogFragment.class.getSimpleName()));
        // The orientation is locked once the backup goes ahead.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
    }
}
