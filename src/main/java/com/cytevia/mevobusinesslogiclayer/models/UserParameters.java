/*
 * Maps one row of the MevoUserParameters table through ORMLite, storing a single named setting for
 * a user as a string. Each user can have several such rows, one per Parameter constant.
 * Timestamps, flags and profile choices are all kept in the same text column, so callers must
 * parse the value themselves. When a row is read, the owning User is loaded along with it.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MevoUserParameters")
public class UserParameters implements Serializable
{
    /**
     * Column names are public so that query builders elsewhere can refer to the same strings the
     * annotations use.
     */
    public static final String ID_COLUMN = "ID";
    public static final String USER_ID_COLUMN = "USER_ID";
    public static final String PARAMETER_NAME_ID_COLUMN = "PARAMETER_NAME";
    public static final String PARAMETER_VALUE_COLUMN = "PARAMETER_VALUE";

    /**
     * ORMLite assigns the real key on insert because generatedId is set, so the starting 0 marks a
     * row that has not been saved yet.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id = 0;
    /**
     * Only the user's key is stored in USER_ID; foreignAutoRefresh makes ORMLite load the full
     * User whenever this row is read.
     */
    @DatabaseField(columnName = USER_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private User user;
    /**
     * ENUM_STRING stores the constant's Java name, for example DISPLAY_NAME, so renaming a
     * constant stops existing rows from mapping back to it.
     */
    @DatabaseField(columnName = PARAMETER_NAME_ID_COLUMN, dataType = DataType.ENUM_STRING)
    private Parameter parameterName;
    @DatabaseField(columnName = PARAMETER_VALUE_COLUMN)
    private String parameterValue;

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public UserParameters()
    {

    }

    /**
     * Sets all three data fields through the setters and leaves id at 0 until the row is created.
     */
    public UserParameters(User user, Parameter parameter, String value)
    {
        setUser(user);
        setParameterName(parameter);
        setParameterValue(value);
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public Parameter getParameterName()
    {
        return parameterName;
    }

    public void setParameterName(Parameter parameterName)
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

    /**
     * Keys for the settings a user can hold; the value format for each key is decided by whoever
     * writes it.
     */
    public enum Parameter
    {
        VERIFICATION_STARTED_TS("VerificationStartedTS"),
        VERIFICATION_COMPLETED_TS("VerificationCompletedTS"),
        VERIFICATION_ACCEPTED("VERIFICATION_ACCEPTED"),
        FACEBOOK_TS("FACEBOOK_TS"),
        MAKE_CONFIGURE_AVATAR("MAKE_CONFIGURE_AVATAR"),
        AVATAR_TS("AVATAR_TS"),
        BATS("BATS"),
        THROWS("THROWS"),
        BASEBALL_USER_TYPE("BASEBALL_USER_TYPE"),
        DISPLAY_NAME("DISPLAY_NAME");

        /**
         * Holds the string passed to each constant; the table column gets the constant's name, not
         * this string.
         */
        private String name;

        Parameter(String name)
        {
            this.name = name;
        }
    }
}
