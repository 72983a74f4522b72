/*
 * Reaches the radar's MevoRadarNew through RadarManager's static field and gives it a
 * begin-tracking event, so a shot waits for its result. It then sends an armed status and reads
 * the last radar status while the shot waits. It ends the shot with an error, and asserts that the
 * value read was Ready.
 */
package com.cytevia.mevo.radar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytevia.mevo.App;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.sport.BeginTracking;
import com.cytevia.sport.Status;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The radar's status while a shot waits for its result (one case: the app starts once per class). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MevoRadarShotStatusTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void anArmedStatusWhileAShotWaitsForItsResultStaysReady() throws Exception {
        // the first action starts the radar's thread
        RadarManager.getInstance().resendLastRadarStatus();
        Thread.sleep(500);
        // Read by reflection from RadarManager, which holds the instance the radar's thread
        // created.
        MevoRadarNew radar = ReflectionHelpers.getStaticField(RadarManager.class, "radarInstance");
        // Starts a shot, which then waits for its result.
        radar.radarBeginTrackingReceived(new BeginTracking());
        Status armed = new Status();
        armed.dspConnected = true;
        armed.dspArmed = true;
        // Connected, armed and with the IO opened: the status that would otherwise count as ready.
        armed.ioStatus = Status.IOStatusEnum.iosOpened;
        radar.radarStatusChanged(armed);
        shadowOf(Looper.getMainLooper()).idle();
        // Read while the shot is still waiting; this captured value is what the test asserts.
        RadarStatus status = radar.getLastRadarStatus();
        // the shot ends, its timeout cancelled
        radar.mevoErrorReceived(null);
        // Drains whatever the error posted, so nothing from this shot carries past the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RadarStatus.Ready, status);
    }
}
