/*
 * Plain bean: each of its five fields has a getter and setter that store and return the value
 * unchanged, with no checks.
 */
package com.cytevia.model;

/**
 * A media file as ConfigureMedia registers it: its owner, URL, type and properties.
 */
public class MevoConfigureMediaModel {

    private long userServerId;
    /**
     * The time stamp is text, not a number, so its format is whatever the setter received.
     */
    private String timeStamp;
    private String url;
    private int mediaType;
    /**
     * Raw JSON text; it is never parsed here, so malformed JSON passes through unchanged.
     */
    private String propertiesJSON;

    public long getUserServerId() {
        return userServerId;
    }

    public void setUserServerId(long userServerId) {
        this.userServerId = userServerId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPropertiesJSON() {
        return propertiesJSON;
    }

    public void setPropertiesJSON(String propertiesJSON) {
        this.propertiesJSON = propertiesJSON;
    }
}
