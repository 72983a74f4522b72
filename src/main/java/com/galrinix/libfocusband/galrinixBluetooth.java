/*
 * Manages one Bluetooth LE headband for the app. It scans for advertisers named DEVICE_NAME,
 * connects to the address saved as the favourite, turns on notifications for the data and info
 * characteristics, decodes their packets and passes results to one galrinixListener through
 * didReceiveGalriNixData. The process-wide instance from getInstance is meant to be driven as
 * setListener, startBluetooth, galrinixConnect, then galrinixDisConnect or closeBluetooth. Scan
 * callbacks, GATT callbacks, a main-looper Handler and the shake detector all share the device
 * lists, the favourite address, the connected GATT and the battery fields. A disconnect the user
 * did not ask for restarts scanning, and descriptor writes and outgoing commands each go through
 * their own queue.
 */
package com.galrinix.libfocusband;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.galrinix.libfocusband.api.galrinixListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

/**
 * All connection state lives in instance fields of the singleton, so every caller of getInstance
 * sees the same scan, GATT and battery state.
 */
public class galrinixBluetooth {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static galrinixBluetooth objBluetooth = null;
    private static final String TAG = galrinixBluetooth.class.getSimpleName();

    /**
     * Every report goes through this field and is called without a null check, so setListener must
     * run before startBluetooth or galrinixConnect.
     */
    private galrinixListener mfocusbandListener;

    //Bluetooth
    public boolean showPairAlert = true;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * GATT handle returned by connectGatt, and null while no connection is held. pairDevice
     * connects only when it is null, and the disconnect callback clears it when it matches the
     * closing GATT.
     */
    public  BluetoothGatt mConnectedGatt;
    /**
     * The GATT in which the device's service was found. writeCharacteristicFromQueue writes
     * commands only once this is set.
     */
    private BluetoothGatt mGattService;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private BluetoothLeScanner mLEScanner;
    /**
     * Maps each device address to the RSSI of its latest scan result. updateFavourite chooses its
     * new favourite from these entries.
     */
    private Map discoveredDevices = new HashMap();
    /**
     * Keyed by the device's hashCode, so repeat results for the same device overwrite one slot
     * instead of adding entries.
     */
    private SparseArray<BluetoothDevice> mDevices;
    private boolean scanningForDevices = false;
    private boolean deviceFound = false;
    /**
     * Counts every scan callback, whatever the device name, and wraps back to zero at five.
     */
    private int bleScanCount;
    /**
     * Address read from the "FavouriteGalriNix" preference. A scan result with this address
     * triggers the connection.
     */
    private String myFavourite;
    /**
     * While true, sendBatteryState keeps rescheduling itself every five seconds. A disconnect or a
     * new service discovery sets it false, which stops the loop at its next run.
     */
    private boolean canSendBatteryState = false;
    private static final String DEVICE_NAME = "GalriNix";
    /**
     * galrinixDisConnect sets 1 so the disconnect callback does not rescan. Finding the command
     * characteristic resets it to 0.
     */
    private int disconnectMethod = 0;  //0 are devices and 1 are users;

    private Intent intentPairAlert;

    /**
     * Client characteristic configuration descriptor. Writing its value turns notifications or
     * indications on for a characteristic.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"); 

    /**
     * The device's primary service and its three characteristics. They share one base UUID and
     * differ only in the last digit of the first group.
     */
    private static final UUID GALRINIX_SERVICE_UUID = UUID.fromString("C4857200-7256-4164-A43B-3855F47FED34");
    private static final UUID DATA_CHARACTERISTIC_UUID = UUID.fromString("C4857201-7256-4164-A43B-3855F47FED34");
    private static final UUID COMMAND_CHARACTERISTICS_UUID = UUID.fromString("C4857202-7256-4164-A43B-3855F47FED34");
    private static final UUID INFO_CHARACTERISTICS_UUID = UUID.fromString("C4857203-7256-4164-A43B-3855F47FED34");

    /**
     * Lookup table used by bytesToHex to turn each nibble into an uppercase hex digit.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Built from the favourite address when the link comes up, and blanked again by
     * startBluetooth.
     */
    public String galrinixSerialNumber;
    /**
     * Doubles as a registration flag: non-null only while mReceiver is registered.
     */
    private IntentFilter filter = null;

    /**
     * Replaces any earlier listener, and later reports go only to the new one.
     */
    public void setListener(galrinixListener callback) {
        mfocusbandListener = callback;
    }

    /**
     * Private so that instances come only from getInstance. It keeps the given context for later
     * receiver registration, activity launches and main-looper handlers.
     */
    private galrinixBluetooth(Context context)
    {
        mContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        handler = new Handler(Looper.getMainLooper());
        // Delay in milliseconds between the start of a scan and the pair alert, if the favourite
        // has not been found by then.
        timeToAlert = 5000;
        isConnected = false;
        isOpen = false;

        // SoundPool.Builder with AudioAttributes exists only from API 21, so older systems use the
        // legacy constructor with the music stream.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            fbSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttrib)
                    .setMaxStreams(6)
                    .build();
        } else {
            fbSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }

