package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Baseball flavor (-Pbaseball): a hitting session started from Home is created, the radar set to hits, and the recorder opened. */
public class BaseballStartSessionTest extends HomeFixture {
    @Test
    public void startingAHittingSessionCreatesItAndOpensTheRecorder() throws Exception {
        HomeActivity home = baseballHome();
        AccountSettings.setDontShowTutorial(true);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RowEditText) popup.findViewById(R.id.dialog_start_baseball_session_name)).setValue("Cage");
        popup.findViewById(R.id.dialog_start_baseball_session_hitting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.dialog_start_baseball_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Session session = SessionManager.getSessionById(CurrentSessionManager.getCurrentSession().getId());
        assertEquals("Cage", session.getDisplayName());
        assertEquals(SessionType.Hitting, session.getSessionType());
        assertEquals(DetectionMode.HitOnly, RadarSettings.getDetectionMode());
        assertEquals(RecorderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
