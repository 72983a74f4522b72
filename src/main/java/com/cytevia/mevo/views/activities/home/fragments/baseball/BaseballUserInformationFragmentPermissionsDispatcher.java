/*
 * Guards the avatar dialog behind READ_EXTERNAL_STORAGE and CAMERA. It shows the dialog directly
 * when both are held, or requests them and later routes the result to one of the fragment's three
 * annotated methods.
 */
package com.cytevia.mevo.views.activities.home.fragments.baseball;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class BaseballUserInformationFragmentPermissionsDispatcher {
    /**
     * Request code 0 marks this request. Results that arrive with any other code are ignored.
     */
    private static final int REQUEST_SHOWUSERDECISIONPOPUP = 0;

    private static final String[] PERMISSION_SHOWUSERDECISIONPOPUP = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private BaseballUserInformationFragmentPermissionsDispatcher() {
    }

    static void showUserDecisionPopupWithPermissionCheck(@NonNull BaseballUserInformationFragment target) {
        // When both permissions are already held, no request is made. Otherwise the answer comes
        // back through the fragment's onRequestPermissionsResult.
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHOWUSERDECISIONPOPUP)) {
            target.showUserDecisionPopup();
        } else {
            target.requestPermissions(PERMISSION_SHOWUSERDECISIONPOPUP, REQUEST_SHOWUSERDECISIONPOPUP);
        }
    }

    static void onRequestPermissionsResult(@NonNull BaseballUserInformationFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWUSERDECISIONPOPUP:
                // This counts as success only if every grant result reports granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showUserDecisionPopup();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWUSERDECISIONPOPUP)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
