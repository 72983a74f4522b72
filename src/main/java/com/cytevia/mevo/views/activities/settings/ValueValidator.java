/*
 * Turns settings seek bar positions into radar setup values. Most calculate methods add the range
 * minimum to the position, convert the result to metres and save it in RadarSettings. The altitude
 * method has no offset and uses the position directly. Each calculate method returns a display
 * string in the user's current unit. The getMin/getMax methods choose a range based on the unit
 * the converter reports for each parameter, and for tee distance also on the app type. A caller
 * should size a seek bar with the matching getMaxSeekBarValue method and then pass its positions
 * to the matching calculate method, so that both sides use the same minimum.
 */
package com.cytevia.mevo.views.activities.settings;

import android.content.Context;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.Unit;
import com.cytevia.unitsconverter.UnitConverterFactory;

public class ValueValidator {
    /**
     * Metric ranges are in decimetres, and the calculate methods divide them by 10. This non-golf
     * tee range is therefore 1.8 to 2.7 m, which matches the clamp in calculateDistanceToTee.
     */
    private static final float MIN_DISTANCE_TO_TEE_BASEBALL = 18;
    private static final float MAX_DISTANCE_TO_TEE_BASEBALL = 27;

    /**
     * Golf tee range in decimetres, 1.8 to 2.1 m. The 2.1 m clamp in calculateDistanceToTee
     * matches this maximum.
     */
    private static final float MIN_DISTANCE_TO_TEE = 18;
    private static final float MAX_DISTANCE_TO_TEE = 21;

    /**
     * Inch ranges are passed to the converter as inches without scaling. They apply only when the
     * parameter's unit is Unit.in.
     */
    private static final float MIN_DISTANCE_TO_TEE_BASEBALL_IN = 72;
    private static final float MAX_DISTANCE_TO_TEE_BASEBALL_IN = 108;

    private static final float MIN_DISTANCE_TO_TEE_IN = 72;
    private static final float MAX_DISTANCE_TO_TEE_IN = 84;

    /**
     * Tee height and ground distance share the decimetre scale, so a maximum of 20 gives 2 m, the
     * same value as the 2 m clamps below.
     */
    private static final float MIN_TEE_HEIGHT = 0;
    private static final float MAX_TEE_HEIGHT = 20;

    private static final float MIN_TEE_HEIGHT_IN = 0;
    private static final float MAX_TEE_HEIGHT_IN = 78;

    private static final float MIN_DISTANCE_TO_GROUND = 0;
    private static final float MAX_DISTANCE_TO_GROUND = 20;

    private static final float MIN_DISTANCE_TO_GROUND_IN = 0;
    private static final float MAX_DISTANCE_TO_GROUND_IN = 79;

    private static final int PITCH_COUNTDOWN_MIN = 0;
    private static final int PITCH_COUNTDOWN_MAX = 10;

    /**
     * MAX_ALTITUDE is used directly as metres, because calculateAltitude neither scales nor
     * offsets a metric value. MAX_ALTITUDE_FT applies when the altitude unit is feet.
     */
    private static final float MAX_ALTITUDE = 3048;
    private static final float MAX_ALTITUDE_FT = 10000;

    /**
     * These parameters are the keys used to ask the converter for a unit and to convert values.
     * Tee height also uses paramDistanceToGround, so its unit and range follow the ground-distance
     * setting.
     */
    private static AvailableParam paramDistanceToTee  = AvailableParam.SENSOR_TO_TEE;
    private static AvailableParam paramAltitude = AvailableParam.ALTITUDE;
    private static AvailableParam paramDistanceToGround = AvailableParam.DISTANCE_TO_GROUND;

