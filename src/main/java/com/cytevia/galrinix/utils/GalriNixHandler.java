/*
 * Turns the band library's callbacks into state on one wrapped GalriNix by switching on the
 * message type and reading typed values by position from the data list. Connection replies chain
 * into each other: an enabled Bluetooth state starts fbConnect, a connected reply loads the
 * profile and asks for the gain, and the loaded-profile reply asks for firmware and library
 * versions, each answer coming back here as its own message. Sample messages build a
 * GalriNixSample, add it to the live data and notify listeners in live or review form. Contact,
 * battery and connectivity messages each write their own fields on the connection or battery
 * state.
 */
package com.cytevia.galrinix.utils;

import android.Manifest;
import android.util.Log;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.enums.BatteryAlertEnum;
import com.cytevia.galrinix.enums.BatteryStateEnum;
import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.enums.GalriNixConnectivityStateEnum;
import com.cytevia.galrinix.model.GalriNixSample;
import com.galrinix.libfocusband.api.galrinixListener;

import java.util.List;

/**
 * Receives library callbacks and turns each event code into state on the wrapped GalriNix; codes
 * not listed in the switch are ignored. Constructing it registers this handler as the listener of
 * the band's instance.
 */
public class GalriNixHandler implements galrinixListener {
    /**
     * Log tag used by log() for every debug line this handler writes.
     */
    private final String TAG = "GalriNixHandler";
    /**
     * Profile name passed to fbLoadProfile each time the band reports it is connected.
     */
    private final String PROFILE = "Golf";

    /**
     * False at construction and set true by every FREQUENCYBANDSTATE event; only the setter clears
     * it, so a caller can reset it and later poll whether any sample arrived since.
     */
    private boolean didReceiveSamples;
    private GalriNix galriNix;

    /**
     * The listener is registered only after galriNix is assigned, so a callback delivered right
     * after registration already finds the field set.
     */
    public GalriNixHandler(GalriNix galriNix) {
        this.galriNix = galriNix;
        didReceiveSamples = false;
        galriNix.getGalriNixInstance().setListener(this);
    }

    public boolean didReceiveSamples() {
        return didReceiveSamples;
    }

    public void setDidReceiveSamples(boolean didReceiveSamples) {
        this.didReceiveSamples = didReceiveSamples;
    }

    private void log(String s) {
        Log.d(TAG, s);
    }

