package com.cytevia.mevo.utils;

import android.util.Log;

import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultParametersEnum;

import java.util.ArrayList;

public class TableCalculatorUtils {

    private ArrayList<Record> records;
    private ArrayList<ResultCalculation> resultsCalculation;

    /**
     * Keeps the given list reference and computes the statistics right away.
     */
    public TableCalculatorUtils(ArrayList<Record> mListAllData) {
        this.records = mListAllData;
        resultsCalculation = new ArrayList<>();
        makeCalculations();
    }

    /**
     * Discards all earlier statistics and rebuilds them from the new list.
     */
    public void setRecords(ArrayList<Record> mListAllData) {
        this.records = mListAllData;
        makeCalculations();
    }

    private void makeCalculations() {
        // Must run before averaging so values from a previous record list do not accumulate.
        resetResultCalculation();
        calculateAverages();
    }

    private void calculateAverages() {
        // Every record and its result must be non-null.
        for (Record record : records) {
            Result rn = record.getResult();
            // A value is collected only when non-null and finite, so NaN and infinity never reach
            // the sums; a record lacking one metric still counts for the others.
            if (rn.getBallSpeed() != null && !Double.isNaN(rn.getBallSpeed()) && !Double.isInfinite(rn.getBallSpeed())) {
                // Relies on the reset having added an entry for this parameter; otherwise the
                // lookup returns null.
                getResultCalculationByParameter(ResultParametersEnum.BALL_SPEED).addNextValue(rn.getBallSpeed());
            }
            if (rn.getClubHeadSpeed() != null && !Double.isNaN(rn.getClubHeadSpeed()) && !Double.isInfinite(rn.getClubHeadSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.CLUB_HEAD_SPEED).addNextValue(rn.getClubHeadSpeed());
            }
            if (rn.getSmashFactor() != null && !Double.isNaN(rn.getSmashFactor()) && !Double.isInfinite(rn.getSmashFactor())) {
                getResultCalculationByParameter(ResultParametersEnum.SMASH_FACTOR).addNextValue(rn.getSmashFactor());
            }
            if (rn.getCarryDistance() != null && !Double.isNaN(rn.getCarryDistance()) && !Double.isInfinite(rn.getCarryDistance())) {
                getResultCalculationByParameter(ResultParametersEnum.CARRY_DISTANCE).addNextValue(rn.getCarryDistance());
            }
            if (rn.getLaunchAngle() != null && !Double.isNaN(rn.getLaunchAngle()) && !Double.isInfinite(rn.getLaunchAngle())) {
                getResultCalculationByParameter(ResultParametersEnum.LAUNCH_ANGLE).addNextValue(rn.getLaunchAngle());
            }
            if (rn.getSpin() != null && !Double.isNaN(rn.getSpin()) && !Double.isInfinite(rn.getSpin())) {
                getResultCalculationByParameter(ResultParametersEnum.SPIN).addNextValue(rn.getSpin());
            }
            if (rn.getFlightTime() != null && !Double.isNaN(rn.getFlightTime()) && !Double.isInfinite(rn.getFlightTime())) {
                getResultCalculationByParameter(ResultParametersEnum.FLIGTH_TIME).addNextValue(rn.getFlightTime());
            }
            if (rn.getHeight() != null && !Double.isNaN(rn.getHeight()) && !Double.isInfinite(rn.getHeight())) {
                getResultCalculationByParameter(ResultParametersEnum.HEIGHT).addNextValue(rn.getHeight());
            }
            if (rn.getExitSpeed() != null && !Double.isNaN(rn.getExitSpeed()) && !Double.isInfinite(rn.getExitSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.EXIT_SPEED).addNextValue(rn.getExitSpeed());
            }
            if (rn.getPitchSpeed() != null && rn.getPitchSpeed() != null && !Double.isNaN(rn.getPitchSpeed()) && !Double.isInfinite(rn.getPitchSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.PITCH_SPEED).addNextValue(rn.getPitchSpeed());
            }
            if (rn.getPitchSpin() != null && rn.getPitchSpin() != null && !Double.isNaN(rn.getPitchSpin()) && !Double.isInfinite(rn.getPitchSpin())) {
                getResultCalculationByParameter(ResultParametersEnum.PITCH_SPIN).addNextValue(rn.getPitchSpin());
            }
        }
        for (ResultCalculation rc: resultsCalculation) {
            Log.d(TableCalculatorUtils.class.getSimpleName(), rc.toString());
        }
    }

