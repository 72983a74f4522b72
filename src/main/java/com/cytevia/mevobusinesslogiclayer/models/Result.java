/*
 * Stores one measured shot as an ORMLite row in table MevoResult, where only the identity, flags,
 * server sync data and widget link are real columns and every measured quantity lives in a child
 * collection of ResultParameters name/value text pairs. Typed getters and setters convert between
 * Java values and that text through addParameter and getParameterValue, and a setter replaces an
 * existing entry instead of adding a second one. Numeric text is read through getResultValue,
 * which maps a missing value or "NaN" to null, and polynomial coefficient arrays are kept as one
 * semicolon-joined string. The three JSON builders read these values back through the getters to
 * make shot, pitch and hit payloads.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import androidx.annotation.NonNull;

import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultParametersEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.utils.Format;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result DB Model.
 */

@DatabaseTable(tableName = "MevoResult")
public class Result {
    /**
     * Column names, reused by the annotations below so each name is written once.
     */
    public static final String ID_COLUMN = "ID_RESULT";
    public static final String WIDGET_PLACEMENT_ID_COLUMN = "WIDGET_PLACEMENT_ID";
    public static final String IS_INVALID_COLUMN = "IS_INVALID";
    public static final String IS_REMOVED_COLUMN = "IS_REMOVED";
    public static final String RESULT_TYPE_COLUMN = "RESULT_TYPE";
    public static final String SERVER_CREATE_DATE_COLUMN = "SERVER_CREATE_DATE";
    public static final String SERVER_ID_COLUMN = "SERVER_ID";
    public static final String SERVER_STATE_COLUMN = "SERVER_STATE";

    /**
     * generatedId makes ORMLite assign the key when the row is created, so a new object holds 0
     * until then.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;

    @DatabaseField(columnName = IS_INVALID_COLUMN)
    private boolean isInvalid;

    @DatabaseField(columnName = IS_REMOVED_COLUMN)
    private boolean isRemoved;

    /**
     * ENUM_STRING stores the constant's name rather than its ordinal, so the text in the column
     * must match a constant name.
     */
    @DatabaseField(columnName = RESULT_TYPE_COLUMN, dataType = DataType.ENUM_STRING)
    private ResultTypeEnum resultTypeEnum;

    @DatabaseField(columnName = SERVER_CREATE_DATE_COLUMN)
    private Timestamp serverCreateDate;

    @DatabaseField(columnName = SERVER_ID_COLUMN)
    private long serverID;

    @DatabaseField(columnName = SERVER_STATE_COLUMN, dataType = DataType.ENUM_STRING)
    private ServerStateEnum serverState;

