/*
 * Collects per-shot measurements from a list of records into one accumulator per result parameter,
 * then computes a sum, mean, sample variance and standard deviations for each. Construction and
 * setRecords both run makeCalculations. It first replaces the accumulator list with fresh empty
 * accumulators, then walks the records and appends only non-null, finite values. Callers look up
 * an accumulator by parameter and read its statistics. A lookup returns null for any parameter not
 * registered in the reset step.
 */
package com.cytevia.mevo.utils;

import android.util.Log;

import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultParametersEnum;

import java.util.ArrayList;

public class TableCalculatorUtils {

    /**
     * Held by reference, not copied; later changes to the caller's list are only reflected after
     * setRecords is called again.
     */
    private ArrayList<Record> records;
    /**
     * One accumulator per parameter, in the fixed order set by resetResultCalculation; after every
     * rebuild it holds eleven entries.
     */
    private ArrayList<ResultCalculation> resultsCalculation;

    public TableCalculatorUtils(ArrayList<Record> records) {
        this.records = records;
        resultsCalculation = new ArrayList<>();
        // Statistics are ready once the object exists; a null list throws NullPointerException
        // when the loop iterates it.
        makeCalculations();
    }

    public void setRecords(ArrayList<Record> records) {
        this.records = records;
        // The rebuild creates new accumulator objects, so ResultCalculation references obtained
        // before this call keep the old data.
        makeCalculations();
    }

    private void makeCalculations() {
        // Reset must come first: it discards previous values and registers the accumulators that
        // calculateAverages looks up. Without them each lookup returns null and addNextValue
        // throws.
        resetResultCalculation();
        calculateAverages();
    }

    private void calculateAverages() {
        // A record whose getResult is null throws NullPointerException at the first getter call.
        for (Record record : records) {
            Result result = record.getResult();
            // Each field is skipped when null, NaN or infinite, so accumulators can end up with
            // different counts; for example, a record with a NaN spin adds to BALL_SPEED but not
            // to SPIN.
            if (result.getBallSpeed() != null && !Double.isNaN(result.getBallSpeed()) && !Double.isInfinite(result.getBallSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.BALL_SPEED).addNextValue(result.getBallSpeed());
            }
            if (result.getClubHeadSpeed() != null && !Double.isNaN(result.getClubHeadSpeed()) && !Double.isInfinite(result.getClubHeadSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.CLUB_HEAD_SPEED).addNextValue(result.getClubHeadSpeed());
            }
            if (result.getSmashFactor() != null && !Double.isNaN(result.getSmashFactor()) && !Double.isInfinite(result.getSmashFactor())) {
                getResultCalculationByParameter(ResultParametersEnum.SMASH_FACTOR).addNextValue(result.getSmashFactor());
            }
            if (result.getCarryDistance() != null && !Double.isNaN(result.getCarryDistance()) && !Double.isInfinite(result.getCarryDistance())) {
                getResultCalculationByParameter(ResultParametersEnum.CARRY_DISTANCE).addNextValue(result.getCarryDistance());
            }
            if (result.getLaunchAngle() != null && !Double.isNaN(result.getLaunchAngle()) && !Double.isInfinite(result.getLaunchAngle())) {
                getResultCalculationByParameter(ResultParametersEnum.LAUNCH_ANGLE).addNextValue(result.getLaunchAngle());
            }
            if (result.getSpin() != null && !Double.isNaN(result.getSpin()) && !Double.isInfinite(result.getSpin())) {
                getResultCalculationByParameter(ResultParametersEnum.SPIN).addNextValue(result.getSpin());
            }
            if (result.getFlightTime() != null && !Double.isNaN(result.getFlightTime()) && !Double.isInfinite(result.getFlightTime())) {
                getResultCalculationByParameter(ResultParametersEnum.FLIGTH_TIME).addNextValue(result.getFlightTime());
            }
            if (result.getHeight() != null && !Double.isNaN(result.getHeight()) && !Double.isInfinite(result.getHeight())) {
                getResultCalculationByParameter(ResultParametersEnum.HEIGHT).addNextValue(result.getHeight());
            }
            if (result.getExitSpeed() != null && !Double.isNaN(result.getExitSpeed()) && !Double.isInfinite(result.getExitSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.EXIT_SPEED).addNextValue(result.getExitSpeed());
            }
            if (result.getPitchSpeed() != null && result.getPitchSpeed() != null && !Double.isNaN(result.getPitchSpeed()) && !Double.isInfinite(result.getPitchSpeed())) {
                getResultCalculationByParameter(ResultParametersEnum.PITCH_SPEED).addNextValue(result.getPitchSpeed());
            }
            if (result.getPitchSpin() != null && result.getPitchSpin() != null && !Double.isNaN(result.getPitchSpin()) && !Double.isInfinite(result.getPitchSpin())) {
                getResultCalculationByParameter(ResultParametersEnum.PITCH_SPIN).addNextValue(result.getPitchSpin());
            }
        }
        // Logs each accumulator's count, average and standard deviation at debug level, once all
        // records are processed.
        for (ResultCalculation rc: resultsCalculation) {
            Log.d(TableCalculatorUtils.class.getSimpleName(), rc.toString());
        }
    }

