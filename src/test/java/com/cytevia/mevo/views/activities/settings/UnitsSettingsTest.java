/*
 * Opens the measurement units screen from settings, picks the imperial system, and checks that
 * carry distance converts to yards. It then creates a custom unit set by choosing metric, imperial
 * and scientific in three spinners, and checks that the unit system becomes CUSTOM. Each parameter
 * must then carry the unit of its chosen system. showing() is called after each navigation so the
 * newly added fragment's views can be found by id.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.Unit;
import com.cytevia.unitsconverter.UnitConverterFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Measurement units from the settings screen: the chosen system, and custom units per parameter, reach the unit converter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UnitsSettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Runs pending fragment transactions and then the main looper, so the views of a fragment that
     * was just added can be found.
     */
    private static void showing(SettingsActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenUnitSystemIsAppliedAndCustomUnitsPerParameter() {
        SettingsActivity activity = open();
        // Opens the units screen; its fragment is added by a transaction that showing() completes.
        activity.findViewById(R.id.fragment_main_settings_units_text_row).performClick();
        ShadowLooper.idleMainLooper();
        showing(activity);
        activity.findViewById(R.id.fragment_measurement_units_imperial_row).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing imperial sets the unit system and switches carry distance to yards.
        assertEquals(UnitSystem.IMPERIAL, GeneralSettings.getUnitSystem());
        assertEquals(Unit.yd, UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.CARRY_DISTANCE));

        activity.findViewById(R.id.fragment_measurement_units_create_custom_unit).performClick();
        ShadowLooper.idleMainLooper();
        showing(activity);
        // The general spinner takes metric, the club spinner imperial and the ball-speed spinner
        // scientific; after saving, these show up as m, mph and mps.
        activity.<android.widget.Spinner>findViewById(R.id.fragment_create_custom_unit_general_spinner).setSelection(position(activity, UnitSystem.METRIC));
        activity.<android.widget.Spinner>findViewById(R.id.fragment_create_custom_unit_club_spinner).setSelection(position(activity, UnitSystem.IMPERIAL));
        activity.<android.widget.Spinner>findViewById(R.id.fragment_create_custom_unit_ball_speed_spinner).setSelection(position(activity, UnitSystem.SCIENTIFIC));
        // The positive button saves the custom set and returns to the units screen.
        activity.findViewById(R.id.view_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
        showing(activity);

        // A saved custom set turns the unit system into CUSTOM.
        assertEquals(UnitSystem.CUSTOM, GeneralSettings.getUnitSystem());
        assertEquals(Unit.m, UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.CARRY_DISTANCE));
        assertEquals(Unit.mph, UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.CLUBHEAD_SPEED));
        assertEquals(Unit.mps, UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.BALL_SPEED));
    }

    /**
     * Returns the index of the unit system's description string in the general spinner, or throws
     * an AssertionError naming the system if no item matches. The same index is used for the club
     * and ball-speed spinners, so all three must list the systems in the same order.
     */
    private static int position(SettingsActivity activity, UnitSystem unitSystem) {
        android.widget.Spinner spinner = activity.findViewById(R.id.fragment_create_custom_unit_general_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (activity.getString(unitSystem.getDescriptionId()).equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(unitSystem);
    }
}
