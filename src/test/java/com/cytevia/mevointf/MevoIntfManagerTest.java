/*
 * Tests the manager's radar, shot, sample and firmware calls by checking the callbacks they fire.
 * Before each test every listener pushes onto one blocking queue, either a string describing the
 * callback or the reported Status, BatteryStatus, BeginTracking or result object itself. The next
 * helpers take events off that queue in order, so each test asserts an exact sequence: discovery,
 * connection statuses, AVR and DSP synchronisation, battery, then per arm an arming status, an
 * armed status, the trigger, an unarmed status and the shot result. Shots come from a per-test
 * copy of the shots file, named through a system property, and the package test points a second
 * property at a local server.
 */
package com.cytevia.mevointf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cytevia.mevo.MevoBaseballHitResult;
import com.cytevia.mevo.MevoBaseballPitchResult;
import com.cytevia.mevo.MevoGolfResult;
import com.cytevia.sport.BatteryStatus;
import com.cytevia.sport.BeginTracking;
import com.cytevia.sport.Status;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.FirmwarePackageServer;

/**
 * The radar jobs through MevoIntfManager, called as MevoRadarNew, InteralLoopThread,
 * SampleDownloader and RadarFirmwareManager call it, with the device stand-in (stubs/radar)
 * describing its radar and shots by a copy of the example file.
 */
@RunWith(RobolectricTestRunner.class)
public class MevoIntfManagerTest {

    /**
     * Gives each test fresh files and folders, removed after the test, so shots, samples and
     * firmware never carry over between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Listeners are added to this instance in listen before every test.
     */
    private final MevoIntfManager manager = MevoIntfManager.getInstance();
    /** What the callbacks report, in their order. */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void listen() throws Exception {
        // a file of its own: the radar starts at the file's first shot
        File shots = folder.newFile("shots.csv");
        // REPLACE_EXISTING is needed because newFile has already created an empty file at this
        // path, and Files.copy would otherwise throw FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/radar/shots.csv"), shots.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Set before any test connects, so the radar reads shots from this copy.
        System.setProperty("mevo.radar.shots", shots.getPath());

        // The started listener ignores its count, while the finished one appends it so a test can
        // check how many devices were found.
        manager.addRadarDeviceDiscoveryStartedListener(count -> events.add("discovery started"));
        manager.addRadarDeviceDiscoveryFinishedListener(count -> events.add("discovery finished " + count));
        // Method references queue the reported objects themselves, so next(Class) can check their
        // type and the tests can read their fields.
        manager.addRadarStatusChangedListener(events::add);
        manager.addRadarDidSynchronizeAVRListener(() -> events.add("AVR synchronised"));
        manager.addRadarDidSynchronizeDSPListener(() -> events.add("DSP synchronised"));
        manager.addRadarBatteryStatusChangedListener(events::add);
        manager.addRadarBeginTrackingListener(events::add);
        manager.addMevoGolfResultListener(events::add);
        manager.addMevoBaseballHitResultListener(events::add);
        manager.addMevoBaseballPitchResultListener(events::add);
        manager.addRadarSampleDownloadAvailableListener(() -> events.add("sample available"));
        // The thread name is part of the string so the sample test can check that progress came on
        // the calling thread.
        manager.addRadarSampleDownloadProgressListener((sample, samples, received, total) ->
                events.add("sample progress " + received + "/" + total + " on " + Thread.currentThread().getName()));
        manager.addRadarSampleDownloadCompleteListener((success, file) -> events.add("sample complete " + success + " " + file));
        // The four values are joined by single spaces, so with an empty version and URL the string
        // ends in two spaces, as the second package check expects.
        manager.addRadarFirmwarePackageUpdateAvailableListener((success, available, version, zipUrl) ->
                events.add("package " + success + " " + available + " " + version + " " + zipUrl));
        manager.addRadarFirmwarePackageDownloadProgressListener((read, total) -> events.add("package progress " + read + "/" + total));
        manager.addRadarFirmwarePackageDownloadCompleteListener(success -> events.add("package downloaded " + success));
        manager.addRadarWriteFirmwareProgressListener((written, total) -> events.add("write progress " + written + "/" + total));
        manager.addRadarWriteFirmwareCompleteListener(success -> events.add("write complete " + success));
    }

    private Object next() throws InterruptedException {
        // poll returns null after ten seconds with nothing queued, and the assertion turns that
        // into a failure rather than a hang.
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback came", event);
        return event;
    }

    /**
     * Fails with the actual event in the message unless the next event is of the given type.
     */
    private <T> T next(Class<T> type) throws InterruptedException {
        Object event = next();
        assertTrue("expected " + type.getSimpleName() + ", got " + event, type.isInstance(event));
        return type.cast(event);
    }

    /** Discovery, then the connection to the radar found, as MevoRadarNew drives them. */
    private void connect() throws InterruptedException {
        manager.FindBluetoothDevices();
        // Connects to device 0, the single device discovery reports.
        manager.OpenBluetoothConnection(manager.GetBluetoothDeviceName(0));
        while (!(next() instanceof BatteryStatus)) ;
    }

