/*
 * Registers the test on the main bus, collecting each RadarResult into a list. It sends a golf
 * result before any trigger and drains the main looper. It then expects the list to stay empty.
 */
package com.cytevia.mevo.radar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytevia.mevo.App;
import com.cytevia.mevo.MevoGolfResult;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevointf.MevoIntfManager;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The radar's results as MevoRadarNew turns them into bus events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MevoRadarNewTest {
    /**
     * Filled by onResult on the main looper, and read only after it is drained.
     */
    private final List<RadarResult> results = new ArrayList<>();

    @BeforeClass
    public static void host() {
        // Sets the media info and the phone id that App needs before it starts.
        StartApp.host();
    }

    @Subscribe
    public void onResult(RadarResult result) {
        results.add(result);
    }

    @Test
    public void aResultWithNoTriggerBeforeItIsDropped() throws Exception {
        MainBus.getBus().register(this);
        // the first action starts the radar's thread, which registers MevoRadarNew as its observer
        RadarManager.getInstance().resendLastRadarStatus();
        // Gives the radar's thread time to register its observer before the callback fires.
        Thread.sleep(500);
        MevoIntfManager.CallbackMevoGolfResult(new MevoGolfResult());
        // Drains posted bus events, so any result would arrive before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
