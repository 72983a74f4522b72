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
