/*
 * Drives galrinixParse through three profile loads and reads each result from its listener: a
 * profile the cloud holds, a name the cloud lacks that falls back through timed waits, and a
 * profile served again with the cloud stopped. The listener feeds a queue that nextProfile drains
 * while pumping the main looper.
 */
package com.galrinix.libfocusband;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrinix.libfocusband.api.galrinixListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Profiles from the cloud (the stand-in), else from the local datastore, else the built-in Default. */
@RunWith(RobolectricTestRunner.class)
public class galrinixParseTest {

    private final BlockingQueue<String> loaded = new LinkedBlockingQueue<>();
    private galrinixParse parse;

    @Before
    public void listen() throws Exception {
        ProfileCloud.start();
        LibraryInstances.clear();
        parse = galrinixParse.getInstance(RuntimeEnvironment.getApplication());
        // Only LOADEDPROFILE events are queued, keeping the first data element, the profile name;
        // the assertions expect a leading * when it came from the local store or the default.
        parse.setListener((code, data) -> {
            if (code == galrinixListener.LOADEDPROFILE) loaded.add((String) data.get(0));
        });
    }

    /** Runs the main looper (where Parse answers) until a profile is reported. */
    private String nextProfile() throws InterruptedException {
        // 500 polls of 20 ms each give at least about 10 s before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs whatever is posted to the main looper, which may be what enqueues
            // the name.
            shadowOf(Looper.getMainLooper()).idle();
            String name = loaded.poll(20, TimeUnit.MILLISECONDS);
            if (name != null) return name;
        }
        throw new AssertionError("no profile loaded");
    }

    private List<String> bandNames() {
        List<String> names = new ArrayList<>();
        // The names are kept in list order, so the comparison checks band order as well as
        // content.
        for (com.parse.ParseObject band : parse.fbFrequencyBands) names.add(band.getString("name"));
        return names;
    }

    @Test
    public void profileComesFromTheCloudThenTheLocalStoreThenTheDefault() throws Exception {
        List<String> bands = Arrays.asList("Left Brain", "Light Mushin", "Medium Mushin", "Deep Mushin",
                "Wide Focus", "Medium Focus", "Narrow Focus", "Quiet Eye", "Face Tension", "Anxiety", "Blink");

        parse.loadProfile("Golf");
        assertEquals("Golf", nextProfile());
        assertEquals(bands, bandNames());
        // Golf's response of 25 and gain of 12 tell its data apart from the default's response of
        // 1.0.
        assertEquals(25, parse.fbProfile.getDouble("response"), 0);
        assertEquals(12, parse.fbProfile.getInt("GalrinixGain"));

        // a profile the cloud does not hold: after 5 s the local store, after 0.5 s more the default
        parse.loadProfile("Putting");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Real time passes here, unlike idleFor, which only moves the looper's clock; the test
        // uses both kinds of waiting.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("*Default", nextProfile());
        assertEquals(bands, bandNames());
        assertEquals(1.0, parse.fbProfile.getDouble("response"), 0);

        // with the cloud off line, the Golf profile pinned at its first load comes from the local store
        ProfileCloud.stop();
        try {
            parse.loadProfile("Golf");
            // With the cloud stopped, a single 5 s wait is enough here, with no further 0.5 s step
            // to the default.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("*Golf", nextProfile());
            assertEquals(bands, bandNames());
            assertEquals(25, parse.fbProfile.getDouble("response"), 0);
        } finally {
            ProfileCloud.start();
        }
    }
}
