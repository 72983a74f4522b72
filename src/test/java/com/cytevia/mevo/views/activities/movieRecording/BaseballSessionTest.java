package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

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
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Baseball flavor (mvn -B clean test -Pbaseball -Dtest=BaseballSessionTest): a hitting session,
 * then a pitching session, from Home with the radar stand-in's hit and pitch shots.
 */
public class BaseballSessionTest extends HomeFixture {

    @BeforeClass
    public static void radar() throws Exception {
        File shots = new File(data.getRoot(), "shots.csv");
        Files.copy(Paths.get("stubs/radar/shots.csv"), shots.toPath());
        System.setProperty("mevo.radar.shots", shots.getPath());
    }

    static RecorderActivity startSession(Activity home, String name, int type) {
        AccountSettings.setDontShowTutorial(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(type).performClick();
        ((RowEditText) popup.findViewById(R.id.dialog_start_baseball_session_name)).setValue(name);
        popup.findViewById(R.id.dialog_start_baseball_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(RecorderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Lets the radar's thread and the main looper run until the dialog that the app shows last is of the type. */
    static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100 && !(type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return type.cast(ShadowDialog.getLatestDialog());
    }

    static Result lastResult() throws Exception {
        List<com.cytevia.mevobusinesslogiclayer.models.Record> records = new ArrayList<>(CurrentSessionManager.getCurrentSession().getRecords());
        return RecordManager.getRecordById(records.get(records.size() - 1).getId()).getResult();
    }

    @Test
    public void hitThenPitchAreSavedTaggedAndListed() throws Exception {
        HomeActivity home = home();
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        RadarSettings.setAutomaticHitTypePopup(true);

        RecorderActivity hitting = startSession(home, "Cage", R.id.dialog_start_baseball_session_hitting);
        GolfSessionTest.waitForShots(1);
        assertEquals(44.7, lastResult().getExitSpeed(), 0.01);
        // the radar offers the shot's sample: not now
        waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // tagged as a ground ball through the hit-type dialog: the radar's model recalculates it
        HitTypeDialog hitType = (HitTypeDialog) hitting.getFragmentManager().findFragmentByTag(HitTypeDialog.class.getSimpleName());
        hitType.getView().findViewById(R.id.dialog_select_hit_type_ground_ball_btn).performClick();
        HomeFixture.waitForTimers();
        assertEquals(HitTypeEnum.GroundBall, lastResult().getHitType());
        hitting.onBackPressed();

        Activity home2 = Robolectric.buildActivity(HomeActivity.class, shadowOf(hitting).getNextStartedActivity()).setup().get();
        RecorderActivity pitching = startSession(home2, "Bullpen", R.id.dialog_start_baseball_session_pitching);
        GolfSessionTest.waitForShots(1);
        assertEquals(38.9, lastResult().getPitchSpeed(), 0.01);
        // the countdown to the next pitch (5 s by default)
        assertEquals(android.view.View.VISIBLE, pitching.findViewById(R.id.recorder_activity_pitch_count_down_rl).getVisibility());
        // the sample is downloaded, with its progress dialog
        waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeFixture.waitForTimers();
        assertTrue(pitching.getSupportFragmentManager().getFragments().toString(), pitching.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("SampleDownloaderProgressDialog")));
        pitching.onBackPressed();

        Activity back = Robolectric.buildActivity(HomeActivity.class, shadowOf(pitching).getNextStartedActivity()).setup().get();
        HomeFixture.waitForTimers();
        List<String> listed = GolfSessionTest.texts(back.findViewById(R.id.fragment_home_data_list_rv), new ArrayList<>());
        assertTrue(listed.toString(), listed.contains("1 hit") && listed.contains("1 pitch"));
    }
}
