package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.views.activities.home.models.RefreshUserInformationRequest;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.fragments.CalendarFragment;
import com.cytevia.mevo.views.activities.home.fragments.MainHomeFragment;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.widgets.RowEditText;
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
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import stubs.soap.SoapWebService;

/** The golf user information page: name, number of shots, average carry in the user's units. */
public class UserInformationTest extends HomeFixture {
    @Test
    public void userInformationShowsNameShotsAndAverageCarryInUserUnits() throws Exception {
        HomeActivity home = home();
        storeSession("Range", new Date(), 150.0, 170.0);
        MainBus.getBus().post(new RefreshUserInformationRequest());
        shadowOf(Looper.getMainLooper()).idle();
        User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        assertEquals(user.getDisplayName(), text(home, R.id.fragment_user_information_user_name_tv));
        assertEquals("2", text(home, R.id.fragment_user_information_number_of_swings_tv));
        // 160 m on average, shown in the default yards
        assertEquals("AVG DRIVE [yd]", text(home, R.id.fragment_user_information_avg_header_tv));
        assertEquals("174.98", text(home, R.id.fragment_user_information_avg_of_swings_tv));
    }
}
