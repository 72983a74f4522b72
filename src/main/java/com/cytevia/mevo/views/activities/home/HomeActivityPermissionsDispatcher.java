/*
 * Runs HomeActivity's radar action only after a fixed set of location and storage permissions is
 * granted. The check method calls the action at once when all of them are held. Otherwise it
 * either passes a request object to the activity's rationale method or asks the system directly.
 * When the system reports back, onRequestPermissionsResult runs the action only for this class's
 * request code and only if every result is granted. The rationale request object holds the
 * activity weakly, so calling proceed after the activity is gone does nothing.
 */
package com.cytevia.mevo.views.activities.home;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class HomeActivityPermissionsDispatcher {
    /**
     * Request code sent with both permission requests; onRequestPermissionsResult ignores any
     * other code.
     */
    private static final int REQUEST_DOTHERADARTHINGSWITHPERMISSIONS = 1;

    private static final String[] PERMISSION_DOTHERADARTHINGSWITHPERMISSIONS = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private HomeActivityPermissionsDispatcher() { }

    static void doTheRadarThingsWithPermissionsWithPermissionCheck(@NonNull HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTHERADARTHINGSWITHPERMISSIONS)) {
            target.doTheRadarThingsWithPermissions();
        } else {
            // When a rationale should be shown, the activity gets a request object and decides
            // through proceed() or cancel() whether the system prompt appears.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOTHERADARTHINGSWITHPERMISSIONS)) {
                target.showRationaleForLocation(new HomeActivityDoTheRadarThingsWithPermissionsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOTHERADARTHINGSWITHPERMISSIONS, REQUEST_DOTHERADARTHINGSWITHPERMISSIONS);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull HomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOTHERADARTHINGSWITHPERMISSIONS:
                // The action runs only when every entry in grantResults is granted; a denial just
                // skips it, with no other callback.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doTheRadarThingsWithPermissions();
                }
                break;
            default:
                break;
        }
    }

    private static final class HomeActivityDoTheRadarThingsWithPermissionsPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale prompt from holding the activity in memory.
         */
        private final WeakReference<HomeActivity> weakTarget;

        private HomeActivityDoTheRadarThingsWithPermissionsPermissionRequest(@NonNull HomeActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DOTHERADARTHINGSWITHPERMISSIONS, REQUEST_DOTHERADARTHINGSWITHPERMISSIONS);
        }

        /**
         * Cancelling does nothing, so the action is simply never run.
         */
        @Override
        public void cancel() {
        }
    }
}
