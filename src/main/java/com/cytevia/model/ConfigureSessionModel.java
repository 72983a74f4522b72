/*
 * Data holder for configuring a session: type, dates, display name, location, an assessment
 * template ID, players and a JSON object of named parameters, plus sync state and local, server
 * and creator IDs. The timestamp is stored as a long and returned as text, because getTS wraps it
 * in a Date and hands it to Format.dateToString from com.cytevia.utils. Parameters build up
 * through addParameter and come out of getParameters as a JSON string, while setParameters
 * replaces the whole object.
 */
package com.cytevia.model;

import com.cytevia.utils.Format;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureSessionModel {

    /**
     * Treated as milliseconds since the epoch, since getTS passes it to the Date constructor; it
     * is 0 until set.
     */
    private long TS;
    private String sessionType;
    private String createDate;
    private String displayName;
    private long serverSkillsAssessmentTemplateID;
    private String location;
    /**
     * Starts as an empty object, so getParameters gives "{}" before any addParameter call.
     */
    private JSONObject parameters = new JSONObject();

    /**
     * Both flags start false.
     */
    private boolean updated;
    private boolean errorDuringSync;
    private long sessionLocalId;
    private long sessionServerId;
    private long creatorServerId;
    private String playersArray;

    public ConfigureSessionModel() {

    }

    public long getCreatorServerId() {
        return creatorServerId;
    }

    public void setCreatorServerId(long creatorServerId) {
        this.creatorServerId = creatorServerId;
    }

    public long getSessionLocalId() {
        return sessionLocalId;
    }

    public void setSessionLocalId(long sessionLocalId) {
        this.sessionLocalId = sessionLocalId;
    }

    public long getSessionServerId() {
        return sessionServerId;
    }

    public void setSessionServerId(long sessionServerId) {
        this.sessionServerId = sessionServerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Unlike setTS, this returns formatted text rather than the stored long.
     */
    public String getTS() {
        return Format.dateToString(new Date(TS));
    }

    public void setTS(long TS) {
        this.TS = TS;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getPlayersArray() {
        return playersArray;
    }

    public void setPlayersArray(String playersArray) {
        this.playersArray = playersArray;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getServerSkillsAssessmentTemplateID() {
        return serverSkillsAssessmentTemplateID;
    }

    public void setServerSkillsAssessmentTemplateID(long serverSkillsAssessmentTemplateID) {
        this.serverSkillsAssessmentTemplateID = serverSkillsAssessmentTemplateID;
    }

    /**
     * A repeated name overwrites its earlier value, and any JSONException from put is printed
     * rather than rethrown.
     */
    public void addParameter(String name, String value) {
        try {
            this.parameters.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes on each call, so later addParameter calls show up in the next result.
     */
    public String getParameters() {
        return parameters.toString();
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isErrorDuringSync() {
        return errorDuringSync;
    }

    public void setErrorDuringSync(boolean errorDuringSync) {
        this.errorDuringSync = errorDuringSync;
    }

    /**
     * Stores the given object itself; it must not be null, because getParameters calls toString on
     * it.
     */
    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
