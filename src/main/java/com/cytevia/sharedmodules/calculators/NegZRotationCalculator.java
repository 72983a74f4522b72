/*
 * Converts a pixel offset measured against a maximum preview size into a rotation in degrees for
 * the actual preview size. It uses the field of view given by the sensor size and focal length,
 * and also returns how many preview pixels make up MOVE_DEG_LIMIT degrees.
 */
package com.cytevia.sharedmodules.calculators;

import android.util.Log;

public class NegZRotationCalculator {
    private static final String TAG = "NegZRotationCalculator";
    private static final int MOVE_DEG_LIMIT = 5;

    /**
     * Example: preview 540, max 1080, offset 100 and a 60 degree field of view give scale 0.5,
     * shift 50 and negZRotation 50 * 60 / 540, about 5.56 degrees.
     */
    public static NegZRotationInfo calculateNegZRotation(int previewSize, int maxPreviewSize, int pxOffset, int sensorSize, float ffl, boolean shouldLog) {
        Double scale  = previewSize / (double) maxPreviewSize;
        log(shouldLog, "scale", scale);

        Double shift = pxOffset * scale;
        log(shouldLog, "offset", shift);

        Double fov = getFov(sensorSize, ffl);
        log(shouldLog, "fov", fov);

        Double negZRotation = (shift * fov) / previewSize;
        log(shouldLog, "negZRotation", negZRotation);

        Double orientationChange = fov / previewSize;
        // With 60 / 540 (about 0.111 degrees per pixel), 5 degrees is 45 pixels. A zero field of
        // view makes the quotient infinite, and Math.round clamps that to Integer.MAX_VALUE.
        int pxMoveLimit = Math.round((float)(MOVE_DEG_LIMIT / orientationChange));

        return new NegZRotationInfo(negZRotation, pxMoveLimit);

    }

    /**
     * Computes 2 * atan(sensorSize / 2 / ffl) in degrees, so sensorSize 36 with ffl 36 gives about
     * 53.13.
     */
    private static double getFov(float sensorSize, float ffl) {
        return Math.toDegrees(2 * Math.atan(sensorSize / 2 / ffl));
    }

    private static void log(boolean shouldLog, String prop, Double value) {
        if(!shouldLog) {
            return;
        }
        Log.e(TAG, prop + ": " + value);
    }

    public static class NegZRotationInfo {
        private double negZRotation;
        private int pxMoveLimit;

        NegZRotationInfo(double negZRotation, int pxMoveLimit) {
            this.negZRotation = negZRotation;
            this.pxMoveLimit = pxMoveLimit;
        }

        public double getNegZRotation() {
            return negZRotation;
        }

        public void setNegZRotation(double negZRotation) {
            this.negZRotation = negZRotation;
        }

        public int getPxMoveLimit() {
            return pxMoveLimit;
        }

        public void setPxMoveLimit(int pxMoveLimit) {
            this.pxMoveLimit = pxMoveLimit;
        }

        @Override
        public String toString() {
            return "NegZRotationInfo{" +
                    "negZRotation=" + negZRotation +
                    ", pxMoveLimit=" + pxMoveLimit +
                    '}';
        }
    }

}
