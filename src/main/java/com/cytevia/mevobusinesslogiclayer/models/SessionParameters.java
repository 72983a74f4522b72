/*
 * Maps table MevoSessionParameters as a key/value store: each row ties one Session, by its id, to
 * an enum-named parameter and a string value.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.SessionParametersEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row stores one named parameter of one session, in the name/value shape of UserParameters.
 */
@DatabaseTable(tableName = "MevoSessionParameters")
public class SessionParameters
{
    public static final String ID_COLUMN = "ID";
    public static final String SESSION_ID_COLUMN = "ID_SESSION";
    public static final String PARAMETER_NAME_COLUMN = "PARAMETER_NAME";
    public static final String PARAMETER_VALUE_COLUMN = "PARAMETER_VALUE";

    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    /**
     * foreign = true stores only the Session's id in ID_SESSION; a row read back holds a Session
     * object with just its id set unless it is refreshed.
     */
    @DatabaseField(columnName = SESSION_ID_COLUMN, foreign = true)
    private Session session;
    /**
     * ENUM_STRING stores the constant's name as text, so renaming a SessionParametersEnum constant
     * leaves older rows no longer matching it.
     */
    @DatabaseField(columnName = PARAMETER_NAME_COLUMN, dataType = DataType.ENUM_STRING)
    private SessionParametersEnum parameterName;
    /**
     * Every value is kept as text, and callers convert it. Nothing here limits a session to one
     * row per parameter name.
     */
    @DatabaseField(columnName = PARAMETER_VALUE_COLUMN)
    private String parameterValue;

    public void setSession(Session session)
    {
        this.session = session;
    }

    public SessionParametersEnum getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(SessionParametersEnum parameterName)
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
