package com.cytevia.mevo.radar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytevia.mevo.App;
import com.cytevia.mevo.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The radar's text messages as MevoRadarNew writes them to the radar log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RadarLogTest {

    @BeforeClass
    public static void host() {
        System.setProperty("mevo.radar.shots", "stubs/radar/shots.csv"); // the radar stand-in's example file, with its text message
        StartApp.host();
    }

    @Test
    public void aTextMessageOfTheRadarReachesTheRadarLog() throws Exception {
        // as the recorder opens the radar: the app finds and connects it, and the radar sends its text message
        RadarManager.getInstance().open();
        File log = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                "RadarLog/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + ".txt");
        String text = "";
        for (int i = 0; i < 100 && !text.contains("Mevo Message :source: 0x1a text: Mevo_0001 self test passed"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            text = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
        }
        assertTrue(text, text.contains("Mevo Message :source: 0x1a text: Mevo_0001 self test passed"));
    }
}