    /**
     * Linear scan over the accumulators, matching by enum identity; the first match wins, and any
     * parameter not added in resetResultCalculation yields null.
     */
    public ResultCalculation getResultCalculationByParameter(ResultParametersEnum parameter) {
        for (ResultCalculation rc: resultsCalculation) {
            if(rc.getParameter() == parameter) {
                return rc;
            }
        }
        return null;
    }

    /**
     * Clearing before adding keeps exactly one accumulator per parameter; otherwise repeated
     * setRecords calls would append duplicates and lookups would keep returning the first, stale
     * one.
     */
    private void resetResultCalculation() {
        resultsCalculation.clear();
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.BALL_SPEED));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.CLUB_HEAD_SPEED));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.SMASH_FACTOR));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.CARRY_DISTANCE));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.LAUNCH_ANGLE));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.SPIN));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.FLIGTH_TIME));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.HEIGHT));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.EXIT_SPEED));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.PITCH_SPEED));
        resultsCalculation.add(new ResultCalculation(ResultParametersEnum.PITCH_SPIN));
    }

    /**
     * Inner, non-static class, so instances belong to a TableCalculatorUtils and outside code can
     * only create them through an enclosing instance.
     */
    public class ResultCalculation{
        private ResultParametersEnum parameter;
        /**
         * Raw values in insertion order; every statistic below is recomputed from this list on
         * each call.
         */
        private ArrayList<Double> data;

        public ResultCalculation(ResultParametersEnum parameter) {
            this.parameter = parameter;
            data = new ArrayList<>();
        }

        public ResultParametersEnum getParameter() {
            return parameter;
        }

        public void addNextValue(Double value) {
            data.add(value);
        }

        /**
         * Plain total, 0.0 when no values were added.
         */
        public double getSummary() {
            double sum = 0.0;
            for (double a : data) {
                sum += a;
            }
            return sum;
        }

        /**
         * Empty data gives 0.0 / 0, which is NaN; for example, the values 2, 4, 6 sum to 12,
         * giving a mean of 4.
         */
        public double getMean() {
            double sum = 0.0;
            for (double a : data) {
                sum += a;
            }
            return sum / data.size();
        }

        /**
         * Sample variance with an n - 1 divisor: for 2, 4, 6 the squared deviations 4, 0, 4 sum to
         * 8, and 8 / 2 = 4. A single value gives 0 / 0, which is NaN.
         */
        public double getVariance() {
            double mean = getMean();
            double temp = 0;
            for (double a : data) {
                temp += (mean - a) * (mean - a);
            }
            return temp / (data.size() - 1);
        }

        /**
         * Square root of the sample variance, which is 2 for the values 2, 4, 6.
         */
        public double getStdDev() {
            return Math.sqrt(getVariance());
        }

        /**
         * Divides by n instead of n - 1 and returns NaN below two values; for 2, 4, 6 this is
         * sqrt(8 / 3), about 1.633.
         */
        public double populationStandardDeviation() {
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

            return Math.sqrt(sum / n);
        }

        /**
         * Same value as getMean, derived from getSummary; NaN when no values were added.
         */
        public double getAvg() {
            return getSummary() / data.size();
        }

        @Override
        public String toString() {
            // Computes getAvg and getStdDev on each call, so an empty accumulator shows a NaN
            // average and a single-value one shows a NaN stdDev.
            return "ResultCalculation{" +
                    "parameter=" + parameter +
                    ", data=" + data.size() +
                    ", getAvg = " + getAvg() +
                    ", stdDev = " + (getStdDev()) +
                    '}';
        }
    }
}
