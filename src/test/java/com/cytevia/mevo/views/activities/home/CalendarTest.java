/*
 * Opens Home's calendar with one session stored today. It checks that the calendar marks today and
 * lists that session, then deletes the session from its long-press menu.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.home.fragments.CalendarFragment;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** The calendar: days with sessions marked, a day's sessions listed, one deleted by the long-press menu. */
public class CalendarTest extends HomeFixture {
    @Test
    public void calendarMarksDaysListsADayAndDeletesByLongPress() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Today", new Date(), 140.0);
        home.findViewById(R.id.fragment_home_data_calendar_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar fragment takes the place of the home list in the same container, found by
        // that container's id.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_list_view) instanceof CalendarFragment);
        CompactCalendarView calendar = home.findViewById(R.id.fragment_home_calendar_view);
        // One event on today's date, for the single stored session.
        assertEquals(1, calendar.getEvents(new Date()).size());
        // the day's header row, then its session
        assertEquals(2, rows(home, R.id.fragment_home_calendar_list));

        RecyclerView list = home.findViewById(R.id.fragment_home_calendar_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the session under the day's header, and a long press on its row opens a
        // menu dialog.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_home_day_summary_root).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu's second item is the one that deletes, as the assertions below require.
        shadowOf(menu.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The session is still found by id but flagged as removed.
        assertTrue(SessionManager.getSessionById(session.getId()).isRemoved());
        // The adapter drops from two items to one after the deletion.
        assertEquals(1, rows(home, R.id.fragment_home_calendar_list));
    }
}
