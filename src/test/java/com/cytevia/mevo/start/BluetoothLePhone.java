package com.cytevia.mevo.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.cytevia.mevo.App;

/**
 * App on a phone with Bluetooth LE, which Robolectric's phone lacks: the headband's GalriNix, made
 * in App.onCreate, opens the band (or its simulator) only there.
 */
public class BluetoothLePhone extends App {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        super.onCreate();
    }
}
