package com.cytevia.mevo.views.activities.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import org.junit.Test;

import java.util.Date;

/** The baseball flavor (mvn -B clean test -Pbaseball): the pitching table of a session, filtered by pitch type from the drawer. */
public class BaseballPitchesHistoryTest extends HomeFixture {

    private static Result pitch(double speed, PitchingTypeEnum type) {
        Result pitch = new Result();
        pitch.setPitchSpeed(speed);
        pitch.setPitchSpin(2000.0);
        pitch.setPitchType(type);
        return pitch;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void pitchTypeFilter() throws Exception {
        baseballPlayer();
        HomeActivity home = home();
        storeSession("Bullpen", new Date(), SessionType.Pitching,
                pitch(38.0, PitchingTypeEnum.Fastball), pitch(30.0, PitchingTypeEnum.Curveball), pitch(37.0, PitchingTypeEnum.Fastball));
        Activity playback = openSession(home);
        playback.findViewById(R.id.view_top_bar_table_iv).performClick();
        HistoryActivity history = (HistoryActivity) next(playback);
        assertEquals(3, rows(history, R.id.fragment_pitching_results_records_list));

        history.findViewById(R.id.view_option_bar_playback_club_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // all pitch types, then each type: curveball
        laidOut(history.findViewById(R.id.view_recording_nd_list)).findViewHolderForAdapterPosition(1 + PitchingTypeEnum.Curveball.ordinal()).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = laidOut(history.findViewById(R.id.fragment_pitching_results_records_list));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Curveball", ((TextView) row.findViewById(R.id.item_pitching_table_pitching_type_tv)).getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.fragment_pitching_results_records_footer).getVisibility());
    }
}
