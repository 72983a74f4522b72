/*
 * Turns a unit and a float into a display string, using Android string resources whose ids come
 * from a UnitStringsResource. The constructor copies those ids into a unit-to-id map once, and
 * getUnitString looks up that map on each call. Formatting picks a layout by unit: feet and inches
 * for Unit.in, inches only for Unit.in_wo_ft, and plain fixed-point otherwise. It then appends the
 * unit label and finally the L/R suffix, in that order.
 */
package com.cytevia.unitsconverter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * UnitFormatter implementation that uses resource strings to format and return units.
 *
 */

public class DefaultUnitValueFormatter implements UnitValueFormatter {

    /**
     * Filled once by generateStringIdDict. Units absent from it, such as Unit.none, yield an empty
     * label.
     */
    private HashMap<Unit, Integer> stringIdDict;
    private Context ctx;
    private UnitStringsResource stringsResource;

    public DefaultUnitValueFormatter(Context ctx, UnitStringsResource stringsResource) {
        this.ctx = ctx;
        this.stringsResource = stringsResource;

        // Both null checks run after the fields are assigned but before generateStringIdDict,
        // which dereferences stringsResource.
        if (this.ctx == null) {
            throw new IllegalArgumentException("Context can't be null.");
        }
        if (this.stringsResource == null) {
            throw new IllegalArgumentException("UnitStringsResource can't be null.");
        }

        generateStringIdDict();
    }

    private void generateStringIdDict() {
        stringIdDict = new HashMap<>();
        stringIdDict.put(Unit.cm, stringsResource.getCmResourceStringId());
        stringIdDict.put(Unit.m, stringsResource.getMResourceStringId());
        stringIdDict.put(Unit.km, stringsResource.getKmResourceStringId());
        stringIdDict.put(Unit.ft, stringsResource.getFtResourceStringId());
        stringIdDict.put(Unit.in, stringsResource.getInResourceStringId());
        stringIdDict.put(Unit.yd, stringsResource.getYdResourceStringId());
        stringIdDict.put(Unit.mi, stringsResource.getMiResourceStringId());
        stringIdDict.put(Unit.mps, stringsResource.getMpsResourceStringId());
        stringIdDict.put(Unit.kph, stringsResource.getKphResourceStringId());
        stringIdDict.put(Unit.mph, stringsResource.getMphResourceStringId());
        stringIdDict.put(Unit.kg, stringsResource.getKgResourceStringId());
        stringIdDict.put(Unit.lb, stringsResource.getLbResourceStringId());
        stringIdDict.put(Unit.rpm, stringsResource.getRpmResourceStringId());
        stringIdDict.put(Unit.deg, stringsResource.getDegResourceStringId());
        stringIdDict.put(Unit.sec, stringsResource.getSecResourceStringId());
        stringIdDict.put(Unit.l, stringsResource.getLResourceStringId());
        stringIdDict.put(Unit.r, stringsResource.getRResourceStringId());
        stringIdDict.put(Unit.celsius, stringsResource.getCelsiusStringId());
        stringIdDict.put(Unit.fahrenheit, stringsResource.getFahrenheitStringId());
    }

    /**
     * The shorter overloads default to one fraction digit, no sign styling and an appended unit
     * label.
     */
    @Override
    public String getFormattedValue(Unit unit, float value) {
        return getFormattedValue(unit, value, 1, AdditionalFormatting.none);
    }

    @Override
    public String getFormattedValue(Unit unit, float value, int fractionDigits) {
        return getFormattedValue(unit, value, fractionDigits, AdditionalFormatting.none);
    }

    @Override
    public String getFormattedValue(Unit unit, float value, int fractionDigits, AdditionalFormatting additionalFormatting) {
        return getFormattedValue(unit, value, fractionDigits, additionalFormatting, true);
    }

