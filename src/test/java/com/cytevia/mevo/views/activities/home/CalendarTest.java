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

/** The calendar: days with sessions marked, a day's sessions listed, one deleted by the long-press menu. */
public class CalendarTest extends HomeFixture {
    @Test
    public void calendarMarksDaysListsADayAndDeletesByLongPress() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Today", new Date(), 140.0);
        home.findViewById(R.id.fragment_home_data_calendar_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_list_view) instanceof CalendarFragment);
        CompactCalendarView calendar = home.findViewById(R.id.fragment_home_calendar_view);
        assertEquals(1, calendar.getEvents(new Date()).size());
        // the day's header row, then its session
        assertEquals(2, rows(home, R.id.fragment_home_calendar_list));

        RecyclerView list = home.findViewById(R.id.fragment_home_calendar_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_home_day_summary_root).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SessionManager.getSessionById(session.getId()).isRemoved());
        assertEquals(1, rows(home, R.id.fragment_home_calendar_list));
    }
}
