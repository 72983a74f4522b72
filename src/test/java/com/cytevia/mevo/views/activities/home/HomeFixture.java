package com.cytevia.mevo.views.activities.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.start.StandInUser;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.managers.WidgetPlacementManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.google.gson.JsonObject;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;


/** Home as the start command reaches it (logged in as a SOAP stand-in user), and sessions stored through the app's managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class HomeFixture extends StandInUser {

    static HomeActivity home() throws Exception {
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

    /** A session with shots of the given carry (metres), stored as the recorder stores them. */
    static Session storeSession(String name, Date date, double... carries) throws Exception {
        User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        Session session = new Session();
        session.setDisplayName(name);
        session.setCreateDate(date);
        session.setServerState(ServerStateEnum.TO_SEND);
        session.setLocationSetup(false);
        session.setLanguage("en");
        session.setUser(user);
        session.setSessionType(SessionType.Golf);
        SessionManager.createSession(session);
        for (double carry : carries) {
            Result result = new Result();
            result.setCarryDistance(carry);
            result.setResultTypeEnum(ResultTypeEnum.Text);
            result.setServerState(ServerStateEnum.TO_SEND);
            WidgetPlacement widgetPlacement = new WidgetPlacement();
            WidgetPlacementManager.createResult(widgetPlacement);
            result.setWidgetPlacement(widgetPlacement);
            ResultManager.createResult(result);
            Record record = new Record();
            record.setCreateDate(date);
            record.setUser(user);
            record.setSession(session);
            record.setName(RecordManager.getRecordName(user, session));
            record.setResult(result);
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

    static void waitForTimers() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
