/*
 * Routes the avatar tap through a runtime permission check for storage and camera.
 * showUserDecisionPopupWithPermissionCheck either opens the dialog directly or requests both
 * permissions under request code 8. onRequestPermissionsResult is forwarded from the fragment,
 * matches that code, and calls the popup, the never-ask-again message or the denied message.
 */
package com.cytevia.mevo.views.activities.home.fragments.golf;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class UserInformationFragmentPermissionsDispatcher {

    private UserInformationFragmentPermissionsDispatcher() {
    }

    private static final int REQUEST_SHOWUSERDECISIONPOPUP = 8;
    private static final String[] PERMISSION_SHOWUSERDECISIONPOPUP = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    static void showUserDecisionPopupWithPermissionCheck(@NonNull UserInformationFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHOWUSERDECISIONPOPUP)) {
            target.showUserDecisionPopup();
        } else {
            target.requestPermissions(PERMISSION_SHOWUSERDECISIONPOPUP, 8);
        }
    }

    static void onRequestPermissionsResult(@NonNull UserInformationFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                // Every requested permission must be granted; after a denial, a false rationale
                // check is treated as a permanent refusal.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showUserDecisionPopup();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWUSERDECISIONPOPUP)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
