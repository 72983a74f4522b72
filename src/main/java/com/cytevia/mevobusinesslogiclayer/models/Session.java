/*
 * Maps one row of the MevoSession table through ORMLite annotations and keeps extra typed settings
 * (sealed flag, location flag, latitude, longitude, language) as name/value rows in
 * sessionParameters rather than as columns. Typed setters turn a value into text and pass it to
 * addParameter, which updates the row for that name or appends a new one pointing back to this
 * session. Typed getters read the text through getParameterValue and parse it, falling back to a
 * default when the name is absent. Records and parameters are child collections whose rows refer
 * to the session, while the user is a foreign reference.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionParametersEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

@DatabaseTable(tableName = "MevoSession")
public class Session
{
    /**
     * generatedId lets the database assign the key on insert, so a session that has not been
     * created yet holds 0 here.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    @DatabaseField(columnName = DISPLAY_NAME_COLUMN)
    private String displayName;
    /**
     * DATE_LONG stores the date as epoch milliseconds in a numeric column; modificationTime below
     * is stored the same way.
     */
    @DatabaseField(columnName = CREATE_DATE_COLUMN, dataType = DataType.DATE_LONG)
    private Date createDate;
    @DatabaseField(columnName = GUID_COLUMN)
    private String guid;
    /**
     * ENUM_STRING stores the constant's name, so renaming a SessionType or ServerStateEnum
     * constant stops existing rows from reading back.
     */
    @DatabaseField(columnName = SESSION_TYPE_COLUMN, dataType = DataType.ENUM_STRING)
    private SessionType sessionType;
    @DatabaseField(columnName = SERVER_ID_COLUMN)
    private long serverID;
    @DatabaseField(columnName = SERVER_STATE_COLUMN, dataType = DataType.ENUM_STRING)
    private ServerStateEnum serverState;
    @DatabaseField(columnName = IS_REMOVED_COLUMN)
    private boolean isRemoved;
    @DatabaseField(columnName = MODIFICATION_TIME_COLUMN, dataType = DataType.DATE_LONG)
    private Date modificationTime;
    /**
     * Starts as an empty list so a new, unsaved session can already be counted and filled.
     */
    @ForeignCollectionField
    private Collection<Record> records = new ArrayList<>();
    /**
     * foreignAutoRefresh makes ORMLite load the whole User when the session is read, not only its
     * key; the column name is the same as User.ID_COLUMN.
     */
    @DatabaseField(columnName = USER_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private User user;

    /**
     * Backs every typed parameter accessor below; it must stay non-null because addParameter and
     * getParameterValue iterate it directly.
     */
    @ForeignCollectionField
    private Collection<SessionParameters> sessionParameters = new ArrayList<>();


    public static final String ID_COLUMN = "ID_SESSION";
    public static final String DISPLAY_NAME_COLUMN ="DISPLAY_NAME";
    public static final String CREATE_DATE_COLUMN = "CREATE_DATE";
    public static final String GUID_COLUMN = "GUID";
    public static final String SERVER_ID_COLUMN = "SERVER_ID";
    public static final String SERVER_STATE_COLUMN = "SERVER_STATE";
    public static final String IS_REMOVED_COLUMN = "IS_REMOVED";
    public static final String MODIFICATION_TIME_COLUMN = "MODIFICATION_TIME";
    public static final String USER_ID_COLUMN = "ID_USER";
    public static final String SESSION_TYPE_COLUMN = "SESSION_TYPE";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getServerID()
    {
        return serverID;
    }

    public void setServerID(long id)
    {
        this.serverID = id;
    }

    public ServerStateEnum getServerState() {
        return serverState;
    }

    public void setServerState(ServerStateEnum serverState) {
        this.serverState = serverState;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public Date getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(Date modificationTime) {
        this.modificationTime = modificationTime;
    }

    public Collection<Record> getRecords() {
        return records;
    }

    public void setRecords(Collection<Record> records) {
        this.records = records;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Collection<SessionParameters> getSessionParameters() {
        return sessionParameters;
    }

    public void setSessionParameters(Collection<SessionParameters> sessionParameters) {
        this.sessionParameters = sessionParameters;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public boolean isSealed()
    {
        return getBooleanParameterValue(SessionParametersEnum.IS_SEALED);
    }

    public void setIsSealed(boolean isSealed)
    {
        // Stored as "true" or "false", which getBooleanParameterValue parses back unchanged.
        addParameter(SessionParametersEnum.IS_SEALED, Boolean.toString(isSealed));
    }

    public void setLocationSetup(boolean isLocationSetup)
    {
        addParameter(SessionParametersEnum.IS_LOCATION_SETUP, Boolean.toString(isLocationSetup));
    }

    public boolean isLocationSetup()
    {
        return getBooleanParameterValue(SessionParametersEnum.IS_LOCATION_SETUP);
    }

    public void setLatitude(double latitude)
    {
        addParameter(SessionParametersEnum.LATITUDE, String.valueOf(latitude));
    }

    public double getLatitude()
    {
        // A missing value and a stored "NaN" both come back as null, so this reports Double.NaN;
        // for example setLatitude(Double.NaN) stores "NaN" and getLatitude then returns NaN.
        Double latitude = getDoubleParameterValue(SessionParametersEnum.LATITUDE);
        return latitude != null ? latitude : Double.NaN;
    }

    public void setLongitude(double longitude)
    {
        addParameter(SessionParametersEnum.LONGITUDE, String.valueOf(longitude));
    }

    public double getLongitude()
    {
        Double longitude = getDoubleParameterValue(SessionParametersEnum.LONGITUDE);
        return longitude != null ? longitude : Double.NaN;
    }

    public void setLanguage(String language)
    {
        // A null language is stored as a null value, and getLanguage then returns null just as if
        // it had never been set.
        addParameter(SessionParametersEnum.LANGUAGE, language);
    }

    public String getLanguage()
    {
        return getParameterValue(SessionParametersEnum.LANGUAGE);
    }

    /**
     * Upserts one named setting: the value of an existing entry is changed, otherwise a new entry
     * bound to this session is appended.
     */
    private void addParameter(SessionParametersEnum parameter, String value)
    {
        // Snapshot taken before any change, because the update branch clears sessionParameters and
        // must refill it from this copy.
        ArrayList<SessionParameters> tmp = new ArrayList<>(sessionParameters);
        SessionParameters sp = null;
        int index = 0;
        // The loop does not stop at the first hit, so with duplicate names the last matching entry
        // is the one updated.
        for (int i = 0; i < tmp.size(); i++) {
            if (tmp.get(i).getParameterName() == parameter) {
                sp = tmp.get(i);
                index = i;
            }
        }
        if (sp == null) {
            sp = new SessionParameters();
            sp.setParameterName(parameter);
            sp.setParameterValue(value);
            // The back-reference to this session is what ties the new parameter row to this
            // session.
            sp.setSession(this);
            sessionParameters.add(sp);
        } else {
            sp.setParameterValue(value);
            tmp.set(index, sp);
            // Clearing and re-adding every entry from the snapshot rewrites the collection in its
            // original order, keeping the updated entry at the same position.
            sessionParameters.clear();
            sessionParameters.addAll(tmp);
        }
    }

    /**
     * Returns the value of the last entry with this name, or null when none matches or the
     * matching value is null.
     */
    private String getParameterValue(SessionParametersEnum parameter)
    {
        String result = null;
        for (SessionParameters sp : sessionParameters) {
            if (sp.getParameterName().equals(parameter)) {
                result = sp.getParameterValue();
            }
        }
        return result;
    }

    public Double getDoubleParameterValue(SessionParametersEnum parameter)
    {
        String value  = getParameterValue(parameter);
        Double val;
        // The text "NaN" is treated like an absent value; any other text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        if (value != null && !value.equals("NaN")) {
            val = Double.valueOf(value);
        } else {
            val = null;
        }
        return val;
    }

    public int getIntParameterValue(SessionParametersEnum parameter)
    {
        String value = getParameterValue(parameter);
        // An absent parameter reads as 0; stored text that is not a whole number makes
        // Integer.parseInt throw NumberFormatException.
        if (value == null) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }

    public boolean getBooleanParameterValue(SessionParametersEnum parameter)
    {
        String value = getParameterValue(parameter);
        // An absent parameter reads as false, and Boolean.parseBoolean also gives false for any
        // text other than "true" in any letter case.
        if (value == null) {
            return false;
        } else {
            return Boolean.parseBoolean(value);
        }
    }

    @Override
    public String toString() {
        // Child collections are printed as sizes only, so this does not walk records or
        // parameters.
        return "Session{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", createDate=" + createDate +
                ", guid='" + guid + '\'' +
                ", serverID=" + serverID +
                ", serverState=" + serverState +
                ", isRemoved=" + isRemoved +
                ", modificationTime=" + modificationTime +
                ", user=" + user +
                ", sessionType=" + sessionType +

                ", rs=" + records.size() +
                ", sessionParameters=" + sessionParameters.size() +
                '}';
    }
}