    /**
     * Returns null for a parameter that the reset did not add.
     */
    public ResultCalculation getResultCalculationByParameter(ResultParametersEnum rpe) {
        for (ResultCalculation rc: resultsCalculation) {
            if(rc.getParameter() == rpe) {
                return rc;
            }
        }
        return null;
    }

    /**
     * Adds exactly one entry per parameter, so the first match in a lookup is the only match.
     */
    private void resetResultCalculation() {
        resultsCalculation.clear();
        ResultCalculation rc = new ResultCalculation(ResultParametersEnum.BALL_SPEED);
        resultsCalculation.add(rc);
        ResultCalculation rc1 = new ResultCalculation(ResultParametersEnum.CLUB_HEAD_SPEED);
        resultsCalculation.add(rc1);
        ResultCalculation rc2 = new ResultCalculation(ResultParametersEnum.SMASH_FACTOR);
        resultsCalculation.add(rc2);
        ResultCalculation rc3 = new ResultCalculation(ResultParametersEnum.CARRY_DISTANCE);
        resultsCalculation.add(rc3);
        ResultCalculation rc4 = new ResultCalculation(ResultParametersEnum.LAUNCH_ANGLE);
        resultsCalculation.add(rc4);
        ResultCalculation rc5 = new ResultCalculation(ResultParametersEnum.SPIN);
        resultsCalculation.add(rc5);
        ResultCalculation rc6 = new ResultCalculation(ResultParametersEnum.FLIGTH_TIME);
        resultsCalculation.add(rc6);
        ResultCalculation rc7 = new ResultCalculation(ResultParametersEnum.HEIGHT);
        resultsCalculation.add(rc7);
        ResultCalculation rc8 = new ResultCalculation(ResultParametersEnum.EXIT_SPEED);
        resultsCalculation.add(rc8);
        ResultCalculation rc9 = new ResultCalculation(ResultParametersEnum.PITCH_SPEED);
        resultsCalculation.add(rc9);
        ResultCalculation rcA = new ResultCalculation(ResultParametersEnum.PITCH_SPIN);
        resultsCalculation.add(rcA);
    }

    /**
     * Inner class, so each instance belongs to its enclosing calculator.
     */
    public class ResultCalculation{
        private ResultParametersEnum parameter;
        private ArrayList<Double> data;

        public ResultCalculation(ResultParametersEnum parameter) {
            this.parameter = parameter;
            data = new ArrayList<>();
        }

        public ResultParametersEnum getParameter() {
            return parameter;
        }

        /**
         * Value must be non-null, because the sums unbox every element.
         */
        public void addNextValue(Double value) {
            data.add(value);
        }

        public double getSummary() {
            double sum = 0.0;
            for (double a : data) {
                sum += a;
            }
            return sum;
        }

        public double getMean() {
            double sum = 0.0;
            for (double a : data) {
                sum += a;
            }
            // Empty data gives 0.0/0 = NaN; {2, 4} gives 3.
            return sum / data.size();
        }

        /**
         * Sample variance divides by n-1: {2, 4} has mean 3 and squared deviations 1+1, so the
         * result is 2/1 = 2. A single value gives 0/0 = NaN.
         */
        public double getVariance() {
            double mean = getMean();
            double temp = 0;
            for (double a : data) {
                temp += (mean - a) * (mean - a);
            }
            return temp / (data.size() - 1);
        }

        public double getStdDev() {
            return Math.sqrt(getVariance());
        }

        /**
         * Divides by n, so {2, 4} gives sqrt(2/2) = 1. Fewer than two values return NaN.
         */
        public double populationStandardDeviation() {
            double stdDev = 0;
            final int n = data.size();
            if (n < 2) {
                return Double.NaN;
            }
            final double arithmeticAverage = getMean();
            double sum = 0;
            for (final Double d : data) {
                final double diff = d - arithmeticAverage;
                sum += diff * diff;
            }

            stdDev = Math.sqrt(sum / n);
            return stdDev;
        }

        /**
         * Same result as getMean, including NaN on empty data.
         */
        public double getAvg() {
            return getSummary() / data.size();
        }

        @Override
        public String toString() {
            // With fewer than two values, the average or deviation prints as NaN.
            return "ResultCalculation{" +
                    "parameter=" + parameter +
                    ", data=" + data.size() +
                    ", getAvg = " + getAvg() +
                    ", stdDev = " + (getStdDev()) +
                    '}';
        }
    }
}
