package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Baseball flavor (mvn -B clean test -Pbaseball -Dtest=BaseballHittingSessionTest): a hitting session from Home saves and lists the radar's hit. */
public class BaseballHittingSessionTest extends HomeFixture {

    @BeforeClass
    public static void radar() throws Exception {
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,launchSpeed,launchElevDeg,carryDistance,flightTime,polyX,polyY,polyZ",
                "hit,1,3,0.1,1,44.7,27.5,112.8,4.6,0;39.6;-2.2;0.05;0,0;2.1;0;0;0,0.8;20.6;-4.9;0;0",
                "hit,1,3,0.1,1,38.2,12.1,61.4,2.3,0;37.3;-2.4;0.07;0,0;-3.4;0;0;0,0.8;8.0;-4.9;0;0");
        baseballPlayer();
    }

    @Test
    public void aHitIsSavedAndListed() throws Exception {
        HomeActivity home = home();
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        RadarSettings.setAutomaticHitTypePopup(false);
        AccountSettings.setDontShowTutorial(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.dialog_start_baseball_session_hitting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RowEditText) popup.findViewById(R.id.dialog_start_baseball_session_name)).setValue("Cage");
        popup.findViewById(R.id.dialog_start_baseball_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<RecorderActivity> screen = Robolectric.buildActivity(RecorderActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        GolfSessionTest.waitForShots(1);
        // the hit saved with the file's exit speed (the second waits for re-arming: see the report of issue 16)
        List<Record> records = new ArrayList<>(CurrentSessionManager.getCurrentSession().getRecords());
        assertEquals(1, records.size());
        assertEquals(44.7, RecordManager.getRecordById(records.get(0).getId()).getResult().getExitSpeed(), 0.01);

        RecorderActivity recorder = screen.get();
        recorder.onBackPressed();
        Intent next = shadowOf(recorder).getNextStartedActivity();
        while (next.getComponent() == null)
            next = shadowOf(recorder).getNextStartedActivity();
        // the finished recorder is destroyed, as the system does, and leaves the bus
        screen.pause().stop().destroy();
        Activity back = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitForTimers();
        List<String> listed = GolfSessionTest.texts(back.findViewById(R.id.fragment_home_data_list_rv), new ArrayList<>());
        assertTrue(listed.toString(), listed.contains("Cage") && listed.contains("1 hit"));
    }
}
