package com.cytevia.mevo.views.activities.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.RecalculateRequest;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The baseball flavor (mvn -B clean test -Pbaseball): the hitting table with each hit's exit speed, filtered by hit type; a hit edited to a ground ball is stored so and recalculated below level; two hits deleted together leave the third shown. */
public class BaseballHitsHistoryTest extends HomeFixture {
    private final List<RecalculateRequest> requests = new ArrayList<>();

    @Subscribe
    public void onRecalculateRequest(RecalculateRequest request) {
        requests.add(request);
    }

    public static Result hit(double exitSpeed, double launchAngle, HitTypeEnum type) {
        Result hit = new Result();
        hit.setExitSpeed(exitSpeed);
        hit.setLaunchAngleBase(launchAngle);
        hit.setLaunchAngle(launchAngle);
        hit.setCarryDistance(exitSpeed * 0.9);
        hit.setHeight(launchAngle / 3);
        hit.setFlightTime(launchAngle / 8);
        hit.setHitType(type);
        return hit;
    }

    /** Picks the type at the given position of the drawer, as its filter. */
    static void pick(HistoryActivity history, int position) {
        history.findViewById(R.id.view_option_bar_playback_club_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(history.findViewById(R.id.view_recording_nd_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the rows at the given positions and deletes them together, as the delete dialog confirms. */
    static void deleteRows(HistoryActivity history, RecyclerView list, int checkboxId, int... positions) {
        for (int position : positions)
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(checkboxId).performClick();
        history.findViewById(R.id.view_option_bar_playback_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the first row and makes its hit a ground ball in the edit dialog. */
    public static void editFirstToGroundBall(HistoryActivity history, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_hitting_table_record_checkbox).performClick();
        history.findViewById(R.id.view_option_bar_playback_edit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the types offered are those after Undefined
        ((SpinnerView) dialog.findViewById(R.id.dialog_edit_record_spinner)).getSpinner().setSelection(HitTypeEnum.GroundBall.ordinal() - 1);
        dialog.findViewById(R.id.view_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hitTypeFilterAndGroundBallRecalculation() throws Exception {
        baseballPlayer();
        HomeActivity home = home();
        Result line = hit(40.0, 12.0, HitTypeEnum.LineDrive);
        storeSession("Cage", new Date(), SessionType.Hitting, line, hit(35.0, 30.0, HitTypeEnum.FlyBall), hit(42.0, 15.0, HitTypeEnum.LineDrive));
        HistoryActivity history = table(home);
        // exit speeds in the user's units (mph)
        assertEquals(List.of("89.5", "78.3", "94.0"), shown(laidOut(history.findViewById(R.id.fragment_hitting_results_records_list)), R.id.item_hitting_table_exit_tv));

        // all hit types, then each type: line drive is the last
        pick(history, 1 + HitTypeEnum.LineDrive.ordinal());
        RecyclerView list = laidOut(history.findViewById(R.id.fragment_hitting_results_records_list));
        assertEquals(2, list.getAdapter().getItemCount());

        MainBus.getBus().register(this);
        editFirstToGroundBall(history, list);

        assertEquals(HitTypeEnum.GroundBall, ResultManager.getResultById(line.getId()).getHitType());
        assertEquals(1, requests.size());
        assertEquals(-12.0, requests.get(0).getLaunchElev(), 1e-9);

        // the edit shows the whole session again
        deleteRows(history, laidOut(list), R.id.item_hitting_table_record_checkbox, 0, 1);
        assertEquals(List.of("94.0"), shown(laidOut(list), R.id.item_hitting_table_exit_tv));
    }
}
