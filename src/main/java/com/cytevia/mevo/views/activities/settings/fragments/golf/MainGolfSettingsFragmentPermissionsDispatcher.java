/*
 * Runs MainGolfSettingsFragment's backup or restore only once external-storage write permission is
 * held. Otherwise it asks the fragment to request the permission, and it resumes the action when
 * the fragment forwards the result. Each action has its own request code, so the result handler
 * knows which one to run, and a denied request runs nothing.
 */
package com.cytevia.mevo.views.activities.settings.fragments.golf;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class MainGolfSettingsFragmentPermissionsDispatcher {
  private static final int REQUEST_MAKEBACKUP = 4;

  private static final int REQUEST_MAKERESTORE = 5;

  private static final String[] PERMISSION_MAKEBACKUP = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_MAKERESTORE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainGolfSettingsFragmentPermissionsDispatcher() {
  }

  static void makeRestoreWithPermissionCheck(@NonNull MainGolfSettingsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_MAKERESTORE)) {
      target.makeRestore();
    } else {
      target.requestPermissions(PERMISSION_MAKERESTORE, REQUEST_MAKERESTORE);
    }
  }

  static void makeBackupWithPermissionCheck(@NonNull MainGolfSettingsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_MAKEBACKUP)) {
      target.makeBackup();
    } else {
      target.requestPermissions(PERMISSION_MAKEBACKUP, REQUEST_MAKEBACKUP);
    }
  }

  /**
   * The fragment must forward its own permission result here. An unknown requestCode is ignored,
   * and verifyPermissions must accept grantResults before the matching action runs.
   */
  static void onRequestPermissionsResult(@NonNull MainGolfSettingsFragment target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MAKEBACKUP:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.makeBackup();
      }
      break;
      case REQUEST_MAKERESTORE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.makeRestore();
      }
      break;
      default:
      break;
    }
  }
}
