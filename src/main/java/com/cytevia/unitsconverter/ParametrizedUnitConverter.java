package com.cytevia.unitsconverter;

/**
 * Extended UnitConverter that performs value convertation in units according to {@link AvailableParam}, and user-defined passed {@link UnitsSchema}.
 */
public class ParametrizedUnitConverter extends SimpleUnitConverter {


    /**
     * Protected so that subclasses can resolve units against the same schema.
     */
    protected UnitsSchema unitsSchema;

    /**
     * Creates new instance of ParametrizedUnitConverter.
     *
     * @param unitsSchema A {@link UnitsSchema}, containing parameters units.
     */
    public ParametrizedUnitConverter(UnitsSchema unitsSchema) {
        this.unitsSchema = unitsSchema;
    }

    /**
     * Converts the passed value from metric units to the parameter's units (taken from {@link UnitsSchema}).
     *
     * @param param The parameter to get convertation factor and units for.
     * @param value The value for metric units conversion.
     * @return A value that is converted to the parameter's units.
     */
    public float convertFromMetric(AvailableParam param, float value) {

        return convertFromMetric(ParamHelper.getParamUnit(param, unitsSchema), value);
    }

    public float convertFromMetric(AvailableParam param, float value, int fractionDigits) {
        return convertFromMetric(ParamHelper.getParamUnit(param, unitsSchema), value, fractionDigits);
    }

    public float convertToMetric(AvailableParam param, float value) {
        return convertToMetric(ParamHelper.getParamUnit(param, unitsSchema), value);
    }

    public float convertToMetric(AvailableParam param, float value, int fractionDigits) {
        return convertToMetric(ParamHelper.getParamUnit(param, unitsSchema), value, fractionDigits);
    }

    /**
     * Returns the unit for particular parameter.
     *
     * @param param The parameter to get the unit for.
     * @return A parameter unit.
     */
    public Unit getParamUnit(AvailableParam param) {
        return ParamHelper.getParamUnit(param, unitsSchema);
    }

    /**
     * Converts the passed text value from the parameter's units (taken from {@link UnitsSchema}) to metric units.
     *
     * @param param The param to get convertation factor and units for.
     * @param value The text value to convert.
     * @return A value that is converted to metric units.
     */
    public float convertToMetric(AvailableParam param, String value) {
        // Only Unit.in needs custom parsing, because its text mixes feet and inches. Other units
        // go to the superclass string overload.
        Unit paramUnit = ParamHelper.getParamUnit(param, unitsSchema);

        if (paramUnit == Unit.in) {

            // Text such as 5'7" splits into "5" and 7". Text without an apostrophe stays one piece
            // and is read as inches.
            String[] pieces = value.split("'");
            if (pieces.length == 1) {
                // only feet specified, without any inches: 5'
                if (value.endsWith("'") && !value.endsWith("''")) {
                    return convertToMetric(0f, Float.parseFloat(pieces[0]));
                }

                // only inches specified, without any feet: 5"

                float inches = splitOutInches(pieces[0]);
                return convertToMetric(Unit.in, inches);

            } else {
                // feet and inches: 5'7"

                float feetValue = Float.parseFloat(pieces[0]);
                // The inch part may end in a double quote or two single quotes. Either mark is
                // removed before parsing, and a non-numeric part throws NumberFormatException.
                float inchValue = splitOutInches(pieces[1]);

                // Feet and inches are passed separately so the superclass can combine them into
                // one metric value.
                return convertToMetric(inchValue, feetValue);
            }

        } else {
            return convertToMetric(paramUnit, value);
        }
    }

    // Parses the inches part, formatted like 8.2"
    private float splitOutInches(String part) {
        // split out the trailing quote part
        return Float.parseFloat(part.split("''")[0].split("\"")[0]);
    }
}
