/*
 * Checks that feedback sent twice from the settings screen reaches the feedback API server with
 * its topic, message, app name and the file types that exist at each send. An API server backed by
 * a temporary folder is started with one client, and system properties point the app at it before
 * StartApp.host(). send() drives the screen, finds the FeedbackService start request, runs the
 * service until it stops itself, then scans the server's stored records. Removing the radar log
 * folder between the two sends shows that its upload is left out when the folder is missing.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cytevia.loggerfs.timberLogger.LoggerMevoRadar;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.StartApp;
import com.example.feedback.service.FeedbackService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import stubs.feedback.FeedbackApiServer;

/** Send feedback from the settings screen: topic, message and the files that exist go through the feedback service to the feedback API stand-in, which has it processing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedbackSettingsTest {
    /**
     * Created and deleted by hand in standIns() and stop(), since it is a static field without a
     * rule annotation; the server keeps its feedback records under it.
     */
    private static final TemporaryFolder data = new TemporaryFolder();
    private static FeedbackApiServer api;

    @BeforeClass
    public static void standIns() throws Exception {
        data.create();
        // Port 0 takes any free port; url() gives the address the app is pointed at.
        api = new FeedbackApiServer(data.getRoot(), 0);
        // The client id and secret registered here match the feedback.client properties set below.
        api.addClient(7, "secret-7");
        api.start();
        System.setProperty("feedback.base.url", api.url());
        System.setProperty("feedback.client.id", "7");
        System.setProperty("feedback.client.secret", "secret-7");
        System.setProperty("feedback.ping.host", "127.0.0.1");
        StartApp.host();
    }

    @AfterClass
    public static void stop() {
        api.stop();
        data.delete();
    }

    @Test
    public void feedbackSentTwiceIsProcessedWithItsTopicAndTheFilesThatExist() throws Exception {
        // the radar logger's folder holds a log on the first send, and is missing on the second
        File radarLog = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), LoggerMevoRadar.LOGS_ROOT_DIRECTORY_NAME);
        // Files.write does not create folders, so the radar logger's folder must already exist for
        // this write.
        Files.write(new File(radarLog, "01-01-2025.txt").toPath(), "Radar:\tconnected\n".getBytes(StandardCharsets.UTF_8));
        JsonObject record = send("Shots are not tracked");
        // Item 1 picked in the topic dialog is stored as topic 2.
        assertEquals(2, record.get("topic").getAsInt());
        assertEquals("Shots are not tracked", record.get("user_msg").getAsString());
        assertEquals("mevo_golf", record.getAsJsonObject("app").get("name").getAsString());
        // The sorted set text lists database, prc and radar_logs once each, however many files of
        // a type were uploaded.
        assertEquals("[database, prc, radar_logs]", types(record));

        new File(radarLog, "01-01-2025.txt").delete();
        // The folder itself is removed, not just emptied, before the second send; delete() returns
        // false and fails the assertion if anything is left in it.
        assertTrue(radarLog.delete());
        assertEquals("[database, prc]", types(send("Second try")));
    }

    /** Sends the message from the settings screen and runs the feedback service until the API has the feedback processing. */
    private static JsonObject send(String message) throws Exception {
        // A new activity is built for each send, so the second send starts from a fresh screen.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_main_settings_feedback_text_row).performClick();
        ShadowLooper.idleMainLooper();
        // Picks item 1 in the latest alert dialog, the topic list that the feedback row opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.<EditText>findViewById(R.id.fragment_send_feedback_message_et).setText(message);
        activity.findViewById(R.id.fragment_send_feedback_send_btn).performClick();
        ShadowLooper.idleMainLooper();

        // Started services are queued, so the loop skips other services until the FeedbackService
        // intent comes out.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(FeedbackService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The service is built from the captured intent and given one start command; its work ends
        // on other threads, so the loop waits for stopSelf, polling every 50 ms for up to 30
        // seconds.
        ServiceController<FeedbackService> service = Robolectric.buildService(FeedbackService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30_000;
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // Each stored feedback has its own folder with a feedback.json; matching both message and
        // processing status picks this send's record out of those left by earlier sends.
        for (File feedback : new File(data.getRoot(), "feedback").listFiles()) {
            JsonObject record = JsonParser.parseString(new String(Files.readAllBytes(new File(feedback, "feedback.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (record.get("user_msg").getAsString().equals(message) && record.get("status").getAsString().equals("processing"))
                return record;
        }
        throw new AssertionError("no feedback processing with " + message);
    }

    /**
     * Returns the distinct file types of a record in sorted order, for example "[database, prc]".
     */
    private static String types(JsonObject record) {
        Set<String> types = new TreeSet<>(); // uploads run in parallel: their order varies
        record.getAsJsonArray("files").forEach(file -> types.add(file.getAsJsonObject().get("type").getAsString()));
        return types.toString();
    }
}