    // Handle Focus Band Events
    @Override
    public void didReceiveGalriNixData(int messageType, List data) {
        // Each case casts entries of the raw list by index, so a payload with fewer entries or
        // other types than a case expects throws out of this callback.
        switch (messageType) {
            case LIBRARYVERSION:
                log("SDK=" + data.get(0));
                // Stores the string from the fbGetLibraryVersion request made in the LOADEDPROFILE
                // case.
                galriNix.getConfiguration().setSDKVersion((String) data.get(0));
                break;
            case FIRMWAREVERSION:
                log("Firmware=" + data.get(0));
                galriNix.getConfiguration().setFWVersion((String) data.get(0));
                break;
            case FREQUENCYBANDSTATE:
                didReceiveSamples = true;
                // Contact correctness is taken from the connection state as it stands now, which
                // the SENSORCONTACT case updates.
                GalriNixSample newSample = new GalriNixSample(data, galriNix.getConnectionState().isContactCorrect());
                // A listener event fires only when insertSample returns true. LIVE mode fires the
                // plain change event and any other mode fires the review one, both with the same
                // live data object.
                if(galriNix.getGalriNixDataLive().insertSample(newSample)) {
                    if(galriNix.getConfiguration().getMode() == FocusBanModeEnum.LIVE)
                        galriNix.fireGalriNixDataDidChange(galriNix.getGalriNixDataLive());
                    else {
                        galriNix.fireGalriNixDataDidChangeForReview(galriNix.getGalriNixDataLive());
                    }
                }
                break;
            case MASTERGAIN:
                // Answer to the fbGetMasterGain request sent on connect; the value is passed to
                // setGain with false as its second argument.
                int masterGain = ((Integer) data.get(0)).intValue();
                galriNix.getConfiguration().setGain(masterGain, false);
                log("Gain set to " + masterGain);
                break;
            case FOCUSBANDERROR:
                // Only the connectivity value changes here; the connection state keeps whatever it
                // held.
                galriNix.getConnectionState().setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum.HEADSET_ERROR_POWER_ON_AND_OFF);
                break;
            case SENSORCONTACT:
                // 4.4647064 Not Powered on
                float signal = Math.min(((Float) data.get(0)).floatValue(), ((Float) data.get(1)).floatValue());

                // The raw value is stored before it is classified, so the contact factor is kept
                // even when it falls in the STANDBY branch.
                galriNix.getConnectionState().setContactFactor(signal);
                // Example: readings 0.7 and 3.2 give 0.7, which is WORKING_CORRECTLY. Readings 2.5
                // and 5.0 give 2.5, which is POOR_EEG_SIGNAL. Two readings of 6.0 give STANDBY. A
                // NaN reading makes Math.min return NaN, which fails every comparison and also
                // ends in STANDBY.
                if(signal<1){
                    galriNix.getConnectionState().setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum.WORKING_CORRECTLY);
                } else if(signal<4){
                    galriNix.getConnectionState().setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum.POOR_EEG_SIGNAL);
                } else if(Float.compare(signal, 4.4647064f)==0){
                    galriNix.getConnectionState().setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum.HEADSET_IS_NOT_POWERED_ON);
                }else {
                    galriNix.getConnectionState().setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum.STANDBY);
                }
                break;
            case BLUETOOTHUPDATE:
                // Values 0 and 2 also request fine location, which galrinix checks, with request
                // code 150, but only when a permission listener is set. Values other than 0 to 4
                // change nothing.
                int error = ((Integer) data.get(0)).intValue();
                switch (error) {
                    case BLUETOOTHSTATENOTENABLED:
                    case BLUETOOTHSTATENOTAUTHERISED:
                        // These two codes share the error state with the unsupported and unknown
                        // codes below, and are the only ones that may ask for a permission.
                        galriNix.getConnectionState().setConnectionState(ConnectionStateEnum.BLUETOOTH_ERROR);
                        if (galriNix.getPermissionListener() != null) {
                            galriNix.getPermissionListener()
                                    .askForPermissions(GalriNix.PERMISSION_REQUEST,
                                            new String[]{
                                                    Manifest.permission.ACCESS_FINE_LOCATION
                                            });
                        }
                        break;
                    case BLUETOOTHSTATENOTSUPPORTED:
                    case BLUETOOTHSTATEUNKNOWN:
                        galriNix.getConnectionState().setConnectionState(ConnectionStateEnum.BLUETOOTH_ERROR);
                        break;

                    case BLUETOOTHSTATEENABLED:
                        // CONNECTING is set before fbConnect so that the state already shows a
                        // connection attempt when the FOCUSBANDCONNECT reply arrives.
                        galriNix.getConnectionState().setConnectionState(ConnectionStateEnum.CONNECTING);
                        galriNix.getGalriNixInstance().fbConnect();
                        break;
                }
                break;
            case BATTERYLEVEL:
                // The first entry is the battery state code. For the three known levels, index 1
                // is read as a Float voltage and the optional index 2 percentage is taken as
                // either Float or Integer. A percentage of any other type is skipped, leaving the
                // old value in place.
                int batteryState = (int) data.get(0);
                switch (batteryState) {
                    case BATTERYCHARGING:
                        galriNix.getBatteryState().setBatteryVoltage((Float) data.get(1));
                        if (data.size() > 2) {
                            if (data.get(2) instanceof Float) {
                                galriNix.getBatteryState().setBatteryPercentage((Float) data.get(2));
                            } else if (data.get(2) instanceof Integer) {
                                galriNix.getBatteryState().setBatteryPercentage((Integer) data.get(2));
                            }
                        }
                        // Voltage and percentage are written before the state enum, so anything
                        // reacting to the state change already sees the new readings.
                        galriNix.getBatteryState().setBatteryState(BatteryStateEnum.BATTERY_CHARGING);
                        break;
                    case BATTERYDISCHARGED:
                        galriNix.getBatteryState().setBatteryVoltage((Float) data.get(1));
                        if (data.size() > 2) {
                            if (data.get(2) instanceof Float) {
                                galriNix.getBatteryState().setBatteryPercentage((Float) data.get(2));
                            } else if (data.get(2) instanceof Integer) {
                                galriNix.getBatteryState().setBatteryPercentage((Integer) data.get(2));
                            }
                        }
                        galriNix.getBatteryState().setBatteryState(BatteryStateEnum.BATTERY_DISCHARGED);
                        break;
                    case BATTERYDISCHARGING:
                        galriNix.getBatteryState().setBatteryVoltage((Float) data.get(1));
                        if (data.size() > 2) {
                            if (data.get(2) instanceof Float) {
                                galriNix.getBatteryState().setBatteryPercentage((Float) data.get(2));
                            } else if (data.get(2) instanceof Integer) {
                                galriNix.getBatteryState().setBatteryPercentage((Integer) data.get(2));
                            }
                        }
                        galriNix.getBatteryState().setBatteryState(BatteryStateEnum.BATTERY_DISCHARGING);
                        break;
                    case BATTERYUNKNOWN:
                        // Only the state changes, so the last voltage and percentage are kept.
                        galriNix.getBatteryState().setBatteryState(BatteryStateEnum.BATTERY_UNKNOWN_STATE);
                        break;
                }
                break;
            case BATTERYALERT:
                // An alert code outside these three cases is ignored and leaves the previous alert
                // in place.
                int alert = (int) data.get(0);
                switch (alert) {
                    case BATTERYLOW:
                        log("Low Battery");
                        galriNix.getBatteryState().setBatteryAlert(BatteryAlertEnum.BATTERY_LOW);
                        break;
                    case BATTERYSHUTDOWNPENDING:
                        log("Low Battery Shutdown In 5 Minutes");
                        galriNix.getBatteryState().setBatteryAlert(BatteryAlertEnum.BATTERY_SHUTDOWN_PENDING);
                        break;
                    case BATTERYSHUTDOWNIMMEDIATE:
                        log("Low Battery Shutdown Immediate");
                        galriNix.getBatteryState().setBatteryAlert(BatteryAlertEnum.BATTERY_SHUTDOWN_IMMEDIATE);
                        break;
                }
                break;
            case FOCUSBANDCONNECT:
                int connectionState = (int) data.get(0);
                switch (connectionState) {
                    case FOCUSBANDCONNECTED:
                        log("GalriNix Connected");

                        // Setting predefined profile
                        galriNix.getGalriNixInstance().fbLoadProfile(PROFILE);

                        galriNix.getGalriNixInstance().fbGetMasterGain();
                        // CONNECTED is set only after both requests are sent.
                        galriNix.getConnectionState().setConnectionState(ConnectionStateEnum.CONNECTED);

                        break;
                    case FOCUSBANDDISCONNECTED:
                        log("GalriNix Disconnected");
                        // A disconnect also forces connectivity to BLUETOOTH_IS_OFF, replacing any
                        // contact rating left from SENSORCONTACT. stopSampling is called only when
                        // sampling was active.
                        galriNix.getConnectionState().setConnectionState(ConnectionStateEnum.DISCONNECTED);
                        galriNix.getConnectionState().setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum.BLUETOOTH_IS_OFF);
                        if (galriNix.getConnectionState().isSampling()) {
                            galriNix.stopSampling();
                        }
                        break;
                }
                break;
            case LOADEDPROFILE:
                // Requests both versions. The LIBRARYVERSION and FIRMWAREVERSION cases store
                // whatever strings the library delivers.
                galriNix.getGalriNixInstance().fbGetFirmwareVersion();
                galriNix.getGalriNixInstance().fbGetLibraryVersion();
                break;
        }
    }
}
