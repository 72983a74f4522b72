package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Home asks for the radar's permissions; a first grant reaches the dispatcher and the radar setup runs. */
public class RadarPermissionTest extends HomeFixture {
    @Test
    public void firstGrantRunsTheRadarSetup() throws Exception {
        HomeActivity home = home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // the radar setup's first step: Bluetooth switched on
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
