package com.cytevia.mevo.views.activities.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.manager.DBSyncManager;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.start.StandInUser;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.home.fragments.MainHomeFragment;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.managers.WidgetPlacementManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/** Home as the start command reaches it (logged in as a SOAP stand-in user), and sessions stored through the app's managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class HomeFixture extends StandInUser {
    private static ActivityController<? extends Activity> screen;

    public static HomeActivity home() throws Exception {
        List<Activity> screens = StartApp.run(new String[] {"golfer@example.com", "secret1"}, 3);
        return (HomeActivity) screens.get(screens.size() - 1);
    }

    /** Home of the baseball flavor, logged in as Casey Stone, a player on the service. */
    static HomeActivity baseballHome() throws Exception {
        editAccount(user -> {
            user.addProperty("Firstname", "Casey");
            user.addProperty("Lastname", "Stone");
            JsonObject player = new JsonObject();
            player.addProperty("BatHandedness", "Right");
            player.addProperty("ThrowHandedness", "Right");
            player.addProperty("TS", "2026-01-01 10:00:00");
            JsonObject roles = new JsonObject();
            roles.add("Player", player);
            user.add("Baseball", roles);
        });
        return home();
    }

    /** Gives the stand-in's account a baseball player's role (its state file may be edited between calls), as the baseball flavor's login needs. */
    protected static void baseballPlayer() throws Exception {
        File file = new File(data.getRoot(), "service.json");
        JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonObject player = new JsonObject(), baseball = new JsonObject();
            player.addProperty("TS", System.currentTimeMillis());
            player.addProperty("BatHandedness", "R");
            player.addProperty("ThrowHandedness", "R");
            baseball.add("Player", player);
            user.getAsJsonObject().add("Baseball", baseball);
        }
        Files.write(file.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A golf session with shots of the given carry (metres), stored as the recorder stores them:
     * the user's first two clubs in turn, the radar's values and its trajectory polynomials.
     */
    public static Session storeSession(String name, Date date, double... carries) throws Exception {
        Result[] results = new Result[carries.length];
        for (int i = 0; i < carries.length; i++) {
            double carry = carries[i], ballSpeed = carry / 2.7, flightTime = carry / 27, height = carry / 6;
            Result result = results[i] = new Result();
            result.setCarryDistance(carry);
            result.setBallSpeed(ballSpeed);
            result.setClubHeadSpeed(ballSpeed / 1.35);
            result.setSmashFactor(1.35);
            result.setLaunchAngle(16.0);
            result.setSpin(6000.0);
            result.setFlightTime(flightTime);
            result.setHeight(height);
            // position (m) after t seconds: x side, y downrange, z height, a0 + a1 t + ... + a4 t^4
            result.setPolyX(new Double[] {0.0, 0.02 * carry / flightTime, 0.0, 0.0, 0.0});
            result.setPolyY(new Double[] {0.0, 1.4 * carry / flightTime, -0.4 * carry / (flightTime * flightTime), 0.0, 0.0});
            result.setPolyZ(new Double[] {0.0, 4 * height / flightTime, -4 * height / (flightTime * flightTime), 0.0, 0.0});
        }
        return storeSession(name, date, SessionType.Golf, results);
    }

    /** A session of the given type with the given results, stored as the recorder stores them (golf shots with the user's first two clubs in turn, others with the selected club). */
    protected static Session storeSession(String name, Date date, SessionType type, Result... results) throws Exception {
        User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        Session session = new Session();
        session.setDisplayName(name);
        session.setCreateDate(date);
        session.setServerState(ServerStateEnum.TO_SEND);
        session.setLocationSetup(false);
        session.setLanguage("en");
        session.setUser(user);
        session.setSessionType(type);
        SessionManager.createSession(session);
        List<Club> clubs = ClubManager.getOrderClubsForUser(user);
        for (int i = 0; i < results.length; i++) {
            Result result = results[i];
            result.setResultTypeEnum(ResultTypeEnum.Text);
            result.setServerState(ServerStateEnum.TO_SEND);
            WidgetPlacement widgetPlacement = new WidgetPlacement();
            WidgetPlacementManager.createResult(widgetPlacement);
            result.setWidgetPlacement(widgetPlacement);
            ResultManager.createResult(result);
            Record record = new Record();
            // a shot every half minute from the session's start
            record.setCreateDate(new Date(date.getTime() + i * 30_000L));
            record.setUser(user);
            record.setSession(session);
            record.setName(RecordManager.getRecordName(user, session));
            record.setResult(result);
            // golf shots with the first two clubs in turn; others, as the recorder, with the selected club (a baseball account has none)
            record.setClub(type == SessionType.Golf && !clubs.isEmpty() ? clubs.get(i % Math.min(2, clubs.size()))
                    : ClubManager.getClub(AccountSettings.getCurrentSelectedClub()));
            RecordManager.createRecord(record);
        }
        return session;
    }

    /** Taps the avatar and the option (R.string.gallery or R.string.camera) with the permissions granted, and answers the request that Home starts with the result. */
    static User changeAvatar(HomeActivity home, int option, Intent result) throws Exception {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home.findViewById(R.id.fragment_user_information_avatar_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(option == R.string.gallery ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        waitForTimers();
        return UserManager.getUserById(AccountSettings.getLoggedPlayerId());
    }

    /** Taps the first session row of Home's list, as the user opens a recorded session, and returns the screen it starts. */
    protected static Activity openSession(HomeActivity home) throws Exception {
        ((MainHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.activity_home_list_view)).getData();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.fragment_home_data_list_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_home_day_summary_root).performClick();
        return next(home);
    }

    /** Opens the stored session's table from Home through Playback's table button. */
    protected static HistoryActivity table(HomeActivity home) throws Exception {
        Activity playback = openSession(home);
        playback.findViewById(R.id.view_top_bar_table_iv).performClick();
        return (HistoryActivity) next(playback);
    }

    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Starts the screen that the given one started, as the system does, and closes the given one if it finished. */
    protected static Activity next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (screen != null && screen.get() == from && from.isFinishing())
            screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Waits until the app's background sync has uploaded the session and its shots to the SOAP stand-in. */
    protected static void waitForUpload(long sessionId) throws Exception {
        for (int i = 0; i < 240 && !uploaded(SessionManager.getSessionById(sessionId)); i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean uploaded(Session session) {
        boolean uploaded = session.getServerState() == ServerStateEnum.SYNCHRONIZED && !DBSyncManager.isUploading();
        for (Record record : session.getRecords())
            uploaded &= record.getServerState() == ServerStateEnum.SYNCHRONIZED;
        return uploaded;
    }

    /** Points the radar stand-in at a CSV of this test's data folder: one radar, Mevo_0001, then the given shot rows (a `kind` row first). */
    protected static void radarShots(String... rows) throws Exception {
        File shots = new File(data.getRoot(), "shots.csv");
        Files.write(shots.toPath(), (String.join("\n",
                "kind,name,rssi,address,avrFirmwareVersion,dspFirmwareVersion,secureDfu,externalPowerConnected,charging,powerLevel,dspTemprature",
                "device,Mevo_0001,-58,F0:5E:CD:00:00:01,1.2.5,1.3.2.3,1,0,0,87,31") + "\n" + String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("mevo.radar.shots", shots.getPath());
    }

    public static void waitForTimers() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter().getItemCount();
    }

    /** The texts of the given view in the rows that the laid-out list shows. */
    protected static List<String> shown(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
