/*
 * Persists one drawn shape belonging to a Record in the MevoDrawing table via ORMLite. The
 * geometry and colors are not columns of their own but name/value rows in a child
 * DrawingParameters collection. Each typed setter turns its value into a string and passes it to
 * addParameter, which either appends a new parameter or overwrites the value of the existing one
 * with that name. Each typed getter reads the string back through getParameterValue and parses it.
 * getJSONObject reads those parameters to build JSON for a circle or a line, so the coordinates it
 * uses must be set first.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.DrawingParameterEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ShapeEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "MevoDrawing")
public class Drawing {
    public static final String ID_COLUMN = "ID_DRAWING";
    public static final String REMOVED_COLUMN = "REMOVED";
    public static final String SHAPE_TYPE_COLUMN = "SHAPE_TYPE_COLUMN";
    /**
     * A server-side identifier kept apart from the locally generated id; it stays 0 until
     * setServerId is called.
     */
    public static final String SERVER_ID_COLUMN = "SERVER_ID";
    public static final String RECORD_ID_COLUMN = "ID_RECORD";
    public static final String CREATE_DATE_COLUMN = "CREATE_DATE";
    public static final String SERVER_STATE_COLUMN = "SERVER_STATE";

    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    private long id;

    @DatabaseField(columnName = SERVER_ID_COLUMN)
    private long serverId;

    /**
     * No dataType is given here, unlike serverState, so ORMLite applies its default mapping for
     * enum fields.
     */
    @DatabaseField(columnName = SHAPE_TYPE_COLUMN)
    private ShapeEnum shape;

    /**
     * Holds the DrawingParameters rows whose drawing reference points back at this object; a newly
     * constructed Drawing starts with an empty ArrayList so the setters can add parameters before
     * it is ever saved.
     */
    @ForeignCollectionField
    private Collection<DrawingParameters> drawingParameters = new ArrayList<>();

    @DatabaseField(foreign = true, columnName = RECORD_ID_COLUMN, foreignAutoRefresh = true)
    private Record record;

    @DatabaseField(columnName = REMOVED_COLUMN)
    private boolean isRemoved;

    /**
     * DATE_LONG stores the Date as epoch milliseconds in a numeric column rather than as a
     * formatted date.
     */
    @DatabaseField(columnName = CREATE_DATE_COLUMN, dataType = DataType.DATE_LONG)
    private Date createDate;

    /**
     * Stored by constant name, so renaming a ServerStateEnum constant stops older rows from
     * matching it.
     */
    @DatabaseField(columnName = SERVER_STATE_COLUMN, dataType = DataType.ENUM_STRING)
    private ServerStateEnum serverState;

    public Drawing() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public ShapeEnum getShape() {
        return shape;
    }

    public void setShape(ShapeEnum shape) {
        this.shape = shape;
    }

    public Collection<DrawingParameters> getDrawingParameters() {
        return drawingParameters;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ServerStateEnum getServerState() {
        return serverState;
    }

    public void setServerState(ServerStateEnum serverState) {
        this.serverState = serverState;
    }

    /**
     * This replaces the whole collection, so later setters and getters work on the new one rather
     * than on the parameters added before.
     */
    public void setDrawingParameters(Collection<DrawingParameters> drawingParameters) {
        this.drawingParameters = drawingParameters;
    }

    /**
     * Each float setter stores String.valueOf(value), so 12.5f becomes "12.5", and the matching
     * getter turns that text back into a float with Float.parseFloat.
     */
    public void setStartX(float value) {
        addParameter(DrawingParameterEnum.START_X, String.valueOf(value));
    }

    /**
     * If START_X was never set, getParameterValue returns null and Float.parseFloat throws a
     * NullPointerException; every float getter below behaves the same way.
     */
    public float getStartX() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.START_X));
    }

    public void setStartY(float value) {
        addParameter(DrawingParameterEnum.START_Y, String.valueOf(value));
    }

    public float getStartY() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.START_Y));
    }

    public void setEndX(float value) {
        addParameter(DrawingParameterEnum.END_X, String.valueOf(value));
    }

    public float getEndX() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.END_X));
    }

    public void setEndY(float value) {
        addParameter(DrawingParameterEnum.END_Y, String.valueOf(value));
    }

    public float getEndY() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.END_Y));
    }

    /**
     * The *_2 keys are separate parameter names, stored and read exactly like the first set of
     * coordinates.
     */
    public void setStartX2(float value) {
        addParameter(DrawingParameterEnum.START_X_2, String.valueOf(value));
    }

    public float getStartX2() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.START_X_2));
    }

    public void setStartY2(float value) {
        addParameter(DrawingParameterEnum.START_Y_2, String.valueOf(value));
    }

    public float getStartY2() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.START_Y_2));
    }

    public void setEndX2(float value) {
        addParameter(DrawingParameterEnum.END_X_2, String.valueOf(value));
    }

    public float getEndX2() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.END_X_2));
    }

    public void setEndY2(float value) {
        addParameter(DrawingParameterEnum.END_Y_2, String.valueOf(value));
    }

    public float getEndY2() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.END_Y_2));
    }

    /**
     * getJSONObject computes a circle's radius from the corner coordinates and does not read this
     * stored RADIUS value.
     */
    public void setRadius(float value) {
        addParameter(DrawingParameterEnum.RADIUS, String.valueOf(value));
    }

    public float getRadius() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.RADIUS));
    }

    /**
     * String values are stored unchanged, so a null color is kept as null and returned as null by
     * the getter.
     */
    public void setLineColor(String value) {
        addParameter(DrawingParameterEnum.LINE_COLOR, value);
    }

    public String getLineColor() {
        return getParameterValue(DrawingParameterEnum.LINE_COLOR);
    }

    public void setTextColor(String value) {
        addParameter(DrawingParameterEnum.TEXT_COLOR, value);
    }

    public String getTextColor() {
        return getParameterValue(DrawingParameterEnum.TEXT_COLOR);
    }

    public void setLineWidth(float value) {
        addParameter(DrawingParameterEnum.LINE_WIDTH, String.valueOf(value));
    }

    public float getLineWidth() {
        return Float.parseFloat(getParameterValue(DrawingParameterEnum.LINE_WIDTH));
    }

    /**
     * Updates or inserts the single parameter for the given name. Example: with parameters
     * [START_X="1.0", END_X="5.0"], calling setEndX(7f) finds index 1, changes its value to "7.0",
     * then clears the collection and refills it with the same two objects in the same order. An
     * unknown name is appended as a new parameter instead.
     */
    private void addParameter(DrawingParameterEnum parameterEnum, String value) {
        int foundIndex = 0;

        // A copy is taken because a plain Collection has no index, and the replacement step needs
        // one.
        ArrayList<DrawingParameters> tempList = new ArrayList<>(drawingParameters);

        DrawingParameters parametersWithSameName = null;

        for (int i = 0; i < tempList.size(); i++) {
            // Comparing enum constants with == is exact; the loop does not stop at the first
            // match, so if two entries share a name, the last one is the one updated.
            if (tempList.get(i).getParameterName() == parameterEnum) {
                parametersWithSameName = tempList.get(i);
                foundIndex = i;
            }
        }

        if (parametersWithSameName == null) {
            DrawingParameters drawingParameters = new DrawingParameters();
            drawingParameters.setParameterName(parameterEnum);
            drawingParameters.setParameterValue(value);
            // The back-reference is what ties the new parameter row to this drawing once it is
            // stored.
            drawingParameters.setDrawing(this);
            this.drawingParameters.add(drawingParameters);
        } else {
            parametersWithSameName.setParameterValue(value);
            tempList.set(foundIndex, parametersWithSameName);

            this.drawingParameters.clear();
            this.drawingParameters.addAll(tempList);
        }
    }

    /**
     * Returns the value of the last entry with this name, or null when there is none, including
     * when the collection is empty.
     */
    private String getParameterValue(DrawingParameterEnum key) {
        String result = null;

        for (DrawingParameters parameters : drawingParameters) {
            if (parameters.getParameterName().equals(key)) {
                result = parameters.getParameterValue();
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "Drawing{" +
                "id=" + id +
                ", serverId=" + serverId +
                ", shape=" + shape +
                ", drawingParameters=" + drawingParameters.size() +
                '}';
    }

    /**
     * Builds JSON for Circle and Line shapes only; any other shape, or a null one, yields an empty
     * object. A JSONException is printed and the partly filled object is still returned. If no
     * line color was set, org.json's put with a null value leaves the lineColor key out.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();

        if (getShape() == ShapeEnum.Circle) {

            // The two corners are read as a bounding box: startX 10, endX 30, startY 5, endY 25
            // gives radius 10 and centre (20, 15). Only the width sets the radius, so the box
            // height does not affect it.
            float radius = (getEndX() - getStartX()) / 2;
            float cX = getStartX() + radius;
            float cY = getStartY() + (getEndY() - getStartY()) / 2;

            try {
                jsonObject.put("type", getShape().name());
                // For a circle, the startX and startY keys carry the centre point, not the stored
                // start corner.
                jsonObject.put("startX", cX);
                jsonObject.put("startY", cY);
                jsonObject.put("radius", radius);
                jsonObject.put("lineColor", getLineColor());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (getShape() == ShapeEnum.Line) {

            try {
                jsonObject.put("type", getShape().name());
                jsonObject.put("startX", getStartX());
                jsonObject.put("startY", getStartY());
                jsonObject.put("endX", getEndX());
                jsonObject.put("endY", getEndY());
                jsonObject.put("lineColor", getLineColor());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonObject;
    }
}
