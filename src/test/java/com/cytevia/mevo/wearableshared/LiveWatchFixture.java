package com.cytevia.mevo.wearableshared;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.wearableshared.utils.BytesDataConverterKt;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Watch;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in watch (Watch.NODE) beside a live golf session started from Home in data-only mode,
 * with the radar stand-in playing a copy of the example shots.
 */
public abstract class LiveWatchFixture extends HomeFixture {

    @BeforeClass
    public static void radar() throws Exception {
        File shots = new File(data.getRoot(), "shots.csv");
        Files.copy(Paths.get("stubs/radar/shots.csv"), shots.toPath());
        System.setProperty("mevo.radar.shots", shots.getPath());
    }

    /** Logs in, starts a golf session from Home and returns the recorder's controller, resumed. */
    static ActivityController<RecorderActivity> liveSession() throws Exception {
        HomeActivity home = home();
        AccountSettings.setDontShowTutorial(true);
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RowEditText) popup.findViewById(R.id.dialog_start_golf_session_name)).setValue("Range");
        popup.findViewById(R.id.dialog_start_golf_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RecorderActivity.class, next).setup();
    }

    /** Lets the radar stand-in play until the session holds the given number of shots. */
    static void waitForShots(int shots) throws InterruptedException {
        for (int i = 0; i < 100 && CurrentSessionManager.getCurrentSession().getRecords().size() < shots; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages the watch got on the path, decoded by the shared message classes, oldest first. */
    static List<Object> received(String path) throws InterruptedException {
        Thread.sleep(300);
        List<Object> messages = new ArrayList<>();
        for (MessageEvent event : Watch.NODE.received()) {
            if (event.getPath().equals(path)) {
                messages.add(BytesDataConverterKt.convertFromBytes(event.getData()));
            }
        }
        return messages;
    }

    /** The watch sends the phone a message, which the main looper delivers. */
    static void fromWatch(String path, Serializable message) {
        Watch.NODE.send(path, BytesDataConverterKt.convertToBytes(message));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
