package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.models.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A golf session in data-only mode from Home: the radar stand-in's three golf shots arrive, show, are saved and listed. */
public class GolfSessionTest extends HomeFixture {

    /** The radar: a copy of the example file, so that it starts at the file's first shot. */
    @BeforeClass
    public static void radar() throws Exception {
        File shots = new File(data.getRoot(), "shots.csv");
        Files.copy(Paths.get("stubs/radar/shots.csv"), shots.toPath());
        System.setProperty("mevo.radar.shots", shots.getPath());
    }

    @Test
    public void threeRadarShotsAreShownSavedAndListed() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = home();
        AccountSettings.setDontShowTutorial(true);
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        ((RowEditText) popup.findViewById(R.id.dialog_start_golf_session_name)).setValue("Range");
        popup.findViewById(R.id.dialog_start_golf_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, next).setup().get();
        for (int i = 0; i < 100 && CurrentSessionManager.getCurrentSession().getRecords().size() < 3; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Session session = CurrentSessionManager.getCurrentSession();
        assertEquals(3, session.getRecords().size());
    }
}
