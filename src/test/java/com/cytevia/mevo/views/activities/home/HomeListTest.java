/*
 * Stores three sessions, two forty days ago and one now, then reloads Home's list and checks the
 * month headers plus sessions. It then checks that typing in the search field filters the sessions
 * by name.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.home.fragments.MainHomeFragment;

import org.junit.Test;

import java.util.Date;

/** The home list: months with sessions, filtered by the search field. */
public class HomeListTest extends HomeFixture {
    @Test
    public void homeListsMonthsWithSessionsAndSearchFiltersThem() throws Exception {
        HomeActivity home = home();
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        storeSession("Range morning", new Date(System.currentTimeMillis() - 40 * day), 150.0);
        storeSession("Course round", new Date(System.currentTimeMillis() - 40 * day + 3600 * 1000), 120.0);
        storeSession("Range evening", new Date(System.currentTimeMillis()), 130.0);
        MainHomeFragment fragment = (MainHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.activity_home_list_view);
        fragment.getData();
        // Idling lets the reload reach the adapter before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // two months: a header each, then their sessions
        assertEquals(5, rows(home, R.id.fragment_home_data_list_rv));

        ((EditText) home.findViewById(R.id.fragment_home_data_search_et)).setText("range");
        // Eight waits of 150 ms, each followed by an idle, give the search about 1.2 s to apply
        // its filter.
        waitForTimers();
        // Two Range sessions and their two month headers remain. Course round no longer matches,
        // so lowercase range matches Range.
        assertEquals(4, rows(home, R.id.fragment_home_data_list_rv));
    }
}
