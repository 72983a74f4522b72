/*
 * Stores one baseball hit of undefined type, opens it in Playback, listens on the main bus and
 * tags the hit as a ground ball through the hit-type dialog. The test checks the stored hit type
 * and the single recalculation request that the tag posts.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.RecalculateRequest;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.movieRecording.HitTypeDialog;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The baseball flavor (mvn -B clean test -Pbaseball): a hit tagged as a ground ball in Playback is recalculated with its launch angle below level, as the other screens send it. */
public class BaseballHitTypeTest extends HomeFixture {
    /**
     * Filled by the Otto subscriber below while the test is registered on the main bus.
     */
    private final List<RecalculateRequest> requests = new ArrayList<>();

    @Subscribe
    public void onRecalculateRequest(RecalculateRequest request) {
        requests.add(request);
    }

    @Test
    public void groundBallIsRecalculatedBelowLevel() throws Exception {
        baseballPlayer();
        HomeActivity home = home();
        // a hit as the recorder stores it: the radar's base values, the hit type not yet chosen
        Result hit = new Result();
        hit.setExitSpeed(40.0);
        hit.setLaunchAngleBase(12.0);
        hit.setCarryDistanceBase(35.0);
        hit.setHeightBase(2.5);
        hit.setFlightTimeBase(1.4);
        hit.setHitType(HitTypeEnum.Undefined);
        storeSession("Cage", new Date(), SessionType.Hitting, hit);
        PlaybackActivity playback = (PlaybackActivity) openSession(home);
        // Registered only after Playback has opened, so the request count covers just what the
        // tagging posts.
        MainBus.getBus().register(this);

        playback.findViewById(R.id.view_single_grid_hand_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a framework DialogFragment, found by its tag, which is HitTypeDialog's
        // simple class name.
        DialogFragment dialog = (DialogFragment) playback.getFragmentManager().findFragmentByTag(HitTypeDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.dialog_select_hit_type_ground_ball_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HitTypeEnum.GroundBall, ResultManager.getResultById(hit.getId()).getHitType());
        assertEquals(1, requests.size());
        assertEquals(40.0, requests.get(0).getLaunchSpeed(), 1e-9);
        // The stored base angle is 12.0 and, as a ground ball, it is sent as -12.0, while the exit
        // speed of 40.0 passes through unchanged as the launch speed.
        assertEquals(-12.0, requests.get(0).getLaunchElev(), 1e-9);
    }
}
