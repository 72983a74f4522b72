/*
 * Gives each result parameter a fixed numeric index and converts between constants and their
 * names.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

/**
 * Indices run from 1 to 34 with no constant on 4, and no two constants share one, so an index
 * identifies at most one constant.
 */
public enum ResultParametersEnum {
    BALL_SPEED(1), CARRY_DISTANCE(2), CLUB_HEAD_SPEED(3), LAUNCH_ANGLE(5),
    SMASH_FACTOR(6), SPIN(7), TOTAL_DISTANCE(8), FLIGTH_TIME(9),
    HEIGHT(10), TRACK_TIME(11), POLY_X(12), POLY_Y(13), POLY_Z(14),
    SENSOR_MODEL(15), PITCH_SPEED(16), PITCH_SPIN(17), EXIT_SPEED(18), PRC_GUID(19),
    SPIN_IS_ETIMATE(20), PITCH_TYPE(21), HIT_TYPE(22), LAUNCH_ANGLE_BASE(23),
    CARRY_DISTANCE_BASE(24), HEIGHT_BASE(25), FLIGHT_TIME_BASE(26), POLY_X_BASE(27),
    POLY_Y_BASE(28), POLY_Z_BASE(29), SENSOR_TO_TEE_DISTANCE(30), SENSOR_TO_GROUND_DISTANCE(31),
    ALTITUDE(32), ASSUMED_PRC_TIME_OFFSET(33), PRC_FILE_PATH(34);

    private int index;

    private ResultParametersEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * This instance method compares toString() ignoring case, so "ball_speed" returns BALL_SPEED.
     * Unmatched text returns null, and null input throws NullPointerException.
     */
    public ResultParametersEnum stringToEnum(String value) {
        for (ResultParametersEnum rpe : ResultParametersEnum.values()) {
            if (rpe.toString().toLowerCase().equals(value.toLowerCase())) {
                return rpe;
            }
        }

        return null;
    }

    public String enumToString(ResultParametersEnum rpe) {
        return rpe.toString();
    }
}