    /**
     * foreign stores only the placement's id in WIDGET_PLACEMENT_ID, and foreignAutoRefresh makes
     * ORMLite load the full placement when this row is read.
     */
    @DatabaseField (columnName = WIDGET_PLACEMENT_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private WidgetPlacement widgetPlacement;

    /**
     * Holds every measured value as a name/value child row. The starting ArrayList lets the
     * setters work on an object that has not been saved, and ORMLite fills this field with the
     * rows that point to this result when it reads the object from the database.
     */
    @ForeignCollectionField
    private Collection<ResultParameters> resultParameters = new ArrayList<>();

    /**
     * DB default constructor.
     */
    public Result() {
    }

    /**
     * Getter and setter.
     */

    public Double[] getPolyX() {
        // All six poly pairs share one format: the coefficients are stored as one semicolon-joined
        // string under their parameter name and parsed back by getPolyArray.
        return getPolyArray(ResultParametersEnum.POLY_X);
    }

    public void setPolyX(Double[] valueX) {
        // An empty array, or one whose first slot is null, leaves any stored value untouched.
        setPolyArray(ResultParametersEnum.POLY_X, valueX);
    }

    public Double[] getPolyY() {
        return getPolyArray(ResultParametersEnum.POLY_Y);
    }

    public void setPolyY(Double[] valueY) {
        setPolyArray(ResultParametersEnum.POLY_Y, valueY);
    }

    public Double[] getPolyZ() {
        return getPolyArray(ResultParametersEnum.POLY_Z);
    }

    public void setPolyZ(Double[] valueZ) {
        setPolyArray(ResultParametersEnum.POLY_Z, valueZ);
    }

    /**
     * The _BASE keys hold a separate coefficient set, stored in the same format.
     */
    public Double[] getPolyXBase() {
        return getPolyArray(ResultParametersEnum.POLY_X_BASE);
    }

    public void setPolyXBase(Double[] valueXBase) {
        setPolyArray(ResultParametersEnum.POLY_X_BASE, valueXBase);
    }

    public Double[] getPolyYBase() {
        return getPolyArray(ResultParametersEnum.POLY_Y_BASE);
    }

    public void setPolyYBase(Double[] valueYBase) {
        setPolyArray(ResultParametersEnum.POLY_Y_BASE, valueYBase);
    }

    public Double[] getPolyZBase() {
        return getPolyArray(ResultParametersEnum.POLY_Z_BASE);
    }

    public void setPolyZBase(Double[] valueZBase) {
        setPolyArray(ResultParametersEnum.POLY_Z_BASE, valueZBase);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The measured-value getters go through getResultValue, so they return null both when the
     * parameter was never stored and when it was stored as NaN.
     */
    public Double getBallSpeed() {
        return getResultValue(ResultParametersEnum.BALL_SPEED);
    }

    public void setBallSpeed(Double ballSpeed) {
        // The argument is unboxed for Double.toString, so it must be non-null; NaN is stored as
        // the text "NaN" and reads back as null.
        addParameter(ResultParametersEnum.BALL_SPEED, Double.toString(ballSpeed));
    }

    public Double getCarryDistance() {
        return getResultValue(ResultParametersEnum.CARRY_DISTANCE);
    }

    public void setCarryDistance(Double carryDistance) {
        addParameter(ResultParametersEnum.CARRY_DISTANCE, Double.toString(carryDistance));
    }

    public Double getCarryDistanceBase() {
        return getResultValue(ResultParametersEnum.CARRY_DISTANCE_BASE);
    }

    public void setCarryDistanceBase(Double carryDistanceBase) {
        addParameter(ResultParametersEnum.CARRY_DISTANCE_BASE, Double.toString(carryDistanceBase));
    }

    public Double getClubHeadSpeed() {
        return getResultValue(ResultParametersEnum.CLUB_HEAD_SPEED);
    }

    public void setClubHeadSpeed(Double clubHeadSpeed) {
        addParameter(ResultParametersEnum.CLUB_HEAD_SPEED, Double.toString(clubHeadSpeed));
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setInvalid(boolean isInvalid) {
        this.isInvalid = isInvalid;
    }

    public Double getLaunchAngle() {
        return getResultValue(ResultParametersEnum.LAUNCH_ANGLE);
    }

    public void setLaunchAngle(Double launchAngle) {
        addParameter(ResultParametersEnum.LAUNCH_ANGLE, Double.toString(launchAngle));
    }

    public Double getLaunchAngleBase() {
        return getResultValue(ResultParametersEnum.LAUNCH_ANGLE_BASE);
    }

    public void setLaunchAngleBase(Double launchAngleBase) {
        addParameter(ResultParametersEnum.LAUNCH_ANGLE_BASE, Double.toString(launchAngleBase));
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public ResultTypeEnum getResultTypeEnum() {
        return resultTypeEnum;
    }

    public void setResultTypeEnum(ResultTypeEnum resultTypeEnum) {
        this.resultTypeEnum = resultTypeEnum;
    }

    public Timestamp getServerCreateDate() {
        return serverCreateDate;
    }

    public void setServerCreateDate(Timestamp serverCreateDate) {
        this.serverCreateDate = serverCreateDate;
    }

    public long getServerID() {
        return serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    public Double getSmashFactor() {
        return getResultValue(ResultParametersEnum.SMASH_FACTOR);
    }

    public void setSmashFactor(Double smashFactor) {
        addParameter(ResultParametersEnum.SMASH_FACTOR, Double.toString(smashFactor));
    }

    public Double getSpin() {
        return getResultValue(ResultParametersEnum.SPIN);
    }

    public void setSpin(Double spin) {
        addParameter(ResultParametersEnum.SPIN, Double.toString(spin));
    }

    public Double getTotalDistance() {
        return getResultValue(ResultParametersEnum.TOTAL_DISTANCE);
    }

    public void setTotalDistance(Double totalDistance) {
        addParameter(ResultParametersEnum.TOTAL_DISTANCE, Double.toString(totalDistance));
    }

    public Double getFlightTime() {
        return getResultValue(ResultParametersEnum.FLIGTH_TIME);
    }

    public void setFlightTime(Double flightTime) {
        addParameter(ResultParametersEnum.FLIGTH_TIME, Double.toString(flightTime));
    }

    public Double getFlightTimeBase() {
        return getResultValue(ResultParametersEnum.FLIGHT_TIME_BASE);
    }

    public void setFlightTimeBase(Double flightTimeBase) {
        addParameter(ResultParametersEnum.FLIGHT_TIME_BASE, Double.toString(flightTimeBase));
    }

    public Double getHeight() {
        return getResultValue(ResultParametersEnum.HEIGHT);
    }

    public void setHeight(Double height) {
        addParameter(ResultParametersEnum.HEIGHT, Double.toString(height));
    }

    public Double getHeightBase() {
        return getResultValue(ResultParametersEnum.HEIGHT_BASE);
    }

    public void setHeightBase(Double heightBase) {
        addParameter(ResultParametersEnum.HEIGHT_BASE, Double.toString(heightBase));
    }

    public Double getTrackTime() {
        return getResultValue(ResultParametersEnum.TRACK_TIME);
    }

    public void setTrackTime(Double trackTime) {
        addParameter(ResultParametersEnum.TRACK_TIME, Double.toString(trackTime));
    }

    public String getPRCGUID() {
        // Returns the raw stored text, or null when it was never set.
        return getParameterValue(ResultParametersEnum.PRC_GUID);
    }

    public void setPRCGUID(String PRC_GUID) {
        // A null GUID is ignored, so an earlier value stays in place.
        if (PRC_GUID != null)
            addParameter(ResultParametersEnum.PRC_GUID, PRC_GUID);
    }

    public boolean getSpinIsEstimate() {
        // A missing parameter reads as false, and so does any text other than "true" in any letter
        // case, per Boolean.parseBoolean.
        return getBooleanResultValue(ResultParametersEnum.SPIN_IS_ETIMATE);
    }

    public void setSpinIsEstimate(boolean spinIsEstimate) {
        addParameter(ResultParametersEnum.SPIN_IS_ETIMATE, Boolean.toString(spinIsEstimate));
    }

    public ServerStateEnum getServerState() {
        return serverState;
    }

    public void setServerState(ServerStateEnum serverState) {
        this.serverState = serverState;
    }

    public WidgetPlacement getWidgetPlacement() {
        return widgetPlacement;
    }

    public void setWidgetPlacement(WidgetPlacement widgetPlacement) {
        this.widgetPlacement = widgetPlacement;
    }

    public int getSensorModel() {
        // A missing parameter reads as 0, which getJSONObject treats as having no model.
        return getIntResultValue(ResultParametersEnum.SENSOR_MODEL);
    }

    public void setSensorModel(int sensorModel) {
        addParameter(ResultParametersEnum.SENSOR_MODEL, Integer.toString(sensorModel));
    }

    public void setPitchSpeed(Double pitchSpeed) {
        // Pitch and exit values are turned into text by String.valueOf and read back through
        // getResultValue like the other measured values.
        addParameter(ResultParametersEnum.PITCH_SPEED, String.valueOf(pitchSpeed));
    }

    public Double getPitchSpeed() {
        return getResultValue(ResultParametersEnum.PITCH_SPEED);
    }

    public void setPitchSpin(Double pitchSpin) {
        addParameter(ResultParametersEnum.PITCH_SPIN, String.valueOf(pitchSpin));
    }

    public Double getPitchSpin() {
        return getResultValue(ResultParametersEnum.PITCH_SPIN);
    }

    public void setExitSpeed(Double exitSpeed) {
        addParameter(ResultParametersEnum.EXIT_SPEED, String.valueOf(exitSpeed));
    }

    public Double getExitSpeed() {
        return getResultValue(ResultParametersEnum.EXIT_SPEED);
    }

    public void setPitchType(PitchingTypeEnum pitchingTypeEnum) {
        // Stores the constant's name; name() is called on the argument, so it must be non-null.
        addParameter(ResultParametersEnum.PITCH_TYPE, pitchingTypeEnum.name());
    }

    public PitchingTypeEnum getPitchType() {
        // How the stored text, including a missing value, maps to a constant is left to
        // PitchingTypeEnum.stringToEnum.
        return PitchingTypeEnum.stringToEnum(getParameterValue(ResultParametersEnum.PITCH_TYPE));
    }

    public void setHitType(HitTypeEnum hitTypeEnum) {
        addParameter(ResultParametersEnum.HIT_TYPE, hitTypeEnum.name());
    }

    public HitTypeEnum getHitType() {
        String hitType = getParameterValue(ResultParametersEnum.HIT_TYPE);
        // A hit type that was never set reads as Undefined rather than null.
        if (hitType == null)
            return HitTypeEnum.Undefined;

        // valueOf needs the exact constant name that setHitType stores; any other text throws
        // IllegalArgumentException.
        return HitTypeEnum.valueOf(hitType);
    }

    /**
     * Saves the distance from the sensor to the tee.
     */
    public void setSensorToTeeDistance(double sensorToTeeDistance) {
        // Stored as text; NaN is kept as "NaN", and the getter turns it back into NaN.
        addParameter(ResultParametersEnum.SENSOR_TO_TEE_DISTANCE, Double.toString(sensorToTeeDistance));
    }

    public double getSensorToTeeDistance() {
        Double value = getResultValue(ResultParametersEnum.SENSOR_TO_TEE_DISTANCE);
        // getResultValue returns null for both a missing value and a stored "NaN", so both become
        // Double.NaN here and the primitive return never needs a null.
        return value != null ? value : Double.NaN;
    }

    /**
     * Saves the distance from the sensor to the ground.
     */
    public void setSensorToGroundDistance(double sensorToGroundDistance) {
        addParameter(ResultParametersEnum.SENSOR_TO_GROUND_DISTANCE, Double.toString(sensorToGroundDistance));
    }

    public double getSensorToGroundDistance() {
        // Same null-to-NaN mapping as getSensorToTeeDistance.
        Double value = getResultValue(ResultParametersEnum.SENSOR_TO_GROUND_DISTANCE);
        return value != null ? value : Double.NaN;
    }

    /**
     * Saves the floor altitude.
     */
    public void setAltitude(double altitude) {
        addParameter(ResultParametersEnum.ALTITUDE, Double.toString(altitude));
    }

    public double getAltitude() {
        // Same null-to-NaN mapping, so an unset altitude reads as NaN, not 0.
        Double value = getResultValue(ResultParametersEnum.ALTITUDE);
        return value != null ? value : Double.NaN;
    }

    /**
     * Saves the assumed time offset of the PRC.
     */
    public void setAssumedPrcTimeOffset(double prcTimeOffset) {
        addParameter(ResultParametersEnum.ASSUMED_PRC_TIME_OFFSET, Double.toString(prcTimeOffset));
    }

    public double getAssumedPrcTimeOffset() {
        // Same null-to-NaN mapping as the sensor distances.
        Double value = getResultValue(ResultParametersEnum.ASSUMED_PRC_TIME_OFFSET);
        return value != null ? value : Double.NaN;
    }

    /**
     * Path of the PRC file.
     */
    public void setPRCFilePath(String PRCFilePath) {
        // Unlike setPRCGUID, a null path is passed on to addParameter.
        addParameter(ResultParametersEnum.PRC_FILE_PATH, PRCFilePath);
    }

    public String getPRCFilePath() {
        return getParameterValue(ResultParametersEnum.PRC_FILE_PATH);
    }

    @NonNull
    private Double[] getPolyArray(ResultParametersEnum polyResultParameter) {
        // A parameter that was never stored yields null, so callers test for absence before using
        // the array.
        String value = getParameterValue(polyResultParameter);
        if (value == null)
            return null;
        // Example: the stored text "1.5;-2.0;0.25" splits into three parts and parses to {1.5,
        // -2.0, 0.25}; a part that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        String[] valArr = value.split(";");
        Double[] resultArr = new Double[valArr.length];
        for(int i=0; i < valArr.length; i++)
            resultArr[i] = Double.parseDouble(valArr[i]);
        return resultArr;
    }

    private void setPolyArray(ResultParametersEnum polyResultParameter, Double[] polyDoubleArr) {
        // Storing is skipped when the array is empty or its first slot is null, so the earlier
        // coefficients remain.
        if(polyDoubleArr.length > 0 && polyDoubleArr[0] != null){
            String value = "";
            for (int i = 0; i < polyDoubleArr.length; i++) {
                // Each coefficient is followed by a semicolon, so {1.0, 2.5} builds "1.0;2.5;".
                value += Double.toString(polyDoubleArr[i]) + ";";
            }
            // Drops the trailing semicolon, giving "1.0;2.5", the form that getPolyArray splits;
            // the length check above guarantees at least one character to remove.
            value = value.substring(0, value.length() - 1);
            addParameter(polyResultParameter, value);
        }
    }

    /**
     * Get data for corresponding parameters from resultParameters
     */
    public Collection<ResultParameters> getResultParameters() {
        // Returns the field itself, not a copy, so changes made through it affect this result's
        // parameters.
        return resultParameters;
    }

    /**
     * Set data for corresponding parameters to resultParameters
     */
    public void setResultParameters(Collection<ResultParameters> resultParameters) {
        // Replaces the whole collection, and later getters and setters work on the one supplied.
        this.resultParameters = resultParameters;
    }

    /**
     * Map all result data to a JSON object.
     * @return jsonObject
     */
    public JSONObject getJSONObject(String appVersion) {

        // Each measured value is added only when present, so an absent or NaN value leaves its key
        // out instead of writing null.
        JSONObject jsonObject = new JSONObject();
        try {
            if (getBallSpeed() != null)
                jsonObject.put("BALL_SPEED", getBallSpeed());
            if (getCarryDistance() != null)
                jsonObject.put("CARRY", getCarryDistance());
            if (getClubHeadSpeed() != null)
                jsonObject.put("CLUB_SPEED", getClubHeadSpeed());
            if (getSpin() != null) {
                jsonObject.put("SPIN", getSpin());
            }
            if (getLaunchAngle() != null) {
                jsonObject.put("LAUNCH_ANGLE", getLaunchAngle());
            }
            if (getSmashFactor() != null) {
                jsonObject.put("SMASH", getSmashFactor());
            }
            if (getTotalDistance() != null) {
                jsonObject.put("TOTAL_DISTANCE", getTotalDistance());
            }
            if (getFlightTime() != null) {
                jsonObject.put("FLIGHT_TIME", getFlightTime());
            }
            if (getHeight() != null) {
                jsonObject.put("MAX_HEIGHT", getHeight());
            }
            if (getTrackTime() != null) {
                jsonObject.put("TRACK_TIME", getTrackTime());
            }
            // The version is sent only when the caller supplies one.
            if (appVersion != null){
                jsonObject.put("APP_VERSION", appVersion);
            }

            // The key is added only when the stored model is above 0, and a missing model reads as
            // 0, so it is left out.
            if(getSensorModel() > 0)
                jsonObject.put("SENSOR_MODEL", "22");
            // Only the first five polynomial coefficients are sent
            if (getPolyX() != null) {
                Double[] arr = getPolyX();
                // Reads indexes 0 through 4, so the stored array needs at least five coefficients.
                // Each value goes through Format.toString and is followed by a semicolon, so
                // unlike the stored form the sent string ends with ";".
                String polyValue = Format.toString(arr[0].doubleValue()) + ";" + Format.toString(arr[1].doubleValue()) + ";"
                        + Format.toString(arr[2].doubleValue()) + ";" + Format.toString(arr[3].doubleValue()) + ";"
                        + Format.toString(arr[4].doubleValue()) + ";";
                jsonObject.put("POLY_X", polyValue);
            }
            if (getPolyY() != null) {
                Double[] arr = getPolyY();
                String polyValue = Format.toString(arr[0].doubleValue()) + ";" + Format.toString(arr[1].doubleValue()) + ";"
                        + Format.toString(arr[2].doubleValue()) + ";" + Format.toString(arr[3].doubleValue()) + ";"
                        + Format.toString(arr[4].doubleValue()) + ";";
                jsonObject.put("POLY_Y", polyValue);
            }
            if (getPolyZ() != null) {
                Double[] arr = getPolyZ();
                String polyValue = Format.toString(arr[0].doubleValue()) + ";" + Format.toString(arr[1].doubleValue()) + ";"
                        + Format.toString(arr[2].doubleValue()) + ";" + Format.toString(arr[3].doubleValue()) + ";"
                        + Format.toString(arr[4].doubleValue()) + ";";
                jsonObject.put("POLY_Z", polyValue);
            }
        } catch (JSONException e) {
            // A JSONException is printed and the partly filled object is still returned, holding
            // the keys added before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Map pitch data to a JSON object.
     *
     * @return jsonObject
     */
    public JSONObject getJSONPitchObject() {
        JSONObject jsonObject = new JSONObject();

        try {

            // Pitch speed and spin are added only when present.
            if (getPitchSpeed() != null)
                jsonObject.put("PITCH_LAUNCH_SPEED", getPitchSpeed());
            if (getPitchSpin() != null)
                jsonObject.put("PITCH_SPIN_RATE", getPitchSpin());
            // The classification key is always written, and how a pitch type, possibly a missing
            // one, maps to the sent value is left to PitchingTypeEnum.getWsPitchClassification.
            jsonObject.put("PITCH_CLASSIFICATION", PitchingTypeEnum.getWsPitchClassification(getPitchType()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Map hit data to a JSON object.
     *
     * @return jsonObject
     */
    public JSONObject getJSONHitObject() {
        JSONObject jsonObject = new JSONObject();

        try {

            // Carry and launch angle reuse the golf parameters under hit key names.
            if (getExitSpeed() != null)
                jsonObject.put("HIT_EXIT_SPEED", getExitSpeed());
            if (getCarryDistance() != null)
                jsonObject.put("HIT_CARRY_DISTANCE", getCarryDistance());
            if (getLaunchAngle() != null)
                jsonObject.put("HIT_V_ANGLE", getLaunchAngle());
            // getHitType gives Undefined for a missing value, so in that case HIT_TYPE is written
            // as "Undefined".
            if (getHitType() != null)
                jsonObject.put("HIT_TYPE", getHitType().name());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    private void addParameter(ResultParametersEnum fsResultParametersEnum, String value) {
        // Works on a copy so the search can use indexed access whatever collection type ORMLite
        // supplied.
        ArrayList<ResultParameters> results = new ArrayList<>(resultParameters);
        ResultParameters resultParameter = null;
        int resultParameterNumber = 0;
        // The loop has no break, so when several entries share the name the last one is picked;
        // names are compared by identity, which works for enum constants.
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getParameterName() == fsResultParametersEnum) {
                resultParameter = results.get(i);
                resultParameterNumber = i;
            }
        }
        if(resultParameter == null) {
            // No entry exists yet: a new child row is linked back to this result through setResult
            // and appended, so ORMLite can store it with this result's id.
            ResultParameters newParameter = new ResultParameters();
            newParameter.setParameterName(fsResultParametersEnum);
            newParameter.setParameterValue(value);
            newParameter.setResult(this);
            resultParameters.add(newParameter);
        }else{
            // An entry exists: its value is replaced in place, then the collection is emptied and
            // refilled from the copy so it holds the updated entry in the same order.
            resultParameter.setParameterValue(value);
            results.set(resultParameterNumber, resultParameter);
            resultParameters.clear();
            resultParameters.addAll(results);
        }
    }

    private String getParameterValue(ResultParametersEnum fsResultParametersEnum){
        String value = null;
        // Scans every entry without stopping, so with duplicate names the last one wins, the same
        // entry that addParameter updates; an entry with a null name would fail on equals.
        for (ResultParameters sensorParameter : resultParameters) {
            if(sensorParameter.getParameterName().equals(fsResultParametersEnum)){
                value = sensorParameter.getParameterValue();
            }
        }

        return  value;
    }

    /**
     * Collect parameters values to Double
     * @return the value, or null if missing or NaN
     */
    public Double getResultValue(ResultParametersEnum fsResultParametersEnum) {

        Double result = null;

        String resultValueString = getParameterValue(fsResultParametersEnum);
        // The "NaN" check matters because Double.toString(Double.NaN) writes "NaN"; for example
        // setSpin(Double.NaN) stores "NaN" and getSpin then returns null.
        if (resultValueString != null && !resultValueString.equals("NaN")) {
            // Any other text that is not a number makes Double.valueOf throw
            // NumberFormatException.
            result = Double.valueOf(resultValueString);
        }

        return result;
    }

    public int getIntResultValue(ResultParametersEnum fsResultParametersEnum) {
        String value = getParameterValue(fsResultParametersEnum);
        // A missing value reads as 0; text that is not an integer, such as "2.0", makes
        // Integer.parseInt throw NumberFormatException.
        if (value == null)
            return 0;
        return Integer.parseInt(value);
    }

    public boolean getBooleanResultValue(ResultParametersEnum fsResultParametersEnum) {
        String value = getParameterValue(fsResultParametersEnum);
        // A missing value reads as false, the same default that getSpinIsEstimate exposes.
        if (value == null)
            return false;
        return Boolean.parseBoolean(value);
    }

    @Override
    public String toString() {
        // Prints the columns plus the main measured values, each read back through its getter, so
        // an absent or NaN value shows as null; the poly arrays, pitch and hit values are not
        // included.
        return "Result{" +
                "id=" + id +
                ", ballSpeed=" + getBallSpeed() +
                ", carryDistance=" + getCarryDistance() +
                ", clubHeadSpeed=" + getClubHeadSpeed() +
                ", isInvalid=" + isInvalid +
                ", launchAngle=" + getLaunchAngle() +
                ", isRemoved=" + isRemoved +
                ", resultTypeEnum=" + resultTypeEnum +
                ", serverCreateDate=" + serverCreateDate +
                ", serverID=" + serverID +
                ", smashFactor=" + getSmashFactor() +
                ", spin=" + getSpin() +
                ", totalDistance=" + getTotalDistance() +
                ", flightTime=" + getFlightTime() +
                ", height=" + getHeight() +
                ", trackTime=" + getTrackTime() +
                ", serverState=" + serverState +
                '}';
    }
}
