package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Starting a golf session from Home: a Session created and the recorder opened. */
public class StartGolfSessionTest extends HomeFixture {
    @Test
    public void startingAGolfSessionCreatesItAndOpensTheRecorder() throws Exception {
        HomeActivity home = home();
        AccountSettings.setDontShowTutorial(true);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        ((RowEditText) popup.findViewById(R.id.dialog_start_golf_session_name)).setValue("Practice");
        popup.findViewById(R.id.dialog_start_golf_session_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Session session = CurrentSessionManager.getCurrentSession();
        assertEquals("Practice", SessionManager.getSessionById(session.getId()).getDisplayName());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderActivity.class.getName(), next.getComponent().getClassName());
    }
}
