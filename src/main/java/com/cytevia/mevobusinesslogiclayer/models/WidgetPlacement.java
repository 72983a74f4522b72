/*
 * Maps one row of MevoWidgetPlacement through ORMLite. Each row stores four float positions for a
 * widget and belongs to a Result, which is loaded whenever the row is read. The gridX/gridY and
 * galriNixX/galriNixY pairs are each saved in their own column.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MevoWidgetPlacement")

public class WidgetPlacement {
    /**
     * Constant names differ from the column strings they hold, for example
     * FOCUS_BAND_MARGIN_X_COLUMN holds galriNixX; queries must use these constants.
     */
    public final static String ID_COLUMN = "ID";
    public final static String RESULT_ID_COLUMN = "RESULT_ID";
    public final static String GRID_MARGIN_X_COLUMN = "gridX";
    public final static String GRID_MARGIN_Y_COLUMN = "gridY";
    public final static String FOCUS_BAND_MARGIN_X_COLUMN = "galriNixX";
    public final static String FOCUS_BAND_MARGIN_Y_COLUMN = "galriNixY";

    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private
    long id;

    /**
     * Float fields default to 0 when a placement is created without setting them.
     */
    @DatabaseField(columnName = GRID_MARGIN_X_COLUMN)
    private float gridX;
    @DatabaseField(columnName = GRID_MARGIN_Y_COLUMN)
    private float gridY;
    @DatabaseField(columnName = FOCUS_BAND_MARGIN_X_COLUMN)
    private float galriNixX;
    @DatabaseField(columnName = FOCUS_BAND_MARGIN_Y_COLUMN)
    private float galriNixY;

    /**
     * Stores only the Result's key in RESULT_ID; the full Result is refreshed from the database
     * when this row loads.
     */
    @DatabaseField(columnName = RESULT_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private
    Result result;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getGridX() {
        return gridX;
    }

    public void setGridX(float gridX) {
        this.gridX = gridX;
    }

    public float getGridY() {
        return gridY;
    }

    public void setGridY(float gridY) {
        this.gridY = gridY;
    }

    public float getGalriNixX() {
        return galriNixX;
    }

    public void setGalriNixX(float galriNixX) {
        this.galriNixX = galriNixX;
    }

    public float getGalriNixY() {
        return galriNixY;
    }

    public void setGalriNixY(float galriNixY) {
        this.galriNixY = galriNixY;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Leaves out result so the printed text stays short and does not include the Result's own
     * toString.
     */
    @Override
    public String toString() {
        return "WidgetPlacement{" +
                "id=" + id +
                ", gridX=" + gridX +
                ", gridY=" + gridY +
                ", galriNixX=" + galriNixX +
                ", galriNixY=" + galriNixY +
                '}';
    }


}
