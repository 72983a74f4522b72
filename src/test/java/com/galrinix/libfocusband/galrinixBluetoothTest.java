/*
 * Runs the headband library against Robolectric's Bluetooth shadows, with this test acting as the
 * device. The test starts the profile server and clears the library's singletons so they are
 * rebuilt for this test's application, then records every listener report under its code. It goes
 * through scanning, pairing, connection and GATT setup, decodes info and data notifications, and
 * checks each command by the bytes last written, advancing the main looper in 500 ms steps.
 */
package com.galrinix.libfocusband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.galrinix.libfocusband.api.galrinixListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The headband over Bluetooth LE, with Robolectric's Bluetooth shadows as the device: the library
 * scans for it by name, pairs it as the favourite, connects, decodes its notifications and writes
 * its commands.
 */
@RunWith(RobolectricTestRunner.class)
public class galrinixBluetoothTest {

    /**
     * The service and its data, command and info characteristics differ only in the fourth hex
     * digit.
     */
    private static final UUID SERVICE = UUID.fromString("C4857200-7256-4164-A43B-3855F47FED34");
    private static final UUID DATA = UUID.fromString("C4857201-7256-4164-A43B-3855F47FED34");
    private static final UUID COMMAND = UUID.fromString("C4857202-7256-4164-A43B-3855F47FED34");
    private static final UUID INFO = UUID.fromString("C4857203-7256-4164-A43B-3855F47FED34");
    /**
     * Standard Client Characteristic Configuration descriptor, where notifications are switched
     * on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Scale from a decoded 24-bit sample to the reported raw EEG value; the expected values below
     * are sample times VOLTS.
     */
    private static final float VOLTS = 5.3644186e-07F;

    private final Application app = RuntimeEnvironment.getApplication();
    /** The last report under each code. */
    private final Map<Integer, List<?>> reports = new ConcurrentHashMap<>();

    private static BluetoothDevice advertising(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // Each characteristic gets the configuration descriptor, so the library can write the
        // notification-enable value into it.
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /** 24-bit big-endian two's complement, as the band sends each EEG value. */
    private static byte[] sample(int ch1, int ch2) {
        // Three bytes per channel, most significant first; 300 gives 00 01 2C and -4852 gives FF
        // ED 0C.
        return new byte[]{(byte) (ch1 >> 16), (byte) (ch1 >> 8), (byte) ch1, (byte) (ch2 >> 16), (byte) (ch2 >> 8), (byte) ch2};
    }

    private void idle(int ms) {
        // Moves the main looper's clock forward, so delayed tasks such as the 500 ms command
        // writes and the 5 s battery report run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitForReport(int code, List<?> expected) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 s), running the main looper each round
        // until the expected report arrives.
        for (int i = 0; i < 500 && !expected.equals(reports.get(code)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, reports.get(code));
    }

    @Test
    public void scansPairsConnectsDecodesAndCommands() throws Exception {
        // The profile server must be running before the library first sets up its cloud client,
        // and the singletons are cleared so getInstance builds them for this application.
        ProfileCloud.start();
        LibraryInstances.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        galrinix band = galrinix.getInstance(app);
        band.init();
        // List.copyOf keeps the payload as it was at the time of the report.
        band.setListener((code, data) -> reports.put(code, List.copyOf(data)));

        band.fbOpen(galrinixListener.sampleSource.sampleFromGalriNix);
        assertEquals(List.of(galrinixListener.BLUETOOTHSTATEENABLED), reports.get(galrinixListener.BLUETOOTHUPDATE));
        assertTrue(adapter.isEnabled());
        // Bluetooth switched off and on again is reported too
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(galrinixListener.BLUETOOTHSTATENOTENABLED), reports.get(galrinixListener.BLUETOOTHUPDATE));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(galrinixListener.BLUETOOTHSTATEENABLED), reports.get(galrinixListener.BLUETOOTHUPDATE));
        band.fbConnect();
        // fbConnect must have started exactly one LE scan.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();

        // only a device named GalriNix counts; pairing makes the one seen the favourite
        BluetoothDevice speaker = advertising("00:11:22:33:44:55", "Speaker");
        BluetoothDevice headband = advertising("C0:FF:EE:00:12:34", "GalriNix");
        // The advertised name decides: the speaker is ignored, while the headband becomes the
        // favourite once updateFavourite is called.
        scan.onLeScan(speaker, -40, new byte[]{2});
        scan.onLeScan(headband, -50, new byte[]{2});
        galrinixBluetooth.getInstance(galrinix.sContext).updateFavourite();   // the pair alert's button
        // the next advertisement, from another headband, ends the scan with the favourite connected
        BluetoothDevice anotherHeadband = advertising("C0:FF:EE:00:56:78", "GalriNix");
        scan.onLeScan(anotherHeadband, -30, new byte[]{2});
        assertTrue(shadowOf(anotherHeadband).getBluetoothGatts().isEmpty());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(1, shadowOf(headband).getBluetoothGatts().size());
        assertTrue(shadowOf(speaker).getBluetoothGatts().isEmpty());

        // the device: its service, with notifications on data and info
        BluetoothGatt gatt = shadowOf(headband).getBluetoothGatts().get(0);
        ShadowBluetoothGatt device = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = characteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic command = characteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic info = characteristic(INFO, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(data);
        service.addCharacteristic(command);
        service.addCharacteristic(info);
        device.addDiscoverableService(service);
        device.allowCharacteristicNotification(data);
        device.allowCharacteristicNotification(info);
        device.setRssi(-47);
        // The connected state leads to service discovery, notifications on data and info, and a
        // FOCUSBANDCONNECTED report.
        shadowOf(headband).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitForReport(galrinixListener.FOCUSBANDCONNECT, List.of(galrinixListener.FOCUSBANDCONNECTED));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, data.getDescriptor(CCCD).getValue());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, info.getDescriptor(CCCD).getValue());
        // The serial number is the device address without the colons.
        band.fbGetSerialNumber();
        assertEquals(List.of("C0FFEE001234"), reports.get(galrinixListener.SERIALNUMBER));

