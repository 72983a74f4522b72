/*
 * Checks whether permissions are granted, with a preset pair of external storage read and write
 * permissions.
 */
package com.cytevia.mevo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static String[] getStoragePermissions() {
        return new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasStoragePermissions(Context context) {
        return hasPermissions(context, getStoragePermissions());
    }

    public static boolean hasPermission(Context context, String permission) {
        // Counts a permission held either by the app itself or by the process calling into it.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Starts true, so an empty list returns true, and any one denied permission makes the
        // result false.
        boolean result = true;
        for(String permission : permissions) {
            if(!hasPermission(context, permission))
                result = false;
        }
        return result;
    }
}
