package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.feedback.FeedbackApiServer;

/** Send feedback from the settings screen: topic and message go through the feedback service to the feedback API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedbackSettingsTest {
    private static final TemporaryFolder data = new TemporaryFolder();
    private static FeedbackApiServer api;

    @BeforeClass
    public static void standIns() throws Exception {
        data.create();
        api = new FeedbackApiServer(data.getRoot(), 0);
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
    public void feedbackWithItsTopicReachesTheFeedbackApi() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_main_settings_feedback_text_row).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.<EditText>findViewById(R.id.fragment_send_feedback_message_et).setText("Shots are not tracked");
        activity.findViewById(R.id.fragment_send_feedback_send_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(FeedbackService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(FeedbackService.class, started).create().startCommand(0, 1);
        File feedback = new File(data.getRoot(), "feedback");
        long end = System.currentTimeMillis() + 30_000;
        while (feedback.listFiles() == null || feedback.listFiles().length == 0
                || !new File(feedback.listFiles()[0], "feedback.json").exists()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        JsonObject record = read(feedback);
        assertEquals(2, record.get("topic").getAsInt());
        assertEquals("Shots are not tracked", record.get("user_msg").getAsString());
        assertEquals("mevo_golf", record.getAsJsonObject("app").get("name").getAsString());
    }

    private static JsonObject read(File feedback) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(feedback.listFiles()[0], "feedback.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
