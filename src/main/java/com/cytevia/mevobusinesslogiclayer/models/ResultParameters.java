/*
 * Maps table MevoResultParameters as a key/value store: each row ties one Result, by its id, to an
 * enum-named parameter and a string value.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.ResultParametersEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row stores one named parameter of one result, in the name/value shape of UserParameters.
 */
@DatabaseTable(tableName = "MevoResultParameters")
public class ResultParameters
{
    public static final String ID_COLUMN = "ID";
    public static final String RESULT_ID_COLUMN = "ID_RESULT";
    public static final String PARAMETER_NAME_COLUMN = "PARAMETER_NAME";
    public static final String PARAMETER_VALUE_COLUMN = "PARAMETER_VALUE";

    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    /**
     * foreign = true stores only the Result's id in ID_RESULT; a row read back holds a Result
     * object with just its id set unless it is refreshed.
     */
    @DatabaseField(columnName = RESULT_ID_COLUMN, foreign = true)
    private Result result;
    /**
     * ENUM_STRING stores the constant's name as text, so renaming a ResultParametersEnum constant
     * leaves older rows no longer matching it.
     */
    @DatabaseField(columnName = PARAMETER_NAME_COLUMN, dataType = DataType.ENUM_STRING)
    private ResultParametersEnum parameterName;
    /**
     * Every value is kept as text, and callers convert it. Nothing here limits a result to one row
     * per parameter name.
     */
    @DatabaseField(columnName = PARAMETER_VALUE_COLUMN)
    private String parameterValue;

    public void setResult(Result result)
    {
        this.result = result;
    }

    public ResultParametersEnum getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(ResultParametersEnum parameterName)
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