    private void arm(int processingMode) throws InterruptedException {
        // The mode is set before arming; the tests use 0 for golf, 4 for a hit and 3 for a pitch.
        manager.SetMevoProcessingMode(processingMode);
        manager.SetTargetArmed(true);
        // Arming reports two statuses, first with dspArming set, then with dspArmed set.
        assertTrue(next(Status.class).dspArming);
        assertTrue(next(Status.class).dspArmed);
    }

    /** The trigger of a shot, then the radar's status: tracking ends the armed state, so each shot needs an arm. */
    private BeginTracking tracked() throws InterruptedException {
        BeginTracking trigger = next(BeginTracking.class);
        assertFalse(next(Status.class).dspArmed);
        return trigger;
    }

    @Test
    public void discoveryListsTheRadar() throws Exception {
        manager.FindBluetoothDevices();

        // Discovery reports its start, then its end with a count of 1, and the found device's
        // name, RSSI and address are read back at index 0.
        assertEquals("discovery started", next());
        assertEquals("discovery finished 1", next());
        assertEquals(1, manager.GetBluetoothDeviceCount());
        assertEquals("Mevo_0001", manager.GetBluetoothDeviceName(0));
        assertEquals(-58, manager.GetBluetoothDeviceRSSI(0));
        assertEquals("F0:5E:CD:00:00:01", manager.GetBluetoothDeviceAddress(0));
    }

    @Test
    public void connectingReportsStatusSynchronisationVersionsAndBattery() throws Exception {
        manager.FindBluetoothDevices();
        // Drops the discovery events so the first event read is the connection's own status.
        events.clear();
        manager.OpenBluetoothConnection("Mevo_0001");

        // The first status is active without a DSP link; the second has both links, the opened IO
        // status and no arm.
        Status connecting = next(Status.class);
        assertTrue(connecting.active && !connecting.dspConnected);
        Status connected = next(Status.class);
        assertTrue(connected.active && connected.avrConnected && connected.dspConnected && !connected.dspArmed);
        assertEquals(Status.IOStatusEnum.iosOpened, connected.ioStatus);
        assertEquals("AVR synchronised", next());
        // The AVR version is readable once the AVR synchronisation callback has come, and the DSP
        // version after the DSP one.
        assertEquals("1.2.5", manager.AVRFirmwareVersion());
        assertEquals("DSP synchronised", next());
        assertEquals("1.3.2.3", manager.DSPFirmwareVersion());
        assertEquals(87, next(BatteryStatus.class).powerLevel);
    }

    @Test
    public void eachArmFiresTheNextGolfShotOfTheFile() throws Exception {
        connect();

        arm(0);
        BeginTracking trigger = tracked();
        // Golf mode reports a ball trigger with a 0.25 s delay.
        assertEquals(BeginTracking.TriggerTypesEnum.ttBallTrigger, trigger.triggerType);
        assertEquals(0.25f, trigger.triggerTimeDelay_s, 0f);
        MevoGolfResult shot = next(MevoGolfResult.class);
        // The shared guid ties the result to the trigger that started it.
        assertEquals(trigger.guid, shot.guid);
        assertTrue(shot.carryDistanceAvailable && shot.spinRPMAvailable && !shot.spinIsEstimate);
        assertEquals(150.2f, shot.carryDistance, 0f);
        assertEquals(5200, shot.spinRPM);
        // polyX holds five coefficients, matched here exactly.
        assertArrayEquals(new float[]{0f, 60.6f, -3.1f, 0.08f, 0f}, shot.polyX, 0f);

        // A second arm fires the file's next shot, 201.7 rather than 150.2, so the shots advance
        // one per arm.
        arm(0);
        tracked();
        assertEquals(201.7f, next(MevoGolfResult.class).carryDistance, 0f);
    }

    @Test
    public void processingModeChoosesHitOrPitch() throws Exception {
        connect();

        arm(4);
        // Mode 4 gives a hit trigger and a hit result, followed by a sample-available event.
        assertEquals(BeginTracking.TriggerTypesEnum.ttHitTrigger, tracked().triggerType);
        MevoBaseballHitResult hit = next(MevoBaseballHitResult.class);
        assertTrue(hit.launchSpeedAvailable && hit.carryDistanceAvailable);
        assertEquals(44.7f, hit.launchSpeed, 0f);
        assertEquals(112.8f, hit.carryDistance, 0f);
        assertEquals("sample available", next());

        // Mode 3 on the same connection gives a pitch result, again followed by a sample-available
        // event.
        arm(3);
        tracked();
        MevoBaseballPitchResult pitch = next(MevoBaseballPitchResult.class);
        assertEquals(38.9f, pitch.launchSpeed, 0f);
        assertEquals(2250, pitch.spinRPM);
        assertEquals("sample available", next());
    }

