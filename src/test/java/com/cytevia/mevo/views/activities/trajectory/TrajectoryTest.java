package com.cytevia.mevo.views.activities.trajectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.widgets.TrajectoryPlot;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The session's trajectories drawn from the shots' polynomials, the shown shot last; a fling moves to the next shot. */
public class TrajectoryTest extends HomeFixture {
    @Test
    public void plotDrawsEachShotAndFlingMovesToTheNext() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Range", new Date(), 150.0, 170.0, 160.0);
        List<Record> records = new ArrayList<>(SessionManager.getSessionById(session.getId()).getRecords());
        android.app.Activity playback = openSession(home);
        playback.findViewById(R.id.view_top_bar_trajectory_iv).performClick();
        TrajectoryActivity trajectory = (TrajectoryActivity) next(playback);

        assertFalse(text(trajectory, R.id.view_single_grid_header_value_tv).isEmpty()); // the grid shows the shot's values

        TrajectoryPlot plot = trajectory.findViewById(R.id.trajectory_activity_plot);
        Canvas canvas = new Canvas(Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888));
        plot.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // one curve a shot, the shown one (the newest, 160 m) last; each reaches as far downrange as its carry
        assertEquals(3, drawn.getPathPaintHistoryCount());
        float[] ends = new float[3];
        for (int i = 0; i < 3; i++) {
            RectF bounds = new RectF();
            drawn.getDrawnPath(i).computeBounds(bounds, true);
            ends[i] = bounds.right;
        }
        assertTrue(ends[0] < ends[2] && ends[2] < ends[1]);

        long down = SystemClock.uptimeMillis();
        float y = plot.getHeight() / 2f;
        plot.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, plot.getWidth() - 10, y, 0));
        plot.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, plot.getWidth() / 2f, y, 0));
        plot.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the newest shot was shown; the next one wraps round to the first
        assertEquals(records.get(0).getId(), CurrentSessionManager.getCurrentSelectedRecord().getId());

        // opened with no back target while the session is sealed, Back closes the screen
        CurrentSessionManager.getCurrentSession().setIsSealed(true);
        TrajectoryActivity plain = Robolectric.buildActivity(TrajectoryActivity.class).setup().get();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }
}
