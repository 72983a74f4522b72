package com.galrinix.libfocusband.api;

import java.util.List;

/**
 * Interface fields are implicitly public, static and final. The four-digit codes name message
 * types. The small codes are values carried inside a message.
 */
public interface galrinixListener {
    /*
     Metadata for each of the frequency bands
     */
    final static int FREQUENCYBANDNAMES = 2200;
    /*
      Loading state of the library profile
     */
    final static int LOADEDPROFILE = 2100;
    /*
     * State of the bluetooth hardware has changed
     */
    final static int BLUETOOTHUPDATE = 1000;

    /*
     * Status of each frequency band
     */
    final static int FREQUENCYBANDSTATE = 7300;

    /*
     * Level of each frequency band
     */
    final static  int FREQUENCYBANDLEVEL = 7400;

    /*
     * Serial frequency band values
     */
    final static int SERIALFREQUENCYBANDS = 7000;
    /*
     * Battery level and battery alerts
     */
    final static  int BATTERYLEVEL = 8000;
    final static  int BATTERYALERT = 8010;
    /**
     * These small values overlap other groups, e.g. 3 is also BATTERYUNKNOWN and
     * BLUETOOTHSTATENOTSUPPORTED, so read them only together with the message type that carried
     * them.
     */
    final static  int BATTERYLOW = 2;
    final static  int BATTERYSHUTDOWNPENDING = 3;
    final static  int BATTERYSHUTDOWNIMMEDIATE = 4;
    /*
     * Sensor off state
     */

    final static int SENSOROFF = 8200;



    /*
     * Signal level
     */

    final static int SIGNALLEVEL = 8100;

    /*
     * Contact of the sensor
     */

    final static int SENSORCONTACT = 8300;

    /*
     * Master gain
     */

    final static int MASTERGAIN = 8400;

    /*
     * Mean frequency
     */

    final static int MEANFREQUENCY = 8500;
    /*
    Peak frequency
     */

    final static int PEAKFREQUENCY = 8600;
    /*
    * Bluetooth signal strength
     */

    final static int RSSILEVEL = 8800;

    /*
     * Indicates the connection state of the hardware
     */
    final static int FOCUSBANDCONNECT = 1500;
    final static int FOCUSBANDCONNECTED = 1;
    final static int FOCUSBANDDISCONNECTED = 0;
    /*
     * Galrinix scores
     */
    final static int FOCUSBANDSCORES = 3000;

    /*
     * Version of the library
     */
    final static int LIBRARYVERSION = 9000 ;
    /*
     * Firmware version of hardware
     */
    final static int FIRMWAREVERSION = 9100;
    /*
     * Serial number of hardware
     */
    final static int SERIALNUMBER = 9400;
    /*
     * Hardware gain value
     */
    final static int FOCUSBANDGAIN = 9300;

    /*
     * Hardware error code
     */
    final static int FOCUSBANDERROR = 9500;
    /*
     * Software version of hardware
     */
    final static int FOCUSBANDUPDATE = 9200;

/*
    * Battery state values
     */
    final static int BATTERYUNKNOWN=3;
    /**
     * BATTERYUNKNOWN is 3, so the known battery states occupy 0 to 2.
     */
    final static int BATTERYDISCHARGING=0;
    final static int BATTERYCHARGING=1;
    final static  int BATTERYDISCHARGED=2;

    enum sampleSource {sampleFromGalriNix,sampleFromSimulator};
    final static  int SAMPLE_SERIALFREQENCYBANDS=16;
    final static  int SAMPLE_FREQUENCYBANDSTATE=2;
    final static  int SAMPLE_FREQUENCYBANDLEVEL=4;
    /**
     * The codes are not in any ordered scale, e.g. unknown is 4 and not supported is 3, so compare
     * them by name rather than with < or >.
     */
    final static int BLUETOOTHSTATEENABLED = 1;
    final static int BLUETOOTHSTATENOTENABLED = 0;
    final static int BLUETOOTHSTATENOTAUTHERISED = 2;
    final static int BLUETOOTHSTATEUNKNOWN=4;
    final static  int BLUETOOTHSTATENOTSUPPORTED = 3;
    /**
     * The list is a raw type. What its elements hold depends on messageType.
     */
    void didReceiveGalriNixData( int messageType, List data );


}
