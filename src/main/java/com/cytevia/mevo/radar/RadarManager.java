package com.cytevia.mevo.radar;

import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.firmware.RadarFirmwareManager;
import com.cytevia.mevo.settings.RadarSettings;
import com.squareup.otto.Bus;

/**
 * Holds the radar instance and the {@link RadarController} used to send actions to it.
 */
public class RadarManager {

    private static MevoRadarNew radarInstance;
    private static RadarController controllerInstance;

    /**
     * If instance is null create one (and create {@link #radarInstance}
     *
     * @param forceNew dispose {@link #radarInstance} instance and create new one
     */
    public static void initialize(boolean forceNew) {
        // Creates the radar on the first call or when forced. A replaced instance is unregistered
        // from the bus first so it stops receiving events.
        if (radarInstance == null || forceNew) {
            Bus bus = MainBus.getBus();
            if (radarInstance != null) {
                bus.unregister(radarInstance);
            }
            // The detection mode setting is read only here, so a changed setting applies on the
            // next forced initialize.
            if (RadarSettings.getDetectionMode() == com.cytevia.mevo.settings.enums.DetectionMode.Indoor) {
                radarInstance = new MevoRadarNew(DetectionMode.Indoor);
            } else {
                radarInstance = new MevoRadarNew(DetectionMode.Outdoor);
            }

            bus.register(radarInstance);
        }
    }

    /**
     * @return instance to send actions
     */
    public static RadarController getInstance() {
        // Created and registered on the bus on first use; later calls return the same instance.
        if (controllerInstance == null) {
            controllerInstance = new RadarController();
            MainBus.getBus().register(controllerInstance);
        }
        return controllerInstance;
    }

    /**
     * Returns null until initialize has run.
     */
    public static RadarFirmwareManager getRadarFirmwareObject() {
        if (radarInstance != null) {
            return radarInstance.getRadarFirmware();
        } else {
            return null;
        }
    }
}
