/*
 * Plain holder filled field by field through setters; until a setter runs, serverId is 0 and each
 * string is null, and no setter checks its input.
 */
package com.cytevia.model;

/**
 * An instructor of GetInstructorList: a user to share media with.
 */
public class InstructorModel {

    /**
     * A serverId of 0 cannot be told apart from one that was never set.
     */
    private long serverId;
    private String email;
    private String avatarURL;
    private String displayName;
    private String firstname;
    private String lastname;

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The avatar location is kept as plain text; it is neither parsed nor checked as a URL here.
     */
    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
}
