package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** A golf session in data-only mode from Home: the radar stand-in's three golf shots arrive, show, are spoken, saved and listed. */
public class GolfSessionTest extends HomeFixture {

    /** The radar: a copy of the example file, so that it starts at the file's first shot. */
    @BeforeClass
    public static void radar() throws Exception {
        File shots = new File(data.getRoot(), "shots.csv");
        Files.copy(Paths.get("stubs/radar/shots.csv"), shots.toPath());
        System.setProperty("mevo.radar.shots", shots.getPath());
    }

    /** Opens the recorder from Home through the start-session popup, with the permissions granted. */
    static ActivityController<RecorderActivity> startSession(HomeActivity home, String name) {
        AccountSettings.setDontShowTutorial(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        ((RowEditText) popup.findViewById(R.id.dialog_start_golf_session_name)).setValue(name);
        popup.findViewById(R.id.dialog_start_golf_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RecorderActivity.class, next).setup();
    }

    /** Done: the recorder goes back Home, is destroyed as the system does (and leaves the bus); returns what Home lists. */
    static List<String> backHome(ActivityController<RecorderActivity> screen) throws InterruptedException {
        RecorderActivity recorder = screen.get();
        recorder.onBackPressed();
        Intent next = shadowOf(recorder).getNextStartedActivity();
        while (next.getComponent() == null)
            next = shadowOf(recorder).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        screen.pause().stop().destroy();
        Activity back = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitForTimers();
        return texts(back.findViewById(R.id.fragment_home_data_list_rv), new ArrayList<>());
    }

    /** Lets the radar's thread and the main looper run until the session holds the given number of shots. */
    static void waitForShots(int count) throws InterruptedException {
        for (int i = 0; i < 150 && CurrentSessionManager.getCurrentSession().getRecords().size() < count; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }

    /** Lets the radar's thread and the main looper run until the top bar shows the status. */
    static void waitForStatus(Activity activity, RadarStatus status) throws InterruptedException {
        TextView statusTv = activity.findViewById(R.id.view_radar_state_tv);
        for (int i = 0; i < 100 && !statusTv.getText().toString().equals(activity.getString(status.getDescriptionId())); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(status.getDescriptionId()), statusTv.getText().toString());
    }

    @Test
    public void threeRadarShotsAreShownSavedAndListed() throws Exception {
        HomeActivity home = home();
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        GeneralSettings.setTextToSpeechState(true);
        GeneralSettings.setTextToSpeechParameter(GolfTemplateEnum.CARRY);
        // the phone has a speech engine, which answers the recorder's voice-data check
        Intent check = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new ActivityInfo();
        engine.activityInfo.packageName = "tts.engine";
        engine.activityInfo.name = "tts.engine.Check";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(check, engine);
        ActivityController<RecorderActivity> screen = startSession(home, "Range");
        RecorderActivity recorder = screen.get();
        ShadowActivity.IntentForResult asked = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, asked.intent.getAction());
        shadowOf(recorder).receiveResult(asked.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitForShots(3);
        // each saved as the example file has it (carry in metres), in its order
        double[] carries = {150.2, 201.7, 95.3};
        List<Record> records = new ArrayList<>(CurrentSessionManager.getCurrentSession().getRecords());
        assertEquals(3, records.size());
        for (int shot = 0; shot < 3; shot++) {
            Result result = RecordManager.getRecordById(records.get(shot).getId()).getResult();
            assertEquals(ResultTypeEnum.Text, result.getResultTypeEnum());
            assertEquals(carries[shot], result.getCarryDistance(), 0.01);
        }
        // the last one on the grid in the user's units: 95.3 m is 104.2 yd
        List<String> grid = texts(recorder.findViewById(R.id.fragment_display_data_only_grid), new ArrayList<>());
        assertTrue(grid.toString(), grid.contains("Carry / yd") && grid.contains("104.2"));
        // the chosen value spoken after the shot, in the user's units
        List<String> spoken = speech.getSpokenTextList();
        assertEquals("Carry is 104 point 2 yd", spoken.get(spoken.size() - 1));
        // re-armed for the next row: Ready on the top bar
        waitForStatus(recorder, RadarStatus.Ready);

        // done goes back Home
        View bandWidget = recorder.findViewById(R.id.view_grid_overlay_focus_band);
        List<String> listed = backHome(screen);
        assertTrue(listed.toString(), listed.contains("Range") && listed.contains("3 swings"));
        // the closed recorder's overlay no longer follows the headband
        bandWidget.setVisibility(View.VISIBLE);
        App.getGalriNixManager().getInstance().getConfiguration().setMode(FocusBanModeEnum.LIVE);
        App.getGalriNixManager().getInstance().getConnectionState().setConnectionState(ConnectionStateEnum.DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bandWidget.getVisibility());
    }
}
