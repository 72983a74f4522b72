/*
 * Fetches the device's last known location once, when constructed, and keeps it for later reads.
 * The constructor checks that both fine and coarse location permissions are granted, and only then
 * asks the fused location provider for the last location. The asynchronous completion stores a
 * non-null result in mLocation. getCurrentLocation just returns that field, so it is null until
 * the task has succeeded with a location.
 */
package com.cytevia.mevo.utils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Provides access to the last known device location.
 */
public class LocationManager {
    private static final String TAG = LocationManager.class.getSimpleName();
    public final static String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    public final static String COURSE_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private boolean mLocationPermissionGranted;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Context mContext;
    private Location mLocation;

    public LocationManager(Context context) {
        mContext = context;
        // Init geo location module
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // Permission is read once, here. A grant made after construction is not picked up, and
        // without both permissions no lookup starts and the location stays null.
        mLocationPermissionGranted = checkLocationPermission();
        if (mLocationPermissionGranted) {
            //noinspection MissingPermission
            mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    if (task.isSuccessful()) {
                        Location location = (Location) task.getResult();
                        // A successful task can still yield no location, in which case the field
                        // keeps its previous value.
                        if (null != location) {
                            mLocation = location;
                        }
                    } else {
                        LoggerFS.mainLogger().d(TAG, "onComplete: location Task is failed");
                    }
                }
            });
        }
    }

    private boolean checkLocationPermission() {
        return (ContextCompat.checkSelfPermission(mContext, FINE_LOCATION_PERMISSION) == PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(mContext, COURSE_LOCATION_PERMISSION) == PERMISSION_GRANTED);
    }

    public Location getCurrentLocation() {
        return mLocation;
    }
}
