package com.cytevia.mevo.views.activities.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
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

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;


/** Home as the start command reaches it (logged in as a SOAP stand-in user), and sessions stored through the app's managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class HomeFixture extends StandInUser {

    public static HomeActivity home() throws Exception {
        List<Activity> screens = StartApp.run(new String[] {"golfer@example.com", "secret1"}, 3);
        return (HomeActivity) screens.get(screens.size() - 1);
    }

    /** A session with shots of the given carry (metres), stored as the recorder stores them. */
    public static Session storeSession(String name, Date date, double... carries) throws Exception {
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
