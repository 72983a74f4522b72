/*
 * Checks that chooseVideoFPS picks the range with the highest frame rate from the ranges a camera
 * reports.
 */
package com.cytevia.mevo.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Range;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The frame rate that slow motion records at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraUtilsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void slowMotionRecordsAtTheHighestFrameRateTheCameraOffers() {
        // Ranges 30–120 and 120–120 both top out at 120, so only 240–240 reaches 240; Range
        // equality compares both bounds.
        Range<Integer>[] ranges = new Range[] {new Range<>(30, 120), new Range<>(120, 120), new Range<>(240, 240)};
        assertEquals(new Range<>(240, 240), CameraUtils.chooseVideoFPS(ranges));
    }
}
