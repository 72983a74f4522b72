/*
 * Tests GalriNix end to end under Robolectric. The first test opens a simulated connection, starts
 * sampling and polls until the live data shows states of mind, scores and a confirmed sampling
 * state, then closes the connection. The second test opens without the location permission and
 * checks what GalriNix asks for and which state it ends in. The @Before step runs before each test
 * so that both start from the same library setup. waitFor is the polling helper for both tests;
 * between checks it runs the main looper so that work posted to the main thread can happen.
 */
package com.cytevia.galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.GalriNixConnectivityStateEnum;
import com.cytevia.galrinix.enums.SampleSourceEnum;
import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.model.GalriNixScore;
import com.cytevia.galrinix.utils.ScoreCalculator;
import com.cytevia.galrinix.utils.Timestamp;
import com.galrinix.libfocusband.LibraryInstances;
import com.galrinix.libfocusband.ProfileCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** GalriNix opening the headband through the library, in simulation and over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class GalriNixTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        ProfileCloud.start();
        LibraryInstances.clear();
        // The shadow package manager reports Bluetooth LE as absent unless it is declared here.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /**
     * Gives up after 1000 rounds of 20 ms sleeps, about 20 s plus looper time, and then fails with
     * the `what` message.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Robolectric's main looper only runs queued tasks when idled, so without this,
            // main-thread callbacks never run and the condition could never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails here with `what` as its message.
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * In simulation the library replays assets/galrinix.txt through its FFT, and GalriNix turns the
     * band states into samples, contact quality and scores. The asset starts with 10 Hz at a level
     * that puts Deep Mushin low and Quiet Eye in range.
     */
    @Test
    public void simulatedSamplesBecomeStatesContactAndScores() throws Exception {
        GalriNix galriNix = new GalriNix(app);
        galriNix.getConfiguration().setRecordPreTime(3);
        galriNix.getConfiguration().setRecordPostTime(1);
        galriNix.getConfiguration().setSampleSource(SampleSourceEnum.SOURCE_SIMULATION);

        galriNix.openConnection();
        // startSampling is only called once the state reads CONNECTED, and its boolean result must
        // be true.
        waitFor("connected", () -> galriNix.getConnectionState().getConnectionState() == ConnectionStateEnum.CONNECTED);
        assertTrue(galriNix.startSampling());
        waitFor("mushin and quiet eye", () -> {
            // requestStartSampling replaces the live data, which is null for a moment
            GalriNixData live = galriNix.getGalriNixDataLive();
            GalriNixSample sample = live == null ? null : live.getNewestSample();
            return sample != null && sample.getStateOfMind().contains(StateOfMindEnum.MUSHIN3)
                    && sample.getStateOfMind().contains(StateOfMindEnum.QUIETEYE);
        });
        // The score is worked out again on each poll with Timestamp.now(), so the window it covers
        // moves forward while the test waits.
        waitFor("quiet eye held for a second", () -> ScoreCalculator.calculateScore(galriNix.getGalriNixDataLive(), false, Timestamp.now()).getQuietEyeScore() > 0);

        // the auto-start timer confirms sampling on its first tick after samples arrive
        waitFor("sampling confirmed", () -> galriNix.getConnectionState().isSampling());
        assertEquals(GalriNixConnectivityStateEnum.WORKING_CORRECTLY, galriNix.getConnectionState().getGalriNixConnectivityStateEnum());
        assertEquals("2.6.4", galriNix.getConfiguration().getSDKVersion());
        GalriNixScore score = ScoreCalculator.calculateScore(galriNix.getGalriNixDataLive(), false, Timestamp.now());
        // The thresholds of 50 for mushin and 40 for the total rest on the replayed asset that the
        // test's javadoc describes.
        assertTrue("mushin " + score.getMushinScore(), score.getMushinScore() >= 50);
        assertTrue("total " + score.getScore(), score.getScore() > 40);

        galriNix.closeConnection();
        // This is asserted straight after closeConnection without waitFor, so the state must
        // already read DISCONNECTED when the call returns.
        assertEquals(ConnectionStateEnum.DISCONNECTED, galriNix.getConnectionState().getConnectionState());
    }

    /** Without location the library cannot scan: GalriNix asks for the permission it checks. */
    @Test
    public void withoutLocationItAsksForFineLocation() throws Exception {
        GalriNix galriNix = new GalriNix(app);
        // The listener may be called from a thread other than the polling test thread, so the list
        // is thread-safe.
        List<String> asked = new CopyOnWriteArrayList<>();
        galriNix.setPermissionListener((requestCode, permissions) -> asked.addAll(Arrays.asList(permissions)));

        galriNix.openConnection();
        waitFor("asked", () -> !asked.isEmpty());
        // Exactly one permission is expected: fine location, and nothing else.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), asked);
        // Opening does not stay in a pending state; it ends in BLUETOOTH_ERROR.
        assertEquals(ConnectionStateEnum.BLUETOOTH_ERROR, galriNix.getConnectionState().getConnectionState());
        galriNix.closeConnection();
    }
}
