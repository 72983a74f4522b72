package com.cytevia.galrinix.interfaces;

import com.cytevia.galrinix.model.GalriNixBatteryState;

public interface GalriNixBatteryStateListener {

    /**
     * The shown firing code passes the same GalriNixBatteryState instance on every change.
     */
    void onGalriNixBatteryStateDidChange(GalriNixBatteryState batteryState);


}
