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

/** The home list: months with sessions, filtered by the search field. */
public class HomeListTest extends HomeFixture {
    @Test
    public void homeListsMonthsWithSessionsAndSearchFiltersThem() throws Exception {
        HomeActivity home = home();
        long day = 24L * 3600 * 1000;
        storeSession("Range morning", new Date(System.currentTimeMillis() - 40 * day), 150.0);
        storeSession("Course round", new Date(System.currentTimeMillis() - 40 * day + 3600 * 1000), 120.0);
        storeSession("Range evening", new Date(System.currentTimeMillis()), 130.0);
        MainHomeFragment fragment = (MainHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.activity_home_list_view);
        fragment.getDate();
        shadowOf(Looper.getMainLooper()).idle();
        // two months: a header each, then their sessions
        assertEquals(5, rows(home, R.id.fragment_home_data_list_rv));

        ((EditText) home.findViewById(R.id.fragment_home_data_search_et)).setText("range");
        waitForTimers();
        assertEquals(4, rows(home, R.id.fragment_home_data_list_rv));
    }
}
