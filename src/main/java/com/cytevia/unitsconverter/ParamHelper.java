package com.cytevia.unitsconverter;

/**
 * Helper class for working with parameters from {@link AvailableParam} and corresponding units.
 */
public class ParamHelper {

    /**
     * Returns the unit for particular parameter.
     *
     * @param param       The parameter to get the unit for.
     * @param unitsSchema Units schema used for units retrieval.
     * @return a unit.
     */
    public static Unit getParamUnit(AvailableParam param, UnitsSchema unitsSchema) {
        Unit paramUnit;
        // Schema exceptions take precedence over the category mapping. An exception mapped to null
        // returns null.
        if (unitsSchema.getExceptions().containsKey(param)) {
            paramUnit = unitsSchema.getExceptions().get(param);
        } else {
            // Each category reads one schema field, so all parameters of a category change unit
            // together.
            switch (param.getCategory()) {
                case DISTANCE:
                // Lateral distances use the same unit as plain distances.
                case DISTANCE_LR:
                    paramUnit = unitsSchema.getDistance();
                    break;
                case SPEED:
                    paramUnit = unitsSchema.getSpeed();
                    break;
                case TIME:
                    paramUnit = unitsSchema.getTime();
                    break;
                case SPIN:
                    paramUnit = unitsSchema.getSpin();
                    break;
                case MASS:
                    paramUnit = unitsSchema.getMass();
                    break;
                case ANGLE:
                case ANGLE_LR:
                case ANGLE_POS_NEG:
                    paramUnit = unitsSchema.getAngle();
                    break;
                case AREA:
                    paramUnit = unitsSchema.getArea();
                    break;
                case ACCELERATION:
                    paramUnit = unitsSchema.getAcceleration();
                    break;
                case TEMPERATURE:
                    paramUnit = unitsSchema.getTemperature();
                    break;
                // SIMPLE and any category not listed here resolve to Unit.none.
                case SIMPLE:
                default:
                    paramUnit = Unit.none;
                    break;
            }
        }

        return paramUnit;
    }

}
