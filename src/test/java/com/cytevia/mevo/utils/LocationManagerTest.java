/*
 * Checks the app's LocationManager wrapper against Robolectric's shadow of the platform location
 * service. With both location permissions granted it reports the simulated fix, and without them
 * it reports null. Each test plants a fix first, then builds the wrapper and drains the main
 * looper before reading.
 */
package com.cytevia.mevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session location that RecordDataSaver stores: the device's last known location, with the location permissions. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Feeds one GPS fix, stamped with the current time, to the shadow of the platform service.
     */
    private void lastKnownLocation(double latitude, double longitude) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The app's own class has the same simple name, so the platform type is written out in
        // full.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void givesTheLastKnownLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lastKnownLocation(46.05, 14.51);

        LocationManager manager = new LocationManager(app);
        // Drains the main looper so any work queued during construction has run before the
        // location is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The 1e-9 tolerance means the planted degrees, 46.05 and 14.51, must come back unchanged.
        assertEquals(46.05, manager.getCurrentLocation().getLatitude(), 1e-9);
        assertEquals(14.51, manager.getCurrentLocation().getLongitude(), 1e-9);
    }

    @Test
    public void givesNoLocationWithoutThePermissions() {
        // Plants the same fix but grants no permissions, so the missing grants are the only
        // difference from the case above.
        lastKnownLocation(46.05, 14.51);

        LocationManager manager = new LocationManager(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(manager.getCurrentLocation());
    }
}
