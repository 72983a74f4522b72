/*
 * Opens the calendar from Home and taps today's stored session. It checks that Playback starts,
 * Home finishes, and the session becomes current and is marked sealed.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;

import org.junit.Test;

import java.util.Date;

/** A session tapped in the calendar's day list opens in playback, sealed and current. */
public class CalendarPlaybackTest extends HomeFixture {
    @Test
    public void calendarSessionOpensInPlayback() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Today", new Date(), 140.0);
        home.findViewById(R.id.fragment_home_data_calendar_iv).performClick();
        // Runs the click's posted work so the calendar list is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.fragment_home_calendar_list);
        list.measure(0, 0);
        // Laying out gives the list its view holders. Position 0 is the day's header, so position
        // 1 is the session.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_home_day_summary_root).performClick();

        assertEquals(PlaybackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home finishes itself when it opens the session.
        assertTrue(home.isFinishing());
        assertEquals(session.getId(), CurrentSessionManager.getCurrentSession().getId());
        // Read back through SessionManager by the stored session's id.
        assertTrue(SessionManager.getSessionById(session.getId()).isSealed());
    }
}
