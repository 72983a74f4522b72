/*
 * Maps one row of the MevoRecord table for ORMLite and links it to its user, club, result, media,
 * session and drawings. It also builds the JSON bodies sent to a web service, in a golf form and a
 * baseball form. Each form comes in two overloads: one takes the session's server id as an
 * argument, and the other reads it from the linked session. Both forms format the creation date
 * the same way and take their data section from the linked result. The golf form also derives a
 * club type label through getWsClubType.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "MevoRecord")
public class Record {

    public static final String ID_COLUMN = "ID_RECORD";
    public static final String CLUB_ID_COLUMN = "ID_CLUB";
    public static final String CREATE_DATE_COLUMN = "CREATE_DATE";
    public static final String MEDIA_ID_COLUMN = "ID_MEDIA";
    public static final String NAME_COLUMN = "NAME";
    public static final String RESULT_ID_COLUMN = "ID_RESULT";
    public static final String USER_ID_COLUMN = "ID_USER";
    public static final String SESSION_ID_COLUMN = "SESSION_ID";
    public static final String FOCUS_BAND_STATE_COLUMN = "FOCUS_BAND_STATE";
    public static final String IS_REMOVED_COLUMN = "IS_REMOVED";
    public static final String SERVER_STATE_COLUMN = "SERVER_STATE";
    public static final String MODIFICATION_TIME_COLUMN = "MODIFICATION_TIME";
    public static final String FOCUS_BAND_DATA_PATCH_COLUMN = "FOCUS_BAND_DATA_PATCH";

    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;

    /**
     * DATE_LONG stores the date as epoch milliseconds in a numeric column rather than as a
     * database date type.
     */
    @DatabaseField(columnName = CREATE_DATE_COLUMN, dataType = DataType.DATE_LONG)
    private Date createDate;

    @DatabaseField(columnName = NAME_COLUMN)
    private String name;

    @DatabaseField(columnName = IS_REMOVED_COLUMN)
    private boolean isRemoved;

    /**
     * New records start as GalriNixDataNotExist until a setter or a database load replaces the
     * value.
     */
    @DatabaseField(columnName = FOCUS_BAND_STATE_COLUMN)
    private GalriNixDataEnum galriNixData = GalriNixDataEnum.GalriNixDataNotExist;

    /**
     * With foreignAutoRefresh, loading a record also queries the linked row, so each of these four
     * links and the session costs one more lookup per record read.
     */
    @DatabaseField(columnName = USER_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private User user;

    @DatabaseField(columnName = CLUB_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private Club club;

    @DatabaseField(columnName = RESULT_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private Result result;

    @DatabaseField(columnName = MEDIA_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private Media media;

    /**
     * A new instance starts with an empty list, and ORMLite puts its own collection in this field
     * when a record is read from the database.
     */
    @ForeignCollectionField
    private Collection<Drawing> drawings = new ArrayList<>();

    /**
     * ENUM_STRING stores the constant's name, so renaming a ServerStateEnum constant leaves
     * existing rows unreadable. New records start as TO_SEND.
     */
    @DatabaseField(columnName = SERVER_STATE_COLUMN, dataType = DataType.ENUM_STRING)
    private ServerStateEnum serverState = ServerStateEnum.TO_SEND;

    @DatabaseField(columnName = MODIFICATION_TIME_COLUMN, dataType = DataType.DATE_LONG)
    private Date modificationTime;

    //path to focus band data
    @DatabaseField(columnName = FOCUS_BAND_DATA_PATCH_COLUMN)
    private String galriNixDataPath;

    @DatabaseField(columnName = SESSION_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private Session session;

    //not persisted
    private boolean isSelected = false;

    public Record() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(final Date createDate) {
        this.createDate = createDate;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(final boolean removed) {
        isRemoved = removed;
    }

    public GalriNixDataEnum getGalriNixData() {
        return galriNixData;
    }

    public void setGalriNixData(final GalriNixDataEnum galriNixData) {
        this.galriNixData = galriNixData;
    }

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    public Club getClub() {
        return club;
    }

    public void setClub(final Club club) {
        this.club = club;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(final Result result) {
        this.result = result;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(final Media media) {
        this.media = media;
    }

    public Collection<Drawing> getDrawings() {
        return drawings;
    }

    public void setDrawings(final Collection<Drawing> drawings) {
        this.drawings = drawings;
    }

    public ServerStateEnum getServerState() {
        return serverState;
    }

    public void setServerState(final ServerStateEnum serverState) {
        this.serverState = serverState;
    }

    public Date getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(final Date modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getGalriNixDataPath() {
        return galriNixDataPath;
    }

    public void setGalriNixDataPath(final String galriNixDataPath) {
        this.galriNixDataPath = galriNixDataPath;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(final Session session) {
        this.session = session;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(final boolean selected) {
        isSelected = selected;
    }

    /**
     * Callers choose the session id through sessionServerId and pass the CSV string straight to
     * the result's JSON builder. result and createDate must be non-null, because only
     * JSONException is caught and any other exception reaches the caller. On a JSONException the
     * keys added so far are returned.
     */
    public JSONObject getGolfJSONRecord(final String otherDataPointsAsCSV, final long sessionServerId) {
        final JSONObject recordJSON = new JSONObject();

        // A new formatter is built on each call. Setting it to UTC means the same instant gives
        // the same text whatever the device time zone is.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            recordJSON.put("SessionID", sessionServerId);
            recordJSON.put("ResultType", result.getResultTypeEnum().getDescription());
            recordJSON.put("CreateDate", dateFormat.format(createDate));
            recordJSON.put("DisplayName", name);
            recordJSON.put("ClubType", getWsClubType());
            recordJSON.put("ClubDisplayName", club == null ? "" : club.getName());
            recordJSON.put("Data", result.getJSONObject(otherDataPointsAsCSV));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recordJSON;
    }

    /**
     * This overload behaves like the one above, except that the session id comes from the linked
     * session and the result builder gets null for the CSV. A record without a session therefore
     * throws a NullPointerException here.
     */
    public JSONObject getGolfJSONRecord() {
        final JSONObject recordJSON = new JSONObject();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            recordJSON.put("SessionID", session.getServerID());
            recordJSON.put("ResultType", result.getResultTypeEnum().getDescription());
            recordJSON.put("CreateDate", dateFormat.format(createDate));
            recordJSON.put("DisplayName", name);
            recordJSON.put("ClubType", getWsClubType());
            recordJSON.put("ClubDisplayName", club == null ? "" : club.getName());
            recordJSON.put("Data", result.getJSONObject(null));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recordJSON;
    }

    /**
     * A club with an extended type gives that type's ws description. Without one, Wood gives
     * "Driver" and any other club type gives its constant name as written. A missing club, or a
     * club with neither type set, gives "Unknown".
     */
    private String getWsClubType() {
        String clubName = "Unknown";

        if (club != null) {
            if (club.getExtendedClubTypeEnum() != null) {
                clubName = club.getExtendedClubTypeEnum().getWsDescription();
            } else {
                final ClubTypeEnum clubType = club.getClubTypeEnum();

                if (clubType != null) {
                    clubName = clubType == ClubTypeEnum.Wood ? "Driver" : clubType.name();
                }
            }
        }

        return clubName;
    }

    /**
     * Unlike the golf form, ResultType here uses the ws description, and there is no club data.
     * Data is added only for Pitching or Hitting sessions, so any other session type sends no Data
     * key. The session must be non-null even though its id is passed in, because its type is read.
     */
    public JSONObject getBaseballJSONRecord(long sessionServerId) {
        final JSONObject recordJSON = new JSONObject();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            recordJSON.put("SessionID", sessionServerId);
            recordJSON.put("CreateDate", dateFormat.format(createDate));
            recordJSON.put("DisplayName", name);
            recordJSON.put("ResultType", result.getResultTypeEnum().getWsDescription());
            if (session.getSessionType() == SessionType.Pitching) {
                recordJSON.put("Data", result.getJSONPitchObject());
            } else if (session.getSessionType() == SessionType.Hitting) {
                recordJSON.put("Data", result.getJSONHitObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recordJSON;
    }

    /**
     * Same as the overload above, but the SessionID value comes from the linked session's server
     * id.
     */
    public JSONObject getBaseballJSONRecord() {
        final JSONObject recordJSON = new JSONObject();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            recordJSON.put("SessionID", session.getServerID());
            recordJSON.put("CreateDate", dateFormat.format(createDate));
            recordJSON.put("DisplayName", name);
            recordJSON.put("ResultType", result.getResultTypeEnum().getWsDescription());
            if (session.getSessionType() == SessionType.Pitching) {
                recordJSON.put("Data", result.getJSONPitchObject());
            } else if (session.getSessionType() == SessionType.Hitting) {
                recordJSON.put("Data", result.getJSONHitObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recordJSON;
    }

    @Override
    public String toString() {
        // The drawings, the session and the selection flag are left out. The linked media, result,
        // club and user are printed through their own toString methods.
        return "Record{" +
                "galriNixDataPath='" + galriNixDataPath + '\'' +
                ", modificationTime=" + modificationTime +
                ", serverState=" + serverState +
                ", media=" + media +
                ", result=" + result +
                ", club=" + club +
                ", user=" + user +
                ", galriNixData=" + galriNixData +
                ", isRemoved=" + isRemoved +
                ", name='" + name + '\'' +
                ", createDate=" + createDate +
                ", id=" + id +
                '}';
    }

}
