/*
 * Checks unit conversion through the shared converter factory, which each test sets up for one
 * unit system with the Robolectric application and the app's label ids before taking its
 * converter. The tests cover values converted from and to metric, the formatted strings with and
 * without a unit label, the unit chosen for a parameter, temperature conversion and
 * feet-and-inches text parsing.
 */
package com.cytevia.unitsconverter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.cytevia.mevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Unit conversions through UnitConverterFactory, set up from the app's unit label strings. */
@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    /** The app's labels, as com.cytevia.mevo.utils.UnitConverterUtils hands them in. */
    static final UnitStringsResource APP_LABELS = new UnitStringsResource() {
        // Celsius and Fahrenheit return 0 instead of a string id; the tests read temperatures only
        // as numbers, never as labelled strings.
        public int getCelsiusStringId() { return 0; }
        public int getCmResourceStringId() { return R.string.unit_cm; }
        public int getDegResourceStringId() { return R.string.unit_deg; }
        public int getFahrenheitStringId() { return 0; }
        public int getFtResourceStringId() { return R.string.unit_ft; }
        public int getInResourceStringId() { return R.string.unit_in; }
        public int getInWoFtResourceStringId() { return R.string.unit_in_wo_ft; }
        public int getKgResourceStringId() { return R.string.unit_kg; }
        public int getKmResourceStringId() { return R.string.unit_km; }
        public int getKphResourceStringId() { return R.string.unit_kph; }
        public int getLResourceStringId() { return R.string.unit_l; }
        public int getLbResourceStringId() { return R.string.unit_lb; }
        public int getMResourceStringId() { return R.string.unit_m; }
        public int getMiResourceStringId() { return R.string.unit_mi; }
        public int getMphResourceStringId() { return R.string.unit_mph; }
        public int getMpsResourceStringId() { return R.string.unit_mps; }
        public int getNanResourceStringId() { return R.string.unit_nan; }
        public int getRResourceStringId() { return R.string.unit_r; }
        public int getRpmResourceStringId() { return R.string.unit_rpm; }
        public int getSecResourceStringId() { return R.string.unit_sec; }
        public int getYdResourceStringId() { return R.string.unit_yd; }
    };

    private UnitConverter setUp(UnitSystem system) {
        // The default locale is fixed to US so the formatted numbers use a decimal point, as in
        // "109.4".
        Locale.setDefault(Locale.US);
        UnitConverterFactory.setupFactory(system, RuntimeEnvironment.getApplication(), APP_LABELS);
        // The converter is fetched after setupFactory, so it reflects the system just set.
        return UnitConverterFactory.getConverterInstance();
    }

    @Test
    public void imperialConvertsMetricValuesAndBackWithUnitLabels() {
        UnitConverter converter = setUp(UnitSystem.IMPERIAL);

        assertEquals(Unit.yd, converter.getParamUnit(AvailableParam.CARRY_DISTANCE));
        // 100 m is 100 / 0.9144 = 109.36 yd, formatted to one decimal as "109.4" with the yd
        // label.
        assertEquals(109.36f, converter.convertFromMetric(AvailableParam.CARRY_DISTANCE, 100f), 0.01f);
        assertEquals(100f, converter.convertToMetric(AvailableParam.CARRY_DISTANCE, 109.361f), 0.01f);
        assertEquals("109.4 yd", converter.convertFromMetricFormatted(AvailableParam.CARRY_DISTANCE, 100f));
        assertEquals("yd", converter.getParamUnitString(AvailableParam.CARRY_DISTANCE));
        // 10 m/s is 10 × 3600 / 1609.344 = 22.37 mph.
        assertEquals(22.37f, converter.convertFromMetric(AvailableParam.BALL_SPEED, 10f), 0.01f);
        assertEquals("22.4 mph", converter.convertFromMetricFormatted(AvailableParam.BALL_SPEED, 10f));
        // Area converts by the square of the yard: 10 / 0.9144² = 11.96.
        assertEquals(11.96f, converter.convertFromMetric(AvailableParam.GROUPING_ELLIPSE_AREA, 10f), 0.01f);
    }

    @Test
    public void metricKeepsValuesAndLabelsThemInMetres() {
        UnitConverter converter = setUp(UnitSystem.METRIC);

        // Metric leaves the value at 100, and the unit-free form drops only the " m" label.
        assertEquals(100f, converter.convertFromMetric(AvailableParam.CARRY_DISTANCE, 100f), 0.001f);
        assertEquals("100.0 m", converter.convertFromMetricFormatted(AvailableParam.CARRY_DISTANCE, 100f));
        assertEquals("100.0", converter.convertFromMetricFormattedWithoutUnit(AvailableParam.CARRY_DISTANCE, 100f));
    }

    @Test
    public void toMetricReadsFahrenheitAndFeetInchesAndLabelsTheMetricResult() {
        UnitConverter converter = setUp(UnitSystem.IMPERIAL);

        // 68 °F gives (68 − 32) × 5 / 9 = 20 °C, while a value already in Celsius is returned
        // unchanged.
        assertEquals(20f, converter.convertToMetric(AvailableParam.TEMPERATURE, 68f), 0.001f);
        assertEquals(21.5f, converter.convertToMetric(Unit.celsius, 21.5f), 0.001f);
        // "5'7\"" reads as 5 × 12 + 7 = 67 inches, and "6'" with no inches as 72, each times
        // 0.0254 m.
        assertEquals(67 * 0.0254f, converter.convertToMetric(AvailableParam.ARM_SPAN, "5'7\""), 0.0001f);
        assertEquals(72 * 0.0254f, converter.convertToMetric(AvailableParam.ARM_SPAN, "6'"), 0.0001f);
        // Converting to metric labels the result with the metric unit, giving "100.0 m" from
        // 109.361 yd.
        assertEquals("100.0 m", converter.convertToMetricFormatted(AvailableParam.CARRY_DISTANCE, 109.361f));
    }

    @Test
    public void hybridEuAndScientificMixTheirOwnUnits() {
        // Hybrid shows carry distance in yards but carry to pin in metres and ball speed in m/s.
        UnitConverter hybrid = setUp(UnitSystem.HYBRID);
        assertEquals("109.4 yd", hybrid.convertFromMetricFormatted(AvailableParam.CARRY_DISTANCE, 100f));
        assertEquals("100.0 m", hybrid.convertFromMetricFormatted(AvailableParam.CARRY_TO_PIN, 100f));
        assertEquals("10.0 m/s", hybrid.convertFromMetricFormatted(AvailableParam.BALL_SPEED, 10f));

        // EU uses metres for distance but mph for ball speed, while scientific gives m/s.
        UnitConverter eu = setUp(UnitSystem.EU);
        assertEquals("100.0 m", eu.convertFromMetricFormatted(AvailableParam.CARRY_DISTANCE, 100f));
        assertEquals("22.4 mph", eu.convertFromMetricFormatted(AvailableParam.BALL_SPEED, 10f));

        UnitConverter scientific = setUp(UnitSystem.SCIENTIFIC);
        assertEquals("10.0 m/s", scientific.convertFromMetricFormatted(AvailableParam.BALL_SPEED, 10f));
    }
}
