/*
 * Runs RecorderActivity.insertCameraFragment only once camera, external-storage write and
 * coarse-location permissions are all held. If any is missing, it stores the call's arguments in a
 * pending request, then either lets the activity show a rationale or asks the system directly.
 * onRequestPermissionsResult later grants or denies that pending request, so the activity must
 * forward its permission results here for the deferred call to run.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class RecorderActivityPermissionsDispatcher {
  /**
   * Marks results belonging to this flow, and onRequestPermissionsResult ignores every other
   * request code.
   */
  private static final int REQUEST_INSERTCAMERAFRAGMENT = 6;

  private static final String[] PERMISSION_INSERTCAMERAFRAGMENT = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Only one request is held at a time; each new missing-permission check overwrites it, and any
   * result for this code clears it.
   */
  private static GrantableRequest PENDING_INSERTCAMERAFRAGMENT;

  private RecorderActivityPermissionsDispatcher() {
  }

  static void insertCameraFragmentWithPermissionCheck(@NonNull RecorderActivity target,
      String loc, boolean ask) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INSERTCAMERAFRAGMENT)) {
      target.insertCameraFragment(loc, ask);
    } else {
      PENDING_INSERTCAMERAFRAGMENT = new RecorderActivityInsertCameraFragmentPermissionRequest(target, loc, ask);
      // On the rationale path the activity receives the pending request and continues by calling
      // proceed or cancel on it.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INSERTCAMERAFRAGMENT)) {
        target.showRationaleForCamera(PENDING_INSERTCAMERAFRAGMENT);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INSERTCAMERAFRAGMENT, REQUEST_INSERTCAMERAFRAGMENT);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull RecorderActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INSERTCAMERAFRAGMENT:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // This covers a result arriving when no request is pending, in which case nothing runs.
        if (PENDING_INSERTCAMERAFRAGMENT != null) {
          PENDING_INSERTCAMERAFRAGMENT.grant();
        }
      } else {
        target.onDeniedForCamera();
        
      }
      // Cleared whether the permissions were granted or denied, so a later result cannot replay
      // the same call.
      PENDING_INSERTCAMERAFRAGMENT = null;
      break;
    }
  }

  private static final class RecorderActivityInsertCameraFragmentPermissionRequest implements GrantableRequest {
    /**
     * The weak reference lets the activity be collected while a request is outstanding, and each
     * action then quietly does nothing.
     */
    private final WeakReference<RecorderActivity> weakTarget;

    private final String loc;

    private final boolean ask;

    private RecorderActivityInsertCameraFragmentPermissionRequest(@NonNull RecorderActivity target, String loc,
        boolean ask) {
      this.weakTarget = new WeakReference<>(target);
      this.loc = loc;
      this.ask = ask;    }

    @Override
    public void proceed() {
      RecorderActivity target = weakTarget.get();
      if (target == null) return;
      // Issues the same system request, with the same code, after the user has seen the rationale.
      ActivityCompat.requestPermissions(target, PERMISSION_INSERTCAMERAFRAGMENT, REQUEST_INSERTCAMERAFRAGMENT);
    }

    @Override
    public void cancel() {
      RecorderActivity target = weakTarget.get();
      if (target == null) return;
      target.onDeniedForCamera();
    }

    @Override
    public void grant() {
      RecorderActivity target = weakTarget.get();
      if (target == null) return;
      // Replays the original call with the stored loc and ask values.
      target.insertCameraFragment(loc, ask);
    }
  }
}