    /**
     * A seek bar starts at 0, so its length is max minus min. For golf in metric, 21 - 18 = 3, and
     * positions 0 to 3 map to 1.8 to 2.1 m.
     */
    public static float getMaxSeekBarValueForDistanceToTee(){
        return getMaxDistanceToTee() - getMinDistanceToTee();
    }
    public static float getMaxSeekBarValueForDistanceToGround(){
        return getMaxDistanceToGround() - getMinDistanceToGround();
    }
    public static float getMaxSeekBarValueForTeeHeight(){
        return getMaxTeeHeight() - getMinTeeHeight();
    }
    /**
     * The altitude range starts at 0, so the bar length equals the maximum.
     */
    public static float getMaxSeekBarValueForAltitude(){
        return getMaxAltitude();
    }

    /**
     * Position 0 maps to the minimum. For golf in metric, position 2 gives 18 + 2 = 20 dm, stored
     * as 2.0 m and shown as 200 cm, or with one decimal where the unit is metres.
     */
    public static String calculateDistanceToTee(int seekBarValue){
        float distanceToTee = seekBarValue + getMinDistanceToTee();
        float distanceToTeeInMeters;
        if (UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToTee) == Unit.in) {
            // In inches the offset value is already in inches, and the converter turns it into
            // metres. The app-type clamp below applies only in the metric branch.
            distanceToTeeInMeters = UnitConverterFactory.getConverterInstance().convertToMetric(paramDistanceToTee, distanceToTee);
        } else {
            // seek bar works in decimeters; clamp the metre value to the app's maximum
            distanceToTeeInMeters = distanceToTee / 10;

            if (App.getAppType() == AppType.GOLF) {
                if (distanceToTeeInMeters > 2.1F) {
                    distanceToTeeInMeters = 2.1F;
                }
            } else if (distanceToTeeInMeters > 2.7F) {
                distanceToTeeInMeters = 2.7F;
            }
        }
        // Every call saves the value as a side effect, not only when the final position is chosen.
        RadarSettings.setDistanceToTee(distanceToTeeInMeters);
        // Metres keep one decimal so the 10 cm steps stay apart; centimetres and inches are whole.
        if (UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToTee) == Unit.m) {
            return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramDistanceToTee, distanceToTeeInMeters, 1);
        }
        return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramDistanceToTee, distanceToTeeInMeters, 0);
    }

    /**
     * Works like calculateDistanceToTee, but the unit is checked against the ground-distance
     * parameter. For example, metric position 15 gives 15 dm, which is saved as 1.5 m.
     */
    public static String calculateTeeHeight(int seekBarValue){
        float teeHeight = seekBarValue + getMinTeeHeight();
        float teeHeightMeters;
        if (UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in) {
            teeHeightMeters = UnitConverterFactory.getConverterInstance().convertToMetric(paramDistanceToGround, teeHeight);
        } else {
            teeHeightMeters = teeHeight / 10;
            if (teeHeightMeters > 2)
                teeHeightMeters = 2;
        }
        RadarSettings.setTeeHeight(teeHeightMeters);
        // Inches are shown as whole numbers, and any other unit gets one decimal.
        if (UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in) {
            return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramDistanceToGround, teeHeightMeters, 0);
        }
        return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramDistanceToGround, teeHeightMeters, 1);
    }

    /**
     * Mirrors calculateTeeHeight step for step, but saves the result with setDistanceToGround.
     */
    public static String calculateDistanceGround(int seekBarValue){
        float distanceToGround = seekBarValue + getMinDistanceToGround();
        float distanceToGroundMeters;
        if (UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in) {
            distanceToGroundMeters = UnitConverterFactory.getConverterInstance().convertToMetric(paramDistanceToGround, distanceToGround);
        } else {
            distanceToGroundMeters = distanceToGround / 10;
            if (distanceToGroundMeters > 2)
                distanceToGroundMeters = 2;
        }
        RadarSettings.setDistanceToGround(distanceToGroundMeters);
        if (UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in) {
            return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramDistanceToGround, distanceToGroundMeters, 0);
        }
        return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramDistanceToGround, distanceToGroundMeters, 1);
    }

    /**
     * Only Unit.in selects the inch constants, and every other unit gets the decimetre ones. Any
     * app type other than GOLF gets the wider baseball range.
     */
    public static float getMaxDistanceToTee(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToTee) == Unit.in)
            return (App.getAppType() == AppType.GOLF) ? MAX_DISTANCE_TO_TEE_IN : MAX_DISTANCE_TO_TEE_BASEBALL_IN;
        else
            return (App.getAppType() == AppType.GOLF) ? MAX_DISTANCE_TO_TEE : MAX_DISTANCE_TO_TEE_BASEBALL;
    }
    public static float getMinDistanceToTee(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToTee) == Unit.in)
            return (App.getAppType() == AppType.GOLF) ? MIN_DISTANCE_TO_TEE_IN : MIN_DISTANCE_TO_TEE_BASEBALL_IN;
        else
            return (App.getAppType() == AppType.GOLF) ? MIN_DISTANCE_TO_TEE : MIN_DISTANCE_TO_TEE_BASEBALL;
    }
    /**
     * The ground and tee-height ranges depend only on the unit, not on the app type.
     */
    public static float getMaxDistanceToGround(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in)
            return MAX_DISTANCE_TO_GROUND_IN;
        else
            return MAX_DISTANCE_TO_GROUND;
    }
    public static float getMinDistanceToGround(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in)
            return MIN_DISTANCE_TO_GROUND_IN;
        else
            return MIN_DISTANCE_TO_GROUND;
    }
    public static float getMaxTeeHeight(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in)
            return MAX_TEE_HEIGHT_IN;
        else
            return MAX_TEE_HEIGHT;
    }
    public static float getMinTeeHeight(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramDistanceToGround) == Unit.in)
            return MIN_TEE_HEIGHT_IN;
        else
            return MIN_TEE_HEIGHT;
    }
    /**
     * Only Unit.ft selects the feet limit, and every other unit is treated as metres.
     */
    public static float getMaxAltitude(){
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramAltitude) == Unit.ft)
            return MAX_ALTITUDE_FT;
        else
            return MAX_ALTITUDE;
    }

    public static AvailableParam getParamDistanceToTee(){
        return paramDistanceToTee;
    }
    public static AvailableParam getParamAltitude(){
        return paramAltitude;
    }
    public static AvailableParam getParamDistanceToGround(){
        return paramDistanceToGround;
    }


    /**
     * The position is the altitude in the current unit. In feet it is converted to metres;
     * otherwise it is saved as metres unchanged, so position 500 is saved as 500 m. The string is
     * formatted with no decimals.
     */
    public static String calculateAltitude(int seekBarValue){
        float altitude = seekBarValue;
        float altitudeInMeters;
        if(UnitConverterFactory.getConverterInstance().getParamUnit(paramAltitude) == Unit.ft) {
            altitudeInMeters = UnitConverterFactory.getConverterInstance().convertToMetric(paramAltitude, altitude);
        } else {
            altitudeInMeters = altitude;
        }
        RadarSettings.setAltitude(altitudeInMeters);
        return UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(paramAltitude,altitudeInMeters, 0);
    }

    /**
     * Builds "<message> <max> <unit>." with the maximum truncated to an int. For example, with
     * feet the number is 10000.
     */
    public static String getAltitudeOutOfRangeMessage(Context context){
        return new StringBuilder(context.getString(R.string.altitude_range_error))
                .append(" ")
                .append((int)ValueValidator.getMaxAltitude())
                .append(" ")
                .append(UnitConverterFactory.getConverterInstance().getParamUnit(getParamAltitude()))
                .append(".")
                .toString();
    }

    /**
     * Pitch countdown bounds are fixed and do not depend on the unit or the app type.
     */
    public static int getPitchCountdownMax() {
        return PITCH_COUNTDOWN_MAX;
    }

    public static int getPitchCountdownMin() {
        return PITCH_COUNTDOWN_MIN;
    }
}
