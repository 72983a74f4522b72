/*
 * Sets up the shared UnitConverterFactory from the unit system saved in GeneralSettings, and gives
 * it the app's string resource ids for unit labels. A standard system configures the factory with
 * one system, while CUSTOM passes three separate systems for general, club and ball values. The
 * settings' own enum is translated into the converter library's enum first. Settings are read only
 * when setFromLocalSettigns is called, so the converter keeps the values from the most recent
 * call.
 */
package com.cytevia.mevo.utils;

import android.content.Context;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.cytevia.unitsconverter.UnitStringsResource;

public class UnitConverterUtils {

    public static void setFromLocalSettigns(Context context) {
        UnitSystem unitSystem = GeneralSettings.getUnitSystem();
        // CUSTOM is never passed to translateEnumFromSettings here; it is split into its three
        // saved parts below.
        if (unitSystem != UnitSystem.CUSTOM) {
            UnitConverterFactory.setupFactory(translateEnumFromSettings(unitSystem), context, getUnitStringResource());
        } else {
            UnitConverterFactory.setupFactory(translateEnumFromSettings(GeneralSettings.getCustomUnitSystemGeneral()),
                    translateEnumFromSettings(GeneralSettings.getCustomUnitSystemClub()),
                    translateEnumFromSettings(GeneralSettings.getCustomUnitSystemBall()),
                    context, getUnitStringResource());

        }

    }

    /**
     * Maps the settings enum to the converter library's enum by name. Any value other than EU,
     * HYBRID, IMPERIAL or METRIC, including null or CUSTOM, becomes SCIENTIFIC.
     */
    private static com.cytevia.unitsconverter.UnitSystem translateEnumFromSettings(UnitSystem gsUnitSystem) {
        if (gsUnitSystem == UnitSystem.EU)
            return com.cytevia.unitsconverter.UnitSystem.EU;
        else if (gsUnitSystem == UnitSystem.HYBRID)
            return com.cytevia.unitsconverter.UnitSystem.HYBRID;
        else if (gsUnitSystem == UnitSystem.IMPERIAL)
            return com.cytevia.unitsconverter.UnitSystem.IMPERIAL;
        else if (gsUnitSystem == UnitSystem.METRIC)
            return com.cytevia.unitsconverter.UnitSystem.METRIC;
        else return com.cytevia.unitsconverter.UnitSystem.SCIENTIFIC;
    }

    private static UnitStringsResource getUnitStringResource() {
        // A new anonymous instance is created on each setup call. The unit_mps, unit_kph and
        // unit_m ids given here are the same strings that TextToSpeechUtils compares to choose
        // spoken unit names.
        return new UnitStringsResource() {
            @Override
            public int getCelsiusStringId() {
                // No string resource is supplied for temperature units; 0 is returned for both
                // Celsius and Fahrenheit.
                return 0;
            }

            @Override
            public int getCmResourceStringId() {
                return R.string.unit_cm;
            }

            @Override
            public int getDegResourceStringId() {
                return R.string.unit_deg;
            }

            @Override
            public int getFahrenheitStringId() {
                return 0;
            }

            @Override
            public int getFtResourceStringId() {
                return R.string.unit_ft;
            }

            @Override
            public int getInResourceStringId() {
                return R.string.unit_in;
            }

            @Override
            public int getInWoFtResourceStringId() {
                return R.string.unit_in_wo_ft;
            }

            @Override
            public int getKgResourceStringId() {
                return R.string.unit_kg;
            }

            @Override
            public int getKmResourceStringId() {
                return R.string.unit_km;
            }

            @Override
            public int getKphResourceStringId() {
                return R.string.unit_kph;
            }

            @Override
            public int getLResourceStringId() {
                return R.string.unit_l;
            }

            @Override
            public int getLbResourceStringId() {
                return R.string.unit_lb;
            }

            @Override
            public int getMResourceStringId() {
                return R.string.unit_m;
            }

            @Override
            public int getMiResourceStringId() {
                return R.string.unit_mi;
            }

            @Override
            public int getMphResourceStringId() {
                return R.string.unit_mph;
            }

            @Override
            public int getMpsResourceStringId() {
                return R.string.unit_mps;
            }

            @Override
            public int getNanResourceStringId() {
                return R.string.unit_nan;
            }

            @Override
            public int getRResourceStringId() {
                return R.string.unit_r;
            }

            @Override
            public int getRpmResourceStringId() {
                return R.string.unit_rpm;
            }

            @Override
            public int getSecResourceStringId() {
                return R.string.unit_sec;
            }

            @Override
            public int getYdResourceStringId() {
                return R.string.unit_yd;
            }
        };
    }
}