    @Override
    public String getFormattedValue(Unit unit, float value, int fractionDigits, AdditionalFormatting additionalFormatting, boolean withUnit) {
        // NaN returns early, before any unit or sign handling, and yields only the resource's NaN
        // text.
        if (Float.isNaN(value)) {
            return ctx.getString(stringsResource.getNanResourceStringId());
        }

        boolean addUnitToString = withUnit;
        String stringValue;

        if (unit == Unit.in) {
            // Under lr the sign is dropped here and expressed instead by the L/R suffix added at
            // the end.
            stringValue = formatAsFeetInch(additionalFormatting == AdditionalFormatting.lr ? Math.abs(value) : value, fractionDigits);
            // Feet-inch output carries its own ' and " marks, so the resource label is not
            // appended.
            addUnitToString = false;
        } else if (unit == Unit.in_wo_ft) {
            stringValue = formatAsInchOnly(additionalFormatting == AdditionalFormatting.lr ? Math.abs(value) : value, fractionDigits);
            addUnitToString = false;
        } else {
            float valueToFormat = value;

            if (additionalFormatting == AdditionalFormatting.lr) {
                valueToFormat = Math.abs(valueToFormat);
            }

            // String.format without a Locale uses the default locale, so the decimal separator may
            // be a comma. For example, 3.456 with 2 digits gives 3.46.
            stringValue = String.format("%." + fractionDigits + "f", valueToFormat);

            // Only strictly positive values get +. Negatives keep the minus sign from formatting,
            // and zero stays unsigned.
            if (additionalFormatting == AdditionalFormatting.posNeg && value > 0) {
                stringValue = "+" + stringValue;
            }
        }

        // Degrees get their label even when withUnit is false.
        if (unit == Unit.deg || addUnitToString) {
            stringValue = addUnit(unit, stringValue);
        }

        // Runs last so the suffix follows the unit label: under ANGLE_LR, -3 becomes 3.0, then the
        // degree label, then the L label.
        if (additionalFormatting == AdditionalFormatting.lr) {
            stringValue = addLR(stringValue, value);
        }

        return stringValue;
    }

    @NonNull
    @Override
    public String getUnitString(Unit unit) {
        // The boxed Integer lets a missing unit show up as null instead of failing on unboxing.
        Integer unitStringIdInt = stringIdDict.get(unit);

        if (unitStringIdInt == null) {
            return "";
        }

        return ctx.getString(unitStringIdInt);
    }

    /**
     * Worked example at precision 1: 71.96 gives 11.96 inches, rounded to 12.0, and 5 feet. The
     * carry below turns that into 6'0.0".
     */
    private String formatAsFeetInch(float value, int precision) {

        float inches = value % 12;
        // new BigDecimal(float) keeps the float's exact binary value, and HALF_UP rounding is
        // applied to that value.
        BigDecimal roundedInches = new BigDecimal(inches).setScale(precision, BigDecimal.ROUND_HALF_UP);

        float feetValue = value / 12;
        long feet = (long) feetValue;

        // inches rounded up to a whole foot carry over into the feet part
        if (roundedInches.abs().compareTo(BigDecimal.valueOf(12)) >= 0) {
            // signum moves the carry in the direction of the value's sign, so 12 inches shift into
            // one foot.
            feet += roundedInches.signum();
            roundedInches = roundedInches.subtract(BigDecimal.valueOf(12L * roundedInches.signum()));
        }

        return String.format("%d\'%." + precision + "f\"", feet, roundedInches.floatValue());
    }

    /**
     * Whole values print without decimals and ignore precision, so 34 becomes 34". Otherwise 34.56
     * at precision 1 gives 34.6".
     */
    private String formatAsInchOnly(float value, int precision) {
        long iValue = (long) value;
        String stringValue;
        if (value == iValue) {
            // show inches without any fraction
            stringValue = String.format("%d\"", iValue);
        } else {
            BigDecimal roundedInches = new BigDecimal(value).setScale(precision, BigDecimal.ROUND_HALF_UP);
            stringValue = String.format("%." + precision + "f\"", roundedInches.floatValue());
        }
        return stringValue;
    }

    private String addUnit(Unit unit, String value) {
        return value + " " + getUnitString(unit);
    }

    private String addLR(String value, float originalValue) {
        // Zero gets neither suffix.
        if (originalValue < 0.0) {
            value = value + " " + getUnitString(Unit.l);
        } else if (originalValue > 0) {
            value = value + " " + getUnitString(Unit.r);
        }
        return value;
    }

}
