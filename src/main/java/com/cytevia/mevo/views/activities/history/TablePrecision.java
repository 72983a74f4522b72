/*
 * Holds integer constants named as precisions for table columns, grouped in nested Golf and
 * Baseball classes. All values are 0, 1 or 2; SMASH_PRECISION is the only 2.
 */
package com.cytevia.mevo.views.activities.history;

public class TablePrecision {

    public static class Golf {
        public static final int TIME_PRECISION = 1;
        /**
         * Height, spin, carry distance and pitch spin use 0. Time, speeds, launch angles and carry
         * use 1.
         */
        public static final int HEIGHT_PRECISION = 0;
        public static final int BALL_SPEED_PRECISION = 1;
        public static final int LAUNCH_ANGLE_V_PRECISION = 1;
        public static final int CARRY_PRECISION = 1;
        public static final int CLUB_SPEED_PRECISION = 1;
        public static final int SMASH_PRECISION = 2;
        public static final int SPIN_PRECISION = 0;
    }

    public static class Baseball {
        public static final int EXIT_SPEED_PRECISION = 1;
        public static final int PITCH_SPEED_PRECISION = 1;
        public static final int LAUNCH_ANGLE_V_PRECISION = 1;
        public static final int CARRY_DISTANCE_PRECISION = 0;
        public static final int PITCH_SPIN_PRECISION = 0;
    }

}
