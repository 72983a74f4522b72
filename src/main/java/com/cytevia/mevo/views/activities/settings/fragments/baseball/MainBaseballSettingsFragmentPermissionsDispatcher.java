/*
 * Runs the fragment's makeBackup or makeRestore only when it holds the storage-write permission.
 * Each ...WithPermissionCheck method calls the action at once if granted, or else asks for
 * permission with its own request code. onRequestPermissionsResult uses that code to decide which
 * action to run once permission is granted. If permission is denied, nothing runs.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class MainBaseballSettingsFragmentPermissionsDispatcher {

	/**
	 * The two request codes must differ, because onRequestPermissionsResult uses them to tell
	 * backup from restore even though both ask for the same permission.
	 */
	private static final int REQUEST_MAKEBACKUP = 2;

	private static final int REQUEST_MAKERESTORE = 3;

	private static final String[] PERMISSION_MAKEBACKUP =
			new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

	private static final String[] PERMISSION_MAKERESTORE =
			new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

	private MainBaseballSettingsFragmentPermissionsDispatcher() {
	}

	static void makeRestoreWithPermissionCheck(@NonNull MainBaseballSettingsFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_MAKERESTORE)) {
			target.makeRestore();
		} else {
			target.requestPermissions(PERMISSION_MAKERESTORE, REQUEST_MAKERESTORE);
		}
	}

	static void makeBackupWithPermissionCheck(@NonNull MainBaseballSettingsFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_MAKEBACKUP)) {
			target.makeBackup();
		} else {
			target.requestPermissions(PERMISSION_MAKEBACKUP, REQUEST_MAKEBACKUP);
		}
	}

	/**
	 * Any request code other than 2 or 3 is ignored, so results for other requests in the fragment
	 * pass through unchanged.
	 */
	static void onRequestPermissionsResult(@NonNull MainBaseballSettingsFragment target,
			int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_MAKEBACKUP:
				// The action runs only when verifyPermissions reports the returned grant results
				// as granted.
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
