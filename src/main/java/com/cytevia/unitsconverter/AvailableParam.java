/*
 * Lists every parameter the converter handles. Each constant fixes a ParamCategory and one unit
 * for each of five unit systems, in the column order imperial, metric, hybrid, EU and scientific.
 * The category is the part the rest of the code reads. ParamHelper maps it to a slot of the
 * caller's UnitsSchema, such as distance, speed or angle. DecoratedUnitConverter maps the _LR and
 * ANGLE_POS_NEG categories to L/R suffixes or a leading plus sign. The five per-system units are
 * set in the constructor and exposed through read-only getters.
 */
package com.cytevia.unitsconverter;

/**
 * Represents all parameters available for convertation.
 * Each enum value wraps {@link ParamCategory} and units for all {@link UnitsSystem}s.
 */
public enum AvailableParam {
    /**
     * In carry distance, yards fill the imperial and hybrid columns and metres fill the metric, EU
     * and scientific ones.
     */
    CARRY_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.yd, Unit.m, Unit.m),
    TOTAL_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.yd, Unit.m, Unit.m),
    /**
     * DISTANCE_LR resolves to the schema's distance unit, just like DISTANCE. It is formatted from
     * its absolute value plus an L or R suffix chosen by sign, so -3 is shown as 3.0, then the
     * unit label, then the L label.
     */
    LATERAL(ParamCategory.DISTANCE_LR, Unit.yd, Unit.m, Unit.yd, Unit.m, Unit.m),
    /**
     * When Unit.in is the resolved unit, DefaultUnitValueFormatter prints feet and inches, for
     * example 30 as 2'6.0", and drops the separate unit label.
     */
    DISTANCE_TO_PIN(ParamCategory.DISTANCE, Unit.in, Unit.m, Unit.yd, Unit.m, Unit.m),
    ROLL_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.yd, Unit.m, Unit.m),
    ALTITUDE(ParamCategory.DISTANCE, Unit.ft, Unit.m, Unit.m, Unit.m, Unit.m),
    /**
     * Compared with CARRY_DISTANCE, this row swaps the hybrid and EU columns: metres for hybrid
     * and yards for EU.
     */
    FORWARD_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.yd, Unit.m),
    HEIGHT(ParamCategory.DISTANCE, Unit.ft, Unit.m, Unit.m, Unit.m, Unit.m),
    TRACK_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.yd, Unit.m),
    DISTANCE_ERROR(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.yd, Unit.m),
    /**
     * Short body- and club-scale distances pair inches with centimetres instead of metres.
     */
    LOW_POINT(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    CLUB_SPEED_PROFILE_DISTANCE(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    ACCELERATION_PROFILE_DISTANCE(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    LONGEST_DRIVE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    AVG_DRIVE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    CARRY_TO_PIN(ParamCategory.DISTANCE, Unit.in, Unit.m, Unit.m, Unit.m, Unit.m),
    FINAL_TO_PIN(ParamCategory.DISTANCE, Unit.in, Unit.m, Unit.m, Unit.m, Unit.m),
    MEAN_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    STD_DEVIATION_FORWARD(ParamCategory.DISTANCE, Unit.ft, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    STD_DEVIATION_LATERAL(ParamCategory.DISTANCE, Unit.ft, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    TEE_TO_PIN(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    TARGET_DIAMETER(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    TARGET_LATERAL(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    TARGET_WIDTH(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    TARGET_DISTANCE(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    TARGET_LENGTH(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    TARGET_FAIRWAY(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    AVG_TO_PIN_WIDTH(ParamCategory.DISTANCE, Unit.yd, Unit.m, Unit.m, Unit.m, Unit.m),
    SENSOR_TO_TEE(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    OFFSET(ParamCategory.DISTANCE, Unit.ft, Unit.m, Unit.m, Unit.m, Unit.m),
    TEE_HEIGHT(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    ARM_SPAN(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    HIP_HEIGHT(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    PALM_TO_GROUND(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    SHOULDER_WIDTH(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    HIP_SIZE(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    STANCE_WIDTH(ParamCategory.DISTANCE, Unit.in, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    // imperial value is shown in inches only, without splitting out feet
    CLUB_LENGTH(ParamCategory.DISTANCE, Unit.in_wo_ft, Unit.cm, Unit.cm, Unit.cm, Unit.cm),
    DISTANCE_TO_GROUND(ParamCategory.DISTANCE, Unit.in, Unit.m, Unit.m, Unit.m, Unit.m),

    /**
     * Speeds use mph for imperial and EU, kph for metric, and metres per second for hybrid and
     * scientific.
     */
    CLUBHEAD_SPEED(ParamCategory.SPEED, Unit.mph, Unit.kph, Unit.mps, Unit.mph, Unit.mps),
    AVG_CLUB_SPEED(ParamCategory.SPEED, Unit.mph, Unit.kph, Unit.mps, Unit.mph, Unit.mps),
    MAX_CLUB_SPEED(ParamCategory.SPEED, Unit.mph, Unit.kph, Unit.mps, Unit.mph, Unit.mps),
    BALL_SPEED(ParamCategory.SPEED, Unit.mph, Unit.kph, Unit.mps, Unit.mph, Unit.mps),
    WIND_STRENGTH(ParamCategory.SPEED, Unit.mph, Unit.kph, Unit.mps, Unit.mph, Unit.mps),

    /**
     * Spin, time, angle and acceleration rows repeat one unit in all five columns, so switching
     * systems leaves their unit unchanged.
     */
    SPIN(ParamCategory.SPIN, Unit.rpm, Unit.rpm, Unit.rpm, Unit.rpm, Unit.rpm),

    FLIGHT_TIME(ParamCategory.TIME, Unit.sec, Unit.sec, Unit.sec, Unit.sec, Unit.sec),
    TRACK_TIME(ParamCategory.TIME, Unit.sec, Unit.sec, Unit.sec, Unit.sec, Unit.sec),

    WEIGHT(ParamCategory.MASS, Unit.lb, Unit.kg, Unit.kg, Unit.kg, Unit.kg),

    /**
     * ANGLE_LR angles get an L or R suffix by sign, while ANGLE_POS_NEG, used by angle of attack,
     * gets a leading + when positive.
     */
    CLUB_PATH(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    ANGLE_OF_ATTACK(ParamCategory.ANGLE_POS_NEG, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    FACE_ANGLE(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    DYNAMIC_LOFT(ParamCategory.ANGLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    SWING_PLANE_TILT(ParamCategory.ANGLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    SWING_PLANE_ROTATION(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    LAUNCH_ANGLE_V(ParamCategory.ANGLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    LAUNCH_ANGLE_H(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    SPIN_AXIS(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    IMPACT_ELEVATION(ParamCategory.ANGLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    FACE_TO_PATH(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    DYNAMIC_LOFT_AOA(ParamCategory.ANGLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    GROUPING_ELLIPSE_ROTATION(ParamCategory.ANGLE_LR, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    HORIZONTAL_OFFSET(ParamCategory.ANGLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),
    /**
     * Its category is SIMPLE, so ParamHelper resolves it to Unit.none unless the schema lists it
     * as an exception, whatever these degree columns hold.
     */
    SPIN_LOFT(ParamCategory.SIMPLE, Unit.deg, Unit.deg, Unit.deg, Unit.deg, Unit.deg),

    /**
     * Unit.none has no entry in the formatter's string table, so getUnitString returns an empty
     * string for these.
     */
    SMASH(ParamCategory.SIMPLE, Unit.none, Unit.none, Unit.none, Unit.none, Unit.none),
    SHOT(ParamCategory.SIMPLE, Unit.none, Unit.none, Unit.none, Unit.none, Unit.none),
    ZONE(ParamCategory.SIMPLE, Unit.none, Unit.none, Unit.none, Unit.none, Unit.none),

    GROUPING_ELLIPSE_AREA(ParamCategory.AREA, Unit.yds2, Unit.m2, Unit.m2, Unit.yds2, Unit.m2),

    /**
     * Only the imperial column uses Fahrenheit, and both temperature units have label strings in
     * the formatter.
     */
    TEMPERATURE(ParamCategory.TEMPERATURE, Unit.fahrenheit, Unit.celsius, Unit.celsius, Unit.celsius, Unit.celsius),
    ACCELERATION_PROFILE_ACCELERATION(ParamCategory.ACCELERATION, Unit.G, Unit.G, Unit.G, Unit.G, Unit.G);

    /**
     * Read by ParamHelper to choose the schema slot and by DecoratedUnitConverter to choose sign
     * styling.
     */
    private ParamCategory category;
    /**
     * One unit per system, matching the column order of the constant declarations.
     */
    private Unit imperialUnit;
    private Unit metricUnit;
    private Unit hybridUnit;
    private Unit euUnit;
    private Unit scientificUnit;

    /**
     * Runs once per constant when the enum is initialised and stores its arguments as given,
     * without null checks.
     */
    AvailableParam(ParamCategory category,
                   Unit imperialUnit,
                   Unit metricUnit,
                   Unit hybridUnit,
                   Unit euUnit,
                   Unit scientificUnit) {
        this.category = category;
        this.imperialUnit = imperialUnit;
        this.metricUnit = metricUnit;
        this.hybridUnit = hybridUnit;
        this.euUnit = euUnit;
        this.scientificUnit = scientificUnit;
    }

    /**
     * Changing a constant's category changes both its unit lookup and its L/R or +/- formatting.
     */
    public ParamCategory getCategory() {
        return category;
    }

    public Unit getImperialUnit() {
        return imperialUnit;
    }

    public Unit getMetricUnit() {
        return metricUnit;
    }

    public Unit getHybridUnit() {
        return hybridUnit;
    }

    public Unit getEuUnit() {
        return euUnit;
    }

    public Unit getScientificUnit() {
        return scientificUnit;
    }
}