        // info notifications: firmware version, battery (USB, charging, 3.5 V) with an RSSI read
        info.setValue(new byte[]{1, '2', '.', '1', '.', '0'});
        device.getGattCallback().onCharacteristicChanged(gatt, info);
        assertEquals(List.of("2.1.0"), reports.get(galrinixListener.FIRMWAREVERSION));
        info.setValue(new byte[]{10, 0b101, 35});
        device.getGattCallback().onCharacteristicChanged(gatt, info);
        // This battery report also triggers an RSSI read, which reports the -47 set on the device.
        assertEquals(List.of(1, 3.5f, 71), reports.get(galrinixListener.BATTERYLEVEL));
        assertEquals(List.of(-47), reports.get(galrinixListener.RSSILEVEL));

        // sampling with the cloud's Golf profile: its gain (12, index 5), then start
        band.fbLoadProfile("Golf");
        waitForReport(galrinixListener.LOADEDPROFILE, List.of("Golf"));
        // The gain command goes out first and the start command 500 ms later.
        band.fbStartSampling(8);
        idle(500);
        assertArrayEquals(new byte[]{3, 5}, device.getLatestWrittenBytes());
        idle(500);
        assertArrayEquals(new byte[]{2}, device.getLatestWrittenBytes());

        // data notifications: battery (no USB, state 3, 3.6 V) with three samples, then samples
        // only; a full window of alternating values leaves no DC, so the raw EEG is the decoded value
        for (int packet = 0; packet < 44; packet++) {
            // The sign flips from packet to packet and within a packet, so the values average to
            // zero.
            int sign = packet % 2 == 0 ? 1 : -1;
            byte[] samples = new byte[18];
            for (int i = 0; i < 3; i++) {
                System.arraycopy(sample(sign * (i % 2 == 0 ? 4852 : -4852), sign * (i % 2 == 0 ? -300 : 300)), 0, samples, 6 * i, 6);
            }
            byte[] value = samples;
            if (packet == 0) {
                value = new byte[20];
                value[0] = 0b011;
                value[1] = 36;
                System.arraycopy(samples, 0, value, 2, 18);
            }
            data.setValue(value);
            device.getGattCallback().onCharacteristicChanged(gatt, data);
        }
        // the last sample is -(-4852, 300) of packet 43 at i = 2: ch1 -4852 (FF ED 0C), ch2 300
        List<?> raw = reports.get(7200);
        assertEquals(-4852 * VOLTS, (Float) raw.get(0), 1e-9);
        assertEquals(300 * VOLTS, (Float) raw.get(1), 1e-9);
        // After 5 s the periodic battery report repeats the values from packet 0's battery bytes.
        idle(5000);
        assertEquals(List.of(0, 3.6f, 85), reports.get(galrinixListener.BATTERYLEVEL));   // the 5 s battery report

        // commands go out one every 500 ms, oldest first
        band.fbFindGalriNix();
        band.fbStopSampling();
        idle(500);
        assertArrayEquals(new byte[]{40}, device.getLatestWrittenBytes());
        idle(500);
        assertArrayEquals(new byte[]{1}, device.getLatestWrittenBytes());
        band.fbDisconnect();
        // The disconnected state must be reported after fbDisconnect.
        shadowOf(headband).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(List.of(galrinixListener.FOCUSBANDDISCONNECTED), reports.get(galrinixListener.FOCUSBANDCONNECT));
    }
}
