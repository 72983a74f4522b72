/*
 * Mutable bean with a getter and setter for each of its four fields, none of which checks its
 * input.
 */
package com.cytevia.model.baseball;

/**
 * A baseball role (player, coach or scout) as ConfigurePlayer, ConfigureCoach and ConfigureScout send it; ts in milliseconds.
 */
public class ConfigureBaseballUserRoleWS {

    private long serverId;
    /**
     * Being a long, ts holds a millisecond count directly, such as 1000 for one second; it stays 0
     * until setTs runs.
     */
    private long ts;
    /**
     * Handedness is free text; any string, null included, is stored.
     */
    private String batHandedness;
    private String throwHandedness;

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getBatHandedness() {
        return batHandedness;
    }

    public void setBatHandedness(String batHandedness) {
        this.batHandedness = batHandedness;
    }

    public String getThrowHandedness() {
        return throwHandedness;
    }

    public void setThrowHandedness(String throwHandedness) {
        this.throwHandedness = throwHandedness;
    }
}
