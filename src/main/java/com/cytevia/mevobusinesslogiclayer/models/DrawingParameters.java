/*
 * Maps table MevoDrawingParameters as a key/value store: each row ties one Drawing, by its id, to
 * an enum-named parameter and a string value.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.DrawingParameterEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row stores one named parameter of one drawing, in the name/value shape of UserParameters.
 */
@DatabaseTable(tableName = "MevoDrawingParameters")
public class DrawingParameters
{
    public static final String ID_COLUMN = "ID";
    public static final String DRAWING_ID_COLUMN = "ID_DRAWING";
    public static final String PARAMETER_NAME_COLUMN = "PARAMETER_NAME";
    public static final String PARAMETER_VALUE_COLUMN = "PARAMETER_VALUE";

    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    /**
     * foreign = true stores only the Drawing's id in ID_DRAWING; a row read back holds a Drawing
     * object with just its id set unless it is refreshed.
     */
    @DatabaseField(columnName = DRAWING_ID_COLUMN, foreign = true)
    private Drawing drawing;
    /**
     * ENUM_STRING stores the constant's name as text, so renaming a DrawingParameterEnum constant
     * leaves older rows no longer matching it.
     */
    @DatabaseField(columnName = PARAMETER_NAME_COLUMN, dataType = DataType.ENUM_STRING)
    private DrawingParameterEnum parameterName;
    /**
     * Every value is kept as text, and callers convert it. Nothing here limits a drawing to one
     * row per parameter name.
     */
    @DatabaseField(columnName = PARAMETER_VALUE_COLUMN)
    private String parameterValue;

    public void setDrawing(Drawing drawing)
    {
        this.drawing = drawing;
    }

    public DrawingParameterEnum getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(DrawingParameterEnum parameterName)
    {
        this.parameterName = parameterName;
    }

    public String getParameterValue()
    {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue)
    {
        this.parameterValue = parameterValue;
    }
}
