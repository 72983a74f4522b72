/*
 * Stores a four-pitch session for a baseball player, opens its table from Home and deletes the
 * first two rows together. It then picks Curveball in the drawer filter: only the curveball row
 * must remain, with the footer shown. The shared deleteRows and pick helpers from the hits test
 * drive the checkboxes, the delete dialog and the drawer.
 */
package com.cytevia.mevo.views.activities.history;

import static org.junit.Assert.assertEquals;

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
import java.util.List;

/** The baseball flavor (mvn -B clean test -Pbaseball): the pitching table of a session, two pitches deleted together, then filtered by pitch type from the drawer. */
public class BaseballPitchesHistoryTest extends HomeFixture {

    /**
     * Builds an unsaved pitch with a speed, a fixed spin of 2000 and a type; storeSession stores
     * it.
     */
    private static Result pitch(double speed, PitchingTypeEnum type) {
        Result pitch = new Result();
        pitch.setPitchSpeed(speed);
        pitch.setPitchSpin(2000.0);
        pitch.setPitchType(type);
        return pitch;
    }

    @Test
    public void pitchTypeFilter() throws Exception {
        baseballPlayer();
        HomeActivity home = home();
        // Stored order: Fastball 38, Slider 33, Curveball 30, Fastball 37.
        storeSession("Bullpen", new Date(), SessionType.Pitching,
                pitch(38.0, PitchingTypeEnum.Fastball), pitch(33.0, PitchingTypeEnum.Slider), pitch(30.0, PitchingTypeEnum.Curveball), pitch(37.0, PitchingTypeEnum.Fastball));
        HistoryActivity history = table(home);
        RecyclerView pitches = laidOut(history.findViewById(R.id.fragment_pitching_results_records_list));
        // Rows 0 and 1, the first Fastball and the Slider, are deleted, which leaves Curveball
        // then Fastball, as the next line checks.
        BaseballHitsHistoryTest.deleteRows(history, pitches, R.id.item_pitching_table_record_checkbox, 0, 1);
        assertEquals(List.of("Curveball", "Fastball"), shown(laidOut(pitches), R.id.item_pitching_table_pitching_type_tv));

        // all pitch types, then each type: curveball
        BaseballHitsHistoryTest.pick(history, 1 + PitchingTypeEnum.Curveball.ordinal());
        // The list is fetched again after the filter and passed through laidOut before its rows
        // are counted.
        RecyclerView list = laidOut(history.findViewById(R.id.fragment_pitching_results_records_list));
        // Drawer position 0 is all pitch types, so 1 + Curveball's ordinal picks curveball. A
        // single row means the remaining Fastball is filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Curveball", ((TextView) row.findViewById(R.id.item_pitching_table_pitching_type_tv)).getText().toString());
        // With a single type picked, the pitching footer is visible.
        assertEquals(View.VISIBLE, history.findViewById(R.id.fragment_pitching_results_records_footer).getVisibility());
    }
}
