/*
 * Wraps the parameter-aware conversions of ParametrizedUnitConverter and turns their float results
 * into display strings through a UnitValueFormatter. The from-metric methods convert with the
 * schema's unit for the parameter and label the result with that same unit. The to-metric methods
 * label their result with the unit that METRIC_RESULT_UNITS holds for the category. Each
 * formatting call first derives L/R or +/- sign styling from the parameter's category. Overloads
 * without a digit count use one fraction digit.
 */
package com.cytevia.unitsconverter;

import androidx.annotation.NonNull;

/**
 * Decorator for {@link ParametrizedUnitConverter} which adds formatting and parameterization capabilities to the functionality of base class.
 */
public class DecoratedUnitConverter extends ParametrizedUnitConverter implements UnitConverter {

    /**
     * Required: the constructor rejects null with IllegalArgumentException, and this check runs
     * after the superclass has already stored the schema.
     */
    private UnitValueFormatter formatter;

    /**
     * Units of the values that convertToMetric returns: the factor-1 unit of each category.
     */
    private static final UnitsSchema METRIC_RESULT_UNITS = new UnitsSchema(Unit.m, Unit.mps, Unit.rpm,
            Unit.sec, Unit.kg, Unit.deg, Unit.G, Unit.m2, Unit.celsius);

    /**
     * Creates new instance of parametrizedUnitConverter, that can format the units returned.
     *
     * @param unitsSchema A {@link UnitsSchema}, containing parameters units.
     * @param formatter   A {@link UnitValueFormatter} instance, responsible for units formatting.
     */
    public DecoratedUnitConverter(UnitsSchema unitsSchema, UnitValueFormatter formatter) {
        super(unitsSchema);
        this.unitsSchema = unitsSchema;
        if (formatter == null) {
            throw new IllegalArgumentException("");
        }
        this.formatter = formatter;
    }

    @Override
    public String convertFromMetricFormatted(AvailableParam param, float value) {
        return convertFromMetricFormatted(param, value, 1);
    }

    @Override
    public String convertFromMetricFormattedWithoutUnit(AvailableParam param, float value) {
        return convertFromMetricFormattedWithoutUnit(param, value, 1);
    }

    /**
     * The same unit, resolved from the schema, drives both the conversion and the label. For
     * example, CARRY_DISTANCE under a yard schema converts to yards and is labelled in yards, with
     * no L/R since its category is plain DISTANCE.
     */
    @Override
    public String convertFromMetricFormatted(AvailableParam param, float value, int fractionDigits) {
        AdditionalFormatting additionalFormattingState = getAdditionalFormattingState(param);

        return formatter.getFormattedValue(ParamHelper.getParamUnit(param, unitsSchema),
                convertFromMetric(param, value, fractionDigits), fractionDigits, additionalFormattingState);
    }

    @Override
    public String convertFromMetricFormattedWithoutUnit(AvailableParam param, float value, int fractionDigits) {
        AdditionalFormatting additionalFormattingState = getAdditionalFormattingState(param);

        // Passing false drops the label, but DefaultUnitValueFormatter still appends it for
        // degrees and still writes foot and inch marks for inch units.
        return formatter.getFormattedValue(ParamHelper.getParamUnit(param, unitsSchema),
                convertFromMetric(param, value, fractionDigits), fractionDigits, additionalFormattingState, false);
    }

    @Override
    public String convertToMetricFormatted(AvailableParam param, float value) {
        return convertToMetricFormatted(param, value, 1);
    }

    @Override
    public String convertToMetricFormattedWithoutUnit(AvailableParam param, float value) {
        return convertToMetricFormattedWithoutUnit(param, value, 1);
    }

    @Override
    public String convertToMetricFormatted(AvailableParam param, float value, int fractionDigits) {
        AdditionalFormatting additionalFormattingState = getAdditionalFormattingState(param);
        // The label comes from METRIC_RESULT_UNITS rather than from the schema, because the value
        // convertToMetric returns is metric and not in the schema's units.
        return formatter.getFormattedValue(ParamHelper.getParamUnit(param, METRIC_RESULT_UNITS),
                convertToMetric(param, value, fractionDigits), fractionDigits, additionalFormattingState);
    }

    @Override
    public String convertToMetricFormattedWithoutUnit(AvailableParam param, float value, int fractionDigits) {
        AdditionalFormatting additionalFormattingState = getAdditionalFormattingState(param);

        return formatter.getFormattedValue(ParamHelper.getParamUnit(param, METRIC_RESULT_UNITS),
                convertToMetric(param, value, fractionDigits), fractionDigits, additionalFormattingState, false);
    }

    @Override
    public String getParamUnitString(AvailableParam param) {
        // Returns the formatter's label for the schema's unit of this parameter, resolved through
        // the inherited getParamUnit.
        return formatter.getUnitString(getParamUnit(param));
    }

    /**
     * ANGLE_LR and DISTANCE_LR give lr, ANGLE_POS_NEG gives posNeg, and every other category gives
     * none.
     */
    @NonNull
    private AdditionalFormatting getAdditionalFormattingState(AvailableParam param) {
        AdditionalFormatting additionalFormattingState = AdditionalFormatting.none;

        if (param.getCategory() == ParamCategory.ANGLE_LR || param.getCategory() == ParamCategory.DISTANCE_LR) {
            additionalFormattingState = AdditionalFormatting.lr;
        } else if (param.getCategory() == ParamCategory.ANGLE_POS_NEG) {
            additionalFormattingState = AdditionalFormatting.posNeg;
        }
        return additionalFormattingState;
    }

}
