/*
 * Groups parameters so ParamHelper picks a schema unit, and formatting picks sign styling, per
 * group.
 */
package com.cytevia.unitsconverter;

/**
 * Represents all {@link AvailableParam} categories.
 */
public enum ParamCategory {
    DISTANCE,
    DISTANCE_LR,
    SPEED,
    SPIN,
    TIME,
    MASS,
    ANGLE,
    ANGLE_LR,
    ANGLE_POS_NEG,
    SIMPLE,
    AREA,
    ACCELERATION,
    TEMPERATURE
}