    @Test
    public void disarmAndCloseReportTheirStatus() throws Exception {
        connect();
        arm(0);

        // Disarming keeps the DSP connected and only clears the armed flag.
        manager.SetTargetArmed(false);
        Status disarmed = next(Status.class);
        assertTrue(disarmed.dspConnected && !disarmed.dspArmed);
        manager.CloseConnection();
        // Closing clears all four flags at once.
        Status closed = next(Status.class);
        assertFalse(closed.active || closed.avrConnected || closed.dspConnected || closed.dspArmed);
        // the shot that the arm would have fired comes no more
        assertEquals(null, events.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void parametersReachTheDevice() {
        manager.SetTeeToGroundDistance(0.05f);
        manager.SetAltitude(350f);

        assertEquals(0.05f, manager.TeeToGroundDistance(), 0f);
        // Altitude takes a float argument; with 0f it returns the 350 set above.
        assertEquals(350f, manager.Altitude(0f), 0f);
    }

    @Test
    public void firmwarePackageCheckFindsANewerPackageAndDownloadsIt() throws Exception {
        // The server offers 1.4.0 and 1.5.0 while the firmware folder holds only 1.4.0, so 1.5.0
        // is the newer package; its 5000 bytes of 7 let the final comparison catch a truncated or
        // altered copy.
        File packages = folder.newFolder("packages", "Mevo");
        Files.write(new File(packages, "1.4.0.zip").toPath(), new byte[]{1});
        byte[] newest = new byte[5000];
        Arrays.fill(newest, (byte) 7);
        Files.write(new File(packages, "1.5.0.zip").toPath(), newest);
        File firmware = folder.newFolder("firmware");
        Files.write(new File(firmware, "1.4.0.zip").toPath(), new byte[]{1});
        manager.SetTempDownloadLocation(folder.newFolder("download").getPath());
        manager.SetFirmwareLocation(firmware.getPath());
        // The server root is the packages folder, so the Mevo subfolder appears as /Packages/Mevo
        // in the URL below.
        FirmwarePackageServer server = new FirmwarePackageServer(packages.getParentFile());
        // start(0) returns the server's base URL, which the manager reads from this property.
        System.setProperty("mevo.packages.server", server.start(0));
        try {
            // The update callback reports success, availability, version and zip URL.
            manager.CheckForPackageUpdate();
            String zipUrl = System.getProperty("mevo.packages.server") + "/Packages/Mevo/1.5.0.zip";
            assertEquals("package true true 1.5.0 " + zipUrl, next());

            manager.DownloadFirmwarePackage(zipUrl);
            Object event;
            while ((event = next()).toString().startsWith("package progress")) ;
            assertEquals("package downloaded true", event);
            assertEquals("1.5.0", manager.FirmwarePackageVersion());
            // The download is stored in the firmware folder under its version name, byte for byte.
            assertArrayEquals(newest, Files.readAllBytes(new File(firmware, "1.5.0.zip").toPath()));

            // With 1.5.0 now in the firmware folder, a second check succeeds but finds nothing
            // newer, and reports an empty version and URL.
            manager.CheckForPackageUpdate();
            assertEquals("package true false  ", next());
        } finally {
            // Stopping the server and clearing the property in finally keeps a failed assertion
            // from leaving either behind for later tests.
            server.stop();
            System.clearProperty("mevo.packages.server");
        }
    }

    @Test
    public void firmwareWriteReportsProgressAndTheNewVersion() throws Exception {
        connect();
        File file = folder.newFile("dsp.bin");
        // 10000 zero bytes, so the last progress must read 10000/10000.
        Files.write(file.toPath(), new byte[10000]);

        manager.WriteFirmware((byte) 0x30, file.getPath(), "1.4.0.0");

        Object event;
        String last = null;
        while ((event = next()).toString().startsWith("write progress")) last = event.toString();
        assertEquals("write progress 10000/10000", last);
        assertEquals("write complete true", event);
        // After the write, the DSP version reports the version string passed to WriteFirmware.
        assertEquals("1.4.0.0", manager.DSPFirmwareVersion());
    }

    @Test
    public void sampleDownloadReportsProgressAndCompletionOnTheCallersThread() throws Exception {
        File samples = folder.newFolder("prc");
        // The sample is then expected in this folder as the shot's guid with a .txt extension.
        manager.SetPRCFileLocation(samples.getPath() + File.separator);
        connect();
        arm(4);
        String guid = tracked().guid;
        next(MevoBaseballHitResult.class);
        assertEquals("sample available", next());

        // The checks below read the file and use a non-blocking poll straight after this returns,
        // so the download's progress and completion must already be queued by the time the call
        // ends.
        manager.DownloadSample();

        File sample = new File(samples, guid + ".txt");
        String content = new String(Files.readAllBytes(sample.toPath()), StandardCharsets.UTF_8);
        // The file holds the hit shot's row, including its 44.7 launch speed.
        assertTrue(content.contains("\nhit,1,3,0.1,1,44.7,"));
        // Received and total both equal the file content's length in the final progress event.
        String progress = "sample progress " + content.length() + "/" + content.length() + " on " + Thread.currentThread().getName();
        Object event;
        String last = null;
        while ((event = events.poll()) != null && event.toString().startsWith("sample progress")) last = event.toString();
        assertEquals(progress, last);
        assertEquals("sample complete true " + sample.getPath(), event);
    }
}