        // The IDs returned here are what play() takes later for the connect and no-device sounds.
        soundSuccessID = fbSoundPool.load(context, R.raw.success, 1);
        soundFailID = fbSoundPool.load(context, R.raw.fail, 1);

        // ShakeDetector initialization
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The detector is registered with the sensor manager only while a scan runs, so shakes
        // count only during pairing.
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public void onShake(int count) {
                // Shaking picks a favourite from the devices seen, or plays the fail sound if none
                if (mDevices.size() > 0) {
                    updateFavourite();
                } else {
                    if (showPairAlert) {
                        fbSoundPool.play(soundFailID, 1, 1, 1, 0, 1f);
                    }

                }
            }
        });
    }

    /**
     * Only the first call's context is kept, and later calls return the same object whatever
     * context they pass.
     */
    public static galrinixBluetooth getInstance(Context context) {
        if (objBluetooth == null) {
            objBluetooth = new galrinixBluetooth(context);
        }

        return objBluetooth;
    }

    /// <summary>
    /// Focus band pair alert change button colour
    /// </summary>
    public void pairAlertButtonColor() {
        // Updates the button only while the alert activity says it is active. The button is green
        // and enabled once at least one named device has been seen since the last list reset, and
        // grey and disabled otherwise.
        if (galrinixPairAlert.active) {
            if (mDevices.size() > 0) {
                galrinixPairAlert.btnPair.setTextColor(Color.parseColor("green"));
                galrinixPairAlert.btnPair.setEnabled(true);
            } else {
                galrinixPairAlert.btnPair.setTextColor(Color.parseColor("grey"));
                galrinixPairAlert.btnPair.setEnabled(false);
            }
        }
    }

    /// <summary>
    /// Focus band pair alert finish
    /// </summary>
    public void pairAlertFinish(final Context context) {

        // Scan and GATT callbacks may run off the main thread, so finish() is posted to the main
        // looper. A null context skips the close.
        if (context != null) {
            // use Handler with looper based on application's Main Thread (UI)
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (galrinixPairAlert.active) {
                        galrinixPairAlert.pairAlert.finish();
                    }
                }
            });
        }
    }

    /// <summary>
    /// Focus band show pair alert
    /// </summary>
    public void pairAlertShow(final Context context) {
        // When showPairAlert is false, neither the alert nor the fail sound appears.
        if (showPairAlert) {
            if (context != null) {
                // use Handler with looper based on application's Main Thread (UI)
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        intentPairAlert = null;
                        intentPairAlert = new Intent(context, galrinixPairAlert.class);
                        // NEW_TASK lets a non-Activity context start the activity, and NO_HISTORY
                        // keeps the alert out of the back stack after it closes.
                        intentPairAlert.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intentPairAlert);
                    }
                });
            }
        }
    }

    /**
     * Relays adapter power changes to the listener as BLUETOOTHUPDATE and keeps isOpen in step
     * with them.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                List objReturnData = new ArrayList();

                // Only STATE_OFF and STATE_ON are reported. The turning-on and turning-off states
                // fall through unhandled.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        isOpen = false;
                        // Bluetooth off
                        objReturnData.add(galrinixListener.BLUETOOTHSTATENOTENABLED);
                        mfocusbandListener.didReceiveGalriNixData(galrinixListener.BLUETOOTHUPDATE, objReturnData);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        // Bluetooth on
                        isOpen = true;
                        objReturnData.add(galrinixListener.BLUETOOTHSTATEENABLED);
                        mfocusbandListener.didReceiveGalriNixData(galrinixListener.BLUETOOTHUPDATE, objReturnData);

                        break;
                }

            }

        }
    };

    /**
     * Posted by galrinixConnect with timeToAlert as the delay. The scan callback removes it once
     * the favourite is found, so the alert appears only if pairing has not started in time.
     */
    private Runnable alertTimer = new Runnable() {

        @Override
        public void run() {
            pairAlertShow(mContext);
        }
    };

    /// <summary>
    /// Start bluetooth interface and global variables
    /// </summary>
    public void startBluetooth()
    {
        // A null filter marks the receiver as not registered yet (closeBluetooth clears it).
        if(filter==null)
        {
            // Registers once per open/close cycle. Calling startBluetooth again without
            // closeBluetooth does not register a second time.
            filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
        }

        // Cleared until the next connection sets it from the favourite address.
        galrinixSerialNumber = "";

        final BluetoothManager bluetoothManager =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // A null adapter means the hardware has no Bluetooth. galrinixConnect then reports error
        // code 1 instead of scanning.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // mDevices is created here, so startBluetooth must run before galrinixConnect, the shake
        // listener or pairAlertButtonColor, which all use it.
        mDevices = new SparseArray<>();

        // isOpen is false and the listener receives BLUETOOTHSTATENOTSUPPORTED.
        if (mBluetoothAdapter == null) {
            isOpen = false;
            // Device doesn't support Bluetooth
            List objReturnData = new ArrayList();
            objReturnData.add(galrinixListener.BLUETOOTHSTATENOTSUPPORTED);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.BLUETOOTHUPDATE, objReturnData);
        }
        else {
            // enable() only asks the adapter to power on. The real STATE_ON arrives later through
            // mReceiver, on top of the enabled report sent here.
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
            isOpen = true;
            List objReturnData = new ArrayList();

            objReturnData.add(galrinixListener.BLUETOOTHSTATEENABLED);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.BLUETOOTHUPDATE, objReturnData);
        }
    }

    /**
     * Unregisters the state receiver and then does a full user disconnect.
     */
    public void closeBluetooth() {

        // The filter check keeps a second closeBluetooth from unregistering a receiver that is no
        // longer registered.
        if (filter != null) {
            mContext.unregisterReceiver(mReceiver);
            filter = null;
        }

        galrinixDisConnect();
    }

    /// <summary>
    /// Disconnect focus band
    /// </summary>
    public void galrinixDisConnect() {
        // disconnectMethod is set before disconnect() so that the STATE_DISCONNECTED callback sees
        // a user disconnect and does not call galrinixConnect again.
        if (mConnectedGatt != null) {
            disconnectMethod = 1;
            mConnectedGatt.disconnect();
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // Also stops the shake detector, the pending alert timer and any visible alert, so nothing
        // from the pairing flow outlives the disconnect.
        mSensorManager.unregisterListener(mShakeDetector);

        handler.removeCallbacks(alertTimer);
        pairAlertFinish(mContext);
    }

    /// <summary>
    /// Connect to focus band
    /// </summary>
    public void galrinixConnect() {

        // If BLE is enabled
        if (mBluetoothAdapter != null) {

            // Empties both device lists so that only results from this scan count for the button
            // colour and for updateFavourite.
            mDevices.clear();
            discoveredDevices.clear();

            // Blank device? then lets search and connect
            if (prefs.contains("FavouriteGalriNix")) {
                // With no stored favourite, no scan result matches until a shake calls
                // updateFavourite.
                myFavourite = prefs.getString("FavouriteGalriNix", "");
            } else {
                myFavourite= "";
            }

            // The old GATT is closed and cleared here because pairDevice refuses to connect while
            // mConnectedGatt is non-null.
            if (mConnectedGatt != null) {
                mConnectedGatt.close();
                mConnectedGatt = null;
            }

            deviceFound = false;
            scanningForDevices = false;
            bleScanCount = 0;
            // Removing a pending alert before posting a new one leaves at most one alert timer
            // queued per scan.
            handler.removeCallbacks(alertTimer);

            mBluetoothAdapter.startLeScan(mLeScanCallback);

            handler.postDelayed(alertTimer, timeToAlert);

            // Add the listener
            mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);

        } else {
            //Ble is turned off on device
            List objReturnData = new ArrayList();

            // Error code 1 means there is no adapter. fbSendCommnand uses 0 when nothing is
            // connected.
            objReturnData.add(1);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDERROR, objReturnData);

        }
    }

    /// <summary>
    /// Update the favourite to the last discovered device with rssi above -32000
    /// and also saved to preferences
    /// </summary>
    public void updateFavourite() {
        // Goes through every entry, and the last one in the HashMap's iteration order whose RSSI
        // is above -32000 wins. For example, entries A at -60 and B at -70 give whichever comes
        // later in that order. With no entry above the threshold, the old favourite stays.
        if (discoveredDevices.size() > 0) {
            for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) discoveredDevices.entrySet()) {
                if (entry.getValue() > -32000) {
                    myFavourite = entry.getKey();
                }
            }
        }

        // The favourite is saved even when it has not changed.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FavouriteGalriNix", myFavourite);
        // commit writes synchronously, so the next galrinixConnect reads the new value.
        editor.commit();
    }

    //Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Every five callbacks the alert button is refreshed and both lists start
                    // over. For example, the fifth result recolours the button from the devices
                    // seen so far, then clears them before handling its own device.
                    bleScanCount += 1;

                    //Every fifth scan result update the alert button and start the lists over
                    if ((bleScanCount == 5)) {
                        pairAlertButtonColor();

                        //clean up list
                        mDevices.clear();
                        discoveredDevices.clear();
                        bleScanCount = 0;
                    }

                    // Only devices named DEVICE_NAME that have a scan record are stored. Other
                    // results still advance bleScanCount.
                    if ((scanRecord != null) && (DEVICE_NAME.equals(device.getName()))) {
                        // Add the device
                        mDevices.put(device.hashCode(), device);
                        discoveredDevices.put(device.getAddress(), rssi);

                        // Checks every stored device, not just the new one, so a favourite changed
                        // by a shake matches a device seen earlier in this round.
                        for (int i = 0; i < mDevices.size(); ++i) {

                            //If this device is our fav also stop and reset
                            if (mDevices.valueAt(i).getAddress().equals(myFavourite)) {
                                // Stops scanning, shake detection and the alert before connecting.
                                // If a later iteration matches again, pairDevice does nothing
                                // because mConnectedGatt is already set.
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                mSensorManager.unregisterListener(mShakeDetector);
                                deviceFound = true;
                                //clear autoconnect alert
                                handler.removeCallbacks(alertTimer);
                                pairAlertFinish(mContext);

                                pairDevice(mDevices.valueAt(i));
                            }
                        }
                    }


                }

            };


    /// <summary>
    /// Bluetooth gatt callbacks
    /// </summary>
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Only connected and disconnected states are handled. The status argument is not examined.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {

            List objReturnData = new ArrayList();

            // For example, "AA:BB:CC:DD:EE:FF" becomes the serial "AABBCCDDEEFF", since only
            // letters, digits and whitespace survive. The connection is not reported to the
            // listener until service discovery finds the command characteristic.
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    //Serial number is the full address minus any special char
                    galrinixSerialNumber = myFavourite.replaceAll("[^a-zA-Z0-9\\s]", "");

                    // Attempts to discover services after successful connection.
                    gatt.discoverServices();
                    break;

                // The listener hears FOCUSBANDDISCONNECTED first, and then the local state is torn
                // down.
                case BluetoothProfile.STATE_DISCONNECTED:
                    canSendBatteryState = false;
                    objReturnData.add(galrinixListener.FOCUSBANDDISCONNECTED);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDCONNECT, objReturnData);

                    isConnected = false;
                    // Pending descriptor writes belong to the closed GATT, so they are dropped
                    // here. Otherwise the queue head would block writes on the next connection.
                    descriptorWriteQueue.clear();
                    gatt.close();
                    // The field is cleared only if it still points to this GATT, because
                    // galrinixConnect may already have replaced it.
                    if (mConnectedGatt == gatt) {
                        mConnectedGatt = null;
                    }

                    //Just keep on trying to get a reconnect
                    if (disconnectMethod == 0) {
                        // A device-side disconnect, with disconnectMethod still 0, starts a fresh
                        // scan, which reconnects when the favourite is seen again.
                        galrinixConnect();
                    }
                    break;
            }
        }

        // For each characteristic of the device's service, the data and info characteristics get
        // notifications enabled, and the command characteristic marks the link as connected.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            //For each service
            for ( BluetoothGattService service : gatt.getServices() ) {
                //If this service is the FB one
                if ( GALRINIX_SERVICE_UUID.equals( service.getUuid() ) ) {
                    //Set the gatt service
                    mGattService = gatt;

                    //Get the list of characteristic
                    final List< BluetoothGattCharacteristic > characteristics = service.getCharacteristics();

                    //If the characteristics aren't null
                    if ( characteristics != null ) {
                        //For each characteristic
                        for ( final BluetoothGattCharacteristic characteristic : characteristics ) {

                            //If it's the data characteristics then register notification
                            if ( DATA_CHARACTERISTIC_UUID.equals( characteristic.getUuid() ) ) {
                                // Both of these calls queue a descriptor write. The second one
                                // waits in descriptorWriteQueue until onDescriptorWrite for the
                                // first has arrived.
                                setCharacteristicNotificationOrIndication(characteristic, true);
                            }

                            //If it's the info characteristic
                            else if ( INFO_CHARACTERISTICS_UUID.equals( characteristic.getUuid() ) ) {
                                setCharacteristicNotificationOrIndication(characteristic, true);
                            }

                            //The command characteristic marks the device as connected
                            else if ( COMMAND_CHARACTERISTICS_UUID.equals( characteristic.getUuid() ) ) {
                                // Only finding the command characteristic sets isConnected. A
                                // service without it leaves the link marked as not connected.
                                isConnected = true;
                                disconnectMethod = 0;

                                //Play the sound for connected
                                if (showPairAlert) {
                                    fbSoundPool.play(soundSuccessID, 1, 1, 1, 0, 1f);
                                }

                                // The connected report is posted to the main looper, so the
                                // listener gets it on the UI thread.
                                Handler mainHandler = new Handler(mContext.getMainLooper());
                                mainHandler.post( new Runnable() {
                                    @Override
                                    public void run() {
                                        List objReturnData = new ArrayList();

                                        objReturnData.add(galrinixListener.FOCUSBANDCONNECTED);
                                        mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDCONNECT, objReturnData);
                                    }
                                });

                                // Cleared so that the first battery-bearing data packet on this
                                // link starts a new sendBatteryState loop.
                                canSendBatteryState = false;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notifications from both the data and the info characteristic arrive here and are
            // told apart by UUID in processCharacteristic.
            processCharacteristic(characteristic);
        }

        // Update RSSI value
        @Override
        public void onReadRemoteRssi (BluetoothGatt gatt, int rssi, int status) {
            // Answers the readRemoteRssi calls made after battery reports, and forwards the value
            // as RSSILEVEL.
            List objReturnData = new ArrayList();
            objReturnData.add(rssi);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.RSSILEVEL, objReturnData);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The head of the queue is the write that has just finished. Its completion is the
            // signal to start the next one, since a GATT carries out one descriptor write at a
            // time.
            descriptorWriteQueue.remove();  //pop the item that we just finishing writing
            //if there is more to write, do it!
            if(descriptorWriteQueue.size() > 0) {
                mConnectedGatt.writeDescriptor(descriptorWriteQueue.element());
            }
        }

        // Reads, descriptor reads and command writes have no follow-up work.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor,
                                     int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
        }
    };


    private void pairDevice(BluetoothDevice mBTDevice) {
        // This connects only when no GATT is held. galrinixConnect closes and clears the old one
        // first so that a rescan can connect again. An autoConnect of false makes a direct
        // connection attempt.
        if (mConnectedGatt == null) {
            mConnectedGatt = mBTDevice.connectGatt(mContext, false, mGattCallback);
        }
    }


    //Enable notifications for characteristics
    private boolean setCharacteristicNotificationOrIndication( final BluetoothGattCharacteristic characteristic, final boolean enabled )
    {

        // Precondition: a connection must exist. Service discovery calls this only after
        // pairDevice has set the field.
        if ( mConnectedGatt == null )
            throw new NullPointerException( "mBluetoothGatt object is null!" );

        //enable or disable notifications
        if ( mConnectedGatt.setCharacteristicNotification(
                characteristic, enabled
        ) == false ) {
            return false;
        }
        else {
            // The local notification flag is set first. The remote descriptor is written only if
            // that succeeds.
            return writeDescriptorForNotificationOrIndication( characteristic, enabled );
        }
    }

    /// <summary>
    /// Bluetooth write descriptor notification or indication
    /// </summary>
    private boolean writeDescriptorForNotificationOrIndication(final BluetoothGattCharacteristic characteristic, final boolean enable) {

        //Get the descriptor. If we've got it...
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                CLIENT_CHARACTERISTIC_CONFIG );
        // Returns false without writing when the characteristic has no configuration descriptor.
        if ( descriptor != null ) {
            final byte[] finalBytes;

            // Notify takes precedence: a characteristic that supports both gets the notification
            // value.
            final int property = characteristic.getProperties();

            //If it's notifications
            if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                finalBytes = ( enable == true )
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            }

            //If it's indication
            else if ((property & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                // Disabling uses DISABLE_NOTIFICATION_VALUE for indications too, since a single
                // value turns both off.
                finalBytes = ( enable == true )
                        ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            }

            //Neither notify nor indicate: the value is left unchanged
            else
                finalBytes = null;

            //Write or queue descriptor
            if (finalBytes != null)
                descriptor.setValue( finalBytes );
            // Written even when finalBytes is null, in which case the descriptor keeps whatever
            // value it already held.
            writeGattDescriptor( descriptor );

            return true;
        }

        //No client configuration descriptor
        return false;
    }


    /**
     * FIFO of descriptor writes waiting on the GATT. The head stays in the queue while its write
     * is in flight.
     */
    private Queue<BluetoothGattDescriptor> descriptorWriteQueue = new LinkedList<BluetoothGattDescriptor>();

    /// <summary>
    /// Bluetooth write gatt descriptor
    /// </summary>
    public void writeGattDescriptor(BluetoothGattDescriptor d){
        //put item into the queue (NOTE: this is not thread safe)
        descriptorWriteQueue.add(d);
        //if the size is 1, that means the buffer was empty to we need to send.  If it's anything else, something is mid send
        if(descriptorWriteQueue.size() == 1) {
            // Only the first item starts a write directly. Later items are started one by one from
            // onDescriptorWrite.
            mConnectedGatt.writeDescriptor(d);
        }
    }


    /// <summary>
    /// Process data and info characteristic notifications
    /// </summary>
    private void processCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        //Data characteristics for FFT and battery data
        if (DATA_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            // The packet length picks the layout. A 2-byte packet carries battery bits only, a
            // 20-byte packet carries battery bits plus 18 sample bytes, and an 18-byte packet
            // carries samples only.
            byte[] fbFFTRawData = characteristic.getValue();
            //2 or 20 bytes - battery levels come first
            if (fbFFTRawData.length == 2 || fbFFTRawData.length == 20) {

                // The first battery-bearing packet after a connection starts the five-second
                // sendBatteryState loop. Later packets only refresh the fields that loop reads.
                if (!canSendBatteryState) {
                    canSendBatteryState = true;
                    handler.postDelayed(sendBatteryState, 5000);
                }

                // Byte 0 holds the USB bit (0 or 4) and a charge state from 0 to 3. Byte 1 holds a
                // level from 0 to 63, in tenths of a volt.
                usbConnect = (fbFFTRawData[0] & (byte) 0b00000100);
                chargeState = (fbFFTRawData[0] & (byte) 0b00000011);
                batLevel = (fbFFTRawData[1] & (byte) 0b00111111);

                //20 byte packets carry 18 bytes of FFT data after the battery bytes
                if (fbFFTRawData.length == 20) {
                    //Set the fb data array to bytes 2->20 (18 in total)
                    fbFFTRawData = subArray(fbFFTRawData, 2, 18);
                }
            }
            // A 2-byte packet fails this check, so only the battery fields change.
            if (fbFFTRawData.length == 18) {
                //Three samples of two 24 bit values each

                for (int i = 0, y = 0; i < 3; i++, y += 6) {
                    // Each 6-byte sample holds two big-endian signed 24-bit values at offsets y
                    // and y+3, and y steps 0, 6, 12 for the three samples. Each value is scaled by
                    // the same constant before use.
                    float xAccFFT = threeBytesToSInt(new byte[]{fbFFTRawData[y], fbFFTRawData[y + 1], fbFFTRawData[y + 2]}) * 5.3644186e-07F;
                    float yAccFFT = threeBytesToSInt(new byte[]{fbFFTRawData[y + 3], fbFFTRawData[y + 4], fbFFTRawData[y + 5]}) * 5.3644186e-07F;

                    // Each pair is handed to the shared galrinixFFT instance in packet order.
                    galrinixFFT.getInstance(mContext).processFFT(xAccFFT, yAccFFT);
                }
            }
        }

        //if info characteristics
        if (INFO_CHARACTERISTICS_UUID.equals(characteristic.getUuid())) {
            // The first byte selects the message type. Types that need more bytes than the packet
            // has are dropped without a report.
            byte[] fbInfoReturnedData = characteristic.getValue();
            int intIndex;
            List objReturnData = new ArrayList();

            if (fbInfoReturnedData == null || fbInfoReturnedData.length == 0) {
                return;
            }

            // A first byte of 0x56 is handled as type 1, and any first byte that matches no case
            // produces no report.
            if (fbInfoReturnedData[0] == 0x56) {
                intIndex = 1;
            } else {
                intIndex = fbInfoReturnedData[0];
            }

            switch (intIndex) {
                case 1:
                    // Decodes everything from offset 1 to the end of the packet as the version
                    // string.
                    objReturnData.add(characteristic.getStringValue( 1 ));
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FIRMWAREVERSION, objReturnData);
                    break;
                case 2:
                    // Types 2 to 5 read the unsigned byte at an offset equal to the type number.
                    // For example, a type 3 packet reports its fourth byte.
                    objReturnData.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, intIndex));
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.BATTERYALERT, objReturnData);
                    break;
                case 3:
                    objReturnData.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, intIndex));
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.BATTERYALERT, objReturnData);
                    break;

                case 4:
                    objReturnData.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, intIndex));
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.BATTERYALERT, objReturnData);
                    break;

                case 5:
                    objReturnData.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, intIndex));
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDUPDATE, objReturnData);
                    break;

                case 6:
                    if (fbInfoReturnedData.length < 2) {
                        break;
                    }
                    int intOnOverOff = fbInfoReturnedData[1];
                    // Byte 1 is an index from 0 to 3 into this table. For example, 2 gives 512,
                    // and an index outside the table drops the message.
                    int[] onOverOffValues = new int[]{128, 256, 512, 1024};
                    if (intOnOverOff < 0 || intOnOverOff >= onOverOffValues.length) {
                        break;
                    }
                    int intLocalOnOverOff = onOverOffValues[intOnOverOff];

                    // The report holds the unsigned byte at offset 6 followed by the mapped table
                    // value.
                    objReturnData.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, intIndex));
                    objReturnData.add(intLocalOnOverOff);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDUPDATE, objReturnData);
                    break;

                case 7:
                    if (fbInfoReturnedData.length < 2) {
                        break;
                    }
                    int intConversionFreq = fbInfoReturnedData[1];
                    // Bits 4 to 6 of byte 1 index the table. For example, 0x25 masks to 0x20,
                    // shifts to 2 and reports 4. An index of 7 is past the table and is dropped.
                    int conv = intConversionFreq & 0b01110000;
                    int[] convValues = new int[]{1, 2, 4, 6, 8, 12, 24};
                    if ((conv >> 4) >= convValues.length) {
                        break;
                    }
                    int intLocalConvValue = convValues[conv >> 4];

                    objReturnData.add(intLocalConvValue);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDGAIN, objReturnData);

                    break;

                case 8:
                    if (fbInfoReturnedData.length < 3) {
                        break;
                    }
                    // The two bytes are reported as signed values from -128 to 127, under event
                    // code 9600.
                    objReturnData.add((int) fbInfoReturnedData[1]);
                    objReturnData.add((int) fbInfoReturnedData[2]);
                    mfocusbandListener.didReceiveGalriNixData(9600, objReturnData);
                    break;

                case 9:
                    if (fbInfoReturnedData.length < 13) {
                        break;
                    }
                    // Three big-endian 4-byte integers at offsets 1, 5 and 9, which is why 13
                    // bytes are required. They are reported under code 1100.
                    int majorVersion = byteArrayToInt(fbInfoReturnedData, 1);
                    int minorVersion = byteArrayToInt(fbInfoReturnedData, 5);
                    int bugVersion   = byteArrayToInt(fbInfoReturnedData, 9);

                    objReturnData.add(majorVersion);
                    objReturnData.add(minorVersion);
                    objReturnData.add(bugVersion);

                    mfocusbandListener.didReceiveGalriNixData(1100, objReturnData);
                    break;

                case 10:
                    if (fbInfoReturnedData.length < 3) {
                        break;
                    }
                    int chargeCode;

                    // Same bit layout as the data packet's battery bytes, shifted one byte later
                    // by the type byte.
                    usbConnect = fbInfoReturnedData[1] & (byte) 0b00000100;
                    chargeState = (fbInfoReturnedData[1] & (byte) 0b00000011);
                    batLevel = (fbInfoReturnedData[2] & (byte) 0b00111111);

                    // The code is 0 for no USB with state 3, 1 for USB with state 0 or 1, 2 for
                    // USB with state 2, and 3 for any other combination.
                    if (usbConnect == 0 && chargeState == 3) {
                        chargeCode = 0;
                    } else if (usbConnect == 4 && chargeState < 2) {
                        chargeCode = 1;
                    } else if (usbConnect == 4 && chargeState == 2) {
                        chargeCode = 2;
                    } else{
                        chargeCode = 3;
                    }

                    // For example, level 35 gives 3.5 V and (3.5 - 3.0) / 0.7 * 100 is about 71.4,
                    // which truncates to 71. Level 25 gives about -71, which is clamped to 0.
                    float batteryVolts = (float)batLevel / (float)10;
                    //3.0 volts maps to 0% and 3.7 volts to 100%
                    int batteryPercent =((int)(((batteryVolts - (float)3)/0.7)*100));

                    //Clamp to 100
                    if(batteryPercent> 100){
                        batteryPercent = 100;
                    }

                    //Clamp to 0
                    if(batteryPercent < 0){
                        batteryPercent = 0;
                    }

                    objReturnData.add(chargeCode);
                    objReturnData.add(batteryVolts);
                    objReturnData.add(batteryPercent);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.BATTERYLEVEL, objReturnData);

                    // Each battery report also asks for RSSI, which comes back through
                    // onReadRemoteRssi.
                    mConnectedGatt.readRemoteRssi();
                    break;
            }
        }

    }


    //0.1 volt per increment
    private int batLevel;
    /**
     * Written from both battery paths in processCharacteristic, and read by sendBatteryState on
     * the handler thread.
     */
    private int chargeState;
    private int usbConnect;

    private Context mContext;
    private SharedPreferences prefs;
    private Handler handler;
    /**
     * Read when galrinixConnect posts alertTimer, so a change takes effect from the next scan.
     */
    public int timeToAlert;
    /**
     * True from the discovery of the command characteristic until the next disconnect callback.
     */
    public boolean isConnected;
    /**
     * Follows adapter availability as reported by startBluetooth and mReceiver.
     */
    public boolean isOpen;
    private SoundPool fbSoundPool;
    private int soundSuccessID;
    private int soundFailID;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;

    //Stop and start sending voltage and current
    private Runnable sendBatteryState = new Runnable() {

        @Override
        public void run() {
            // Rebuilds the same charge code and percentage as info type 10, from whatever the last
            // data or info packet stored.
            int chargeCode;

            if (usbConnect == 0 && chargeState == 3) {
                chargeCode = 0;
            } else if (usbConnect == 4 && chargeState < 2) {
                chargeCode = 1;
            } else if (usbConnect == 4 && chargeState == 2) {
                chargeCode = 2;
            } else{
                chargeCode = 3;
            }

            float batteryVolts = (float)batLevel / (float)10;
            //3.0 volts maps to 0% and 3.7 volts to 100%
            int batteryPercent =((int)(((batteryVolts - (float)3)/0.7)*100));
            //Clamp to 100
            if(batteryPercent> 100){
                batteryPercent = 100;
            }

            //Clamp to 0
            if(batteryPercent < 0){
                batteryPercent = 0;
            }

            List objReturnData = new ArrayList();

            // The charge code is an Integer, as on the info characteristic path and in the simulator.
            objReturnData.add(chargeCode);
            objReturnData.add(batteryVolts);
            objReturnData.add(batteryPercent);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.BATTERYLEVEL, objReturnData);

            // Unlike the info path, this one checks for a GATT first, because it can run after a
            // disconnect.
            if (mConnectedGatt != null)
                mConnectedGatt.readRemoteRssi();

            // A disconnect that has cleared canSendBatteryState ends the loop here, one run after
            // the link went down.
            if (canSendBatteryState) {
                handler.postDelayed(sendBatteryState, 5000);
            } else {
                handler.removeCallbacks(sendBatteryState);
            }
        }
    };

    /**
     * Pending command payloads. New ones go in at index 0 and the runnable takes the last, so
     * commands leave in the order they were queued.
     */
    private List<byte[]> lstfbCommand = new ArrayList<>();

    //Write queued commands to the command characteristic
    private Runnable writeCharacteristicFromQueue = new Runnable() {
        @Override
        public void run() {

            //Retrive it from the list
            byte[] fbCommand = lstfbCommand.get(lstfbCommand.size()-1);
            //Remove the last one
            lstfbCommand.remove(lstfbCommand.size()-1);

            // With no discovered service, the taken command is dropped without being written.
            if ((mBluetoothAdapter != null) && (mGattService != null)) {
                // Finds the command characteristic inside the device's service on the GATT where
                // that service was found.
                final BluetoothGattCharacteristic characteristic = mGattService.getService(GALRINIX_SERVICE_UUID).getCharacteristic(COMMAND_CHARACTERISTICS_UUID);

                //Set the byte
                characteristic.setValue(fbCommand);

                // One command is written per run, and the runs are spaced 500 ms apart.
                mGattService.writeCharacteristic(characteristic);
            }

            //If there is still some to write
            if (!lstfbCommand.isEmpty()) {
                //Set to half a second
                handler.postDelayed(writeCharacteristicFromQueue, 500);

            } else
                handler.removeCallbacks(writeCharacteristicFromQueue);
        }
    };

    /// <summary>
    /// Queue a command for the device
    /// </summary>
    public void fbSendCommnand(byte[] fbCommand) {
        if (mConnectedGatt != null) {
            // Only the first command in an empty list schedules the runnable. While it is pending,
            // later commands just queue and are drained by its rescheduling.
            lstfbCommand.add(0, fbCommand);
            //first time queing we fire the runnable command
            if (lstfbCommand.size() == 1)
                handler.postDelayed(writeCharacteristicFromQueue, 500);
        } else {
            //Report that the device is not connected
            List objReturnData = new ArrayList();

            objReturnData.add(0);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDERROR, objReturnData);
        }
    }

    //region ******************************************** Helpers ************************************************

    private static byte[] subArray(byte[] data, int start, int length) {
        // Copies length bytes starting at start. Indexes past the end of data leave zeros, for
        // example subArray({1,2}, 1, 3) gives {2,0,0}.
        byte[] result = new byte[length];
        for (int i = start; i < start + length; i++) {
            try {
                result[i - start] = data[i];
            } catch (Exception e) { }
        }
        return result;
    }

    /**
     * Big-endian: four bytes from startindex make one int. For example, 00 00 01 02 gives 258, and
     * a first byte of 0x80 or more gives a negative result.
     */
    private static int byteArrayToInt(byte[] b, int startindex) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i + startindex] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * Decodes a big-endian signed 24-bit value. It inverts the bytes of the array it is given, and
     * any length other than 3 gives 0.
     */
    private static int threeBytesToSInt(byte[] input)
    {
        int result = 0;

        //First check it is 3 long
        if (input.length == 3) {
            //Is it a negative number?
            byte mnus = (byte)0x80;
            // Negative values are rebuilt as minus (inverted bits + 1). For example, FF FF FF
            // inverts to 0, so the result is -1, and 80 00 00 gives -8388608.
            if ((input[0] & mnus) == mnus) {
                input[0] = (byte) ~input[0];                                // One's Complement
                input[1] = (byte) ~input[1];                                // One's Complement
                input[2] = (byte) ~input[2];                                // One's Complement
                result = (((input[0] & 0xFF) << 16) + ((input[1] & 0xFF) << 8) + (input[2] & 0xFF) + 1) * (-1);
            } else
                result = (((input[0] & 0xFF) << 16) + ((input[1] & 0xFF) << 8) + (input[2] & 0xFF));
        }

        return result;
    }


    /**
     * Little-endian 3-byte value. b[2] is not masked, so its sign carries through, for example
     * {0x01,0x02,0x03} gives 197121 and {0x00,0x00,0xFF} gives -65536.
     */
    public static int byteArrayToLeInt(byte[] b) {
        int high = b[2] << 16 | (b[1] & 0xFF) << 8;
        return b[0] & 0xFF | high;
    }

    /**
     * Two uppercase hex characters per byte, for example {0x0A, (byte)0xFF} gives "0AFF". An empty
     * array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    //endregion


}
