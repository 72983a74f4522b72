/*
 * Checks that the shot-table mappers turn DisplayResultData into golf, hitting and pitching row
 * models. Names and ids are copied, speeds converted to km/h under the metric system, distances
 * and angles formatted, and unset values shown as dashes. setUp fixes the locale and unit system
 * before each test, and every expected string depends on both.
 */
package com.cytevia.mevo.views.activities.history;

import static org.junit.Assert.assertEquals;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.history.adapters.models.GolfDataModel;
import com.cytevia.mevo.views.activities.history.adapters.models.HittingDataModel;
import com.cytevia.mevo.views.activities.history.adapters.models.PitchingDataModel;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.cytevia.unitsconverter.UnitStringsResource;
import com.cytevia.unitsconverter.UnitSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Locale;

/** The shot table's rows: each stored value in its column, in the chosen units (metric: speeds in km/h). */
@RunWith(RobolectricTestRunner.class)
public class ResultMapperTest {

    @Before
    public void setUp() {
        // The expected strings use a dot as decimal separator, which the US locale gives.
        Locale.setDefault(Locale.US);
        // every unit label is the degree sign, which the formatter adds to angles only
        UnitStringsResource labels = (UnitStringsResource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UnitStringsResource.class}, (proxy, method, args) -> R.string.unit_deg);
        // With the metric system, distances stay in metres and speeds show in km/h, as the
        // asserted values assume.
        UnitConverterFactory.setupFactory(UnitSystem.METRIC, RuntimeEnvironment.getApplication(), labels);
    }

    private static DisplayResultData result(long id) {
        DisplayResultData data = new DisplayResultData();
        data.setRecordId(id);
        // result(1) thus has record id 1 and result id 101, which the golf row must report.
        data.setResultId(id + 100);
        data.setResultName("Shot " + id);
        return data;
    }

    @Test
    public void rowsHoldEachValueInItsColumn() {
        DisplayResultData golf = result(1);
        golf.setClubName("7 Iron");
        golf.setBallSpeed(50.0);
        golf.setClubHeadSpeed(38.0);
        golf.setSmash(1.32);
        golf.setCarryDistance(150.0);
        golf.setLaunchAngle(18.0);
        golf.setFlightTime(5.5);
        // Each mapper takes a list, and the test reads its single row, cast to that sport's model.
        GolfDataModel golfRow = (GolfDataModel) ResultMapperKt.mapToGolfResult(Collections.singletonList(golf)).get(0);
        assertEquals("Shot 1", golfRow.getRecordName());
        assertEquals(101, golfRow.getResultId());
        // 50 × 3.6 = 180.0 km/h, and the club head's 38 gives 38 × 3.6 = 136.8.
        assertEquals("180.0", golfRow.getBallSpeed());
        assertEquals("136.8", golfRow.getClubSpeed());
        assertEquals("1.32", golfRow.getSmash());
        // Carry stays in metres under metric, with one decimal.
        assertEquals("150.0", golfRow.getCarry());
        assertEquals("18.0 °", golfRow.getLaunch());
        assertEquals("5.5", golfRow.getFlightTime());
        // No spin was set, so the column shows dashes.
        assertEquals("--", golfRow.getSpin());

        // a ground ball's stored angle is negative; the table shows it without the sign
        DisplayResultData hit = result(2);
        hit.setExitSpeed(40.0);
        hit.setCarryDistance(30.0);
        hit.setLaunchAngle(-12.0);
        hit.setHittingType(HitTypeEnum.GroundBall);
        HittingDataModel hitRow = (HittingDataModel) ResultMapperKt.mapToHittingResult(Collections.singletonList(hit)).get(0);
        assertEquals("144.0", hitRow.getExitSpeed());
        // The hitting carry of 30 m is shown without a decimal, unlike golf's 150.0.
        assertEquals("30", hitRow.getCarry());
        assertEquals("12.0 °", hitRow.getLaunch());
        assertEquals(HitTypeEnum.GroundBall, hitRow.getHittingType());

        DisplayResultData pitch = result(3);
        pitch.setPitchSpeed(35.0);
        pitch.setPitchSpin(2200.0);
        pitch.setPitchingType(PitchingTypeEnum.Slider);
        PitchingDataModel pitchRow = (PitchingDataModel) ResultMapperKt.mapToPitchingResult(Collections.singletonList(pitch)).get(0);
        // 35 × 3.6 = 126.0 km/h, while spin is shown as a whole number.
        assertEquals("126.0", pitchRow.getPitchSpeed());
        assertEquals("2200", pitchRow.getPitchSpin());
        assertEquals(PitchingTypeEnum.Slider, pitchRow.getPitchType());
    }

    @Test
    public void groundBallWithoutAngleShowsDashes() {
        DisplayResultData hit = result(4);
        hit.setExitSpeed(40.0);
        hit.setHittingType(HitTypeEnum.GroundBall);
        HittingDataModel hitRow = (HittingDataModel) ResultMapperKt.mapToHittingResult(Collections.singletonList(hit)).get(0);
        // With no launch angle set, the ground ball's column shows dashes rather than an angle.
        assertEquals("--", hitRow.getLaunch());
    }
}
