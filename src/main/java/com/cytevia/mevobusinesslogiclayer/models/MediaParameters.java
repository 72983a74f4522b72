/*
 * Maps table MevoMediaParameters as a key/value store: each row ties one Media, by its id, to an
 * enum-named parameter and a string value.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.MediaParametersEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row stores one named parameter of one media, in the name/value shape of UserParameters.
 */
@DatabaseTable(tableName = "MevoMediaParameters")
public class MediaParameters
{
    public static final String ID_COLUMN = "ID";
    public static final String MEDIA_ID_COLUMN = "ID_MEDIA";
    public static final String PARAMETER_NAME_COLUMN = "PARAMETER_NAME";
    public static final String PARAMETER_VALUE_COLUMN = "PARAMETER_VALUE";

    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    /**
     * foreign = true stores only the Media's id in ID_MEDIA; a row read back holds a Media object
     * with just its id set unless it is refreshed.
     */
    @DatabaseField(columnName = MEDIA_ID_COLUMN, foreign = true)
    private Media media;
    /**
     * ENUM_STRING stores the constant's name as text, so renaming a MediaParametersEnum constant
     * leaves older rows no longer matching it.
     */
    @DatabaseField(columnName = PARAMETER_NAME_COLUMN, dataType = DataType.ENUM_STRING)
    private MediaParametersEnum parameterName;
    /**
     * Every value is kept as text, and callers convert it. Nothing here limits a media to one row
     * per parameter name.
     */
    @DatabaseField(columnName = PARAMETER_VALUE_COLUMN)
    private String parameterValue;

    public void setMedia(Media media)
    {
        this.media = media;
    }

    public MediaParametersEnum getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(MediaParametersEnum parameterName)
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
