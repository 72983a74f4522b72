/*
 * Maps one row of the MevoNotification table to a plain object for ORMLite, holding an email
 * address, a key, a JSON details string, the request source, creation and verification timestamps,
 * and accepted, email-sent and read flags. There is no logic beyond field access and a debug
 * string.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;

/**
 * ORMLite reads the table name and the column annotations below to build its queries, so renaming
 * any constant here changes the column it targets in the database.
 */
@DatabaseTable(tableName = "MevoNotification")
public class Notification {

    /**
     * The field annotations refer to these constants, so each column name is spelled in one place;
     * changing a value points the field at a different column rather than renaming the existing
     * one.
     */
    public static final String ID_COLUMN = "ID_NOTIFICATION";
    public static final String CREATE_AT_COLUMN = "CREATE_AT";
    public static final String EMAIL_COLUMN = "EMAIL";
    public static final String IS_ACCEPTED_COLUMN = "IS_ACCEPTED";
    public static final String IS_EMAIL_SENT_COLUMN = "IS_EMAIL_SENT";
    public static final String IS_READ_COLUMN = "IS_READ";
    public static final String JSON_DETAILS_COLUMN = "JSON_DETAILS";
    public static final String KEY_COLUMN = "KEY";
    public static final String SOURCE_REQUEST_COLUMN = "SOURCE_REQUEST";
    public static final String VERIFIED_AT_COLUMN = "VERIFIED_AT";

    /**
     * Because of generatedId, ORMLite fills this value from the database when the row is created,
     * and a new instance holds 0 until then.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;

    @DatabaseField(columnName = CREATE_AT_COLUMN)
    private Timestamp createAt;

    @DatabaseField(columnName = EMAIL_COLUMN)
    private String email;

    /**
     * Java booleans default to false, so a notification built in code starts as not accepted, not
     * emailed and not read until a setter says otherwise.
     */
    @DatabaseField(columnName = IS_ACCEPTED_COLUMN)
    private boolean isAccepted;

    @DatabaseField(columnName = IS_EMAIL_SENT_COLUMN)
    private boolean isEmailSent;

    @DatabaseField(columnName = IS_READ_COLUMN)
    private boolean isRead;

    @DatabaseField(columnName = JSON_DETAILS_COLUMN)
    private String jsonDetails;

    @DatabaseField(columnName = KEY_COLUMN)
    private String key;

    @DatabaseField(columnName = SOURCE_REQUEST_COLUMN)
    private String sourceRequest;

    @DatabaseField(columnName = VERIFIED_AT_COLUMN)
    private Timestamp verifiedAt;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    public void setCreateAt(final Timestamp createAt) {
        this.createAt = createAt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public void setAccepted(final boolean accepted) {
        isAccepted = accepted;
    }

    public boolean isEmailSent() {
        return isEmailSent;
    }

    public void setEmailSent(final boolean emailSent) {
        isEmailSent = emailSent;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(final boolean read) {
        isRead = read;
    }

    public String getJsonDetails() {
        return jsonDetails;
    }

    public void setJsonDetails(final String jsonDetails) {
        this.jsonDetails = jsonDetails;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getSourceRequest() {
        return sourceRequest;
    }

    public void setSourceRequest(final String sourceRequest) {
        this.sourceRequest = sourceRequest;
    }

    public Timestamp getVerifiedAt() {
        return verifiedAt;
    }

    public void setVerifiedAt(final Timestamp verifiedAt) {
        this.verifiedAt = verifiedAt;
    }

    @Override
    public String toString() {
        // The result includes the email, key and full JSON details verbatim, so anything logged
        // with it carries those values too.
        return "Notification{" +
                "id=" + id +
                ", createAt=" + createAt +
                ", email='" + email + '\'' +
                ", isAccepted=" + isAccepted +
                ", isEmailSent=" + isEmailSent +
                ", isRead=" + isRead +
                ", jsonDetails='" + jsonDetails + '\'' +
                ", key='" + key + '\'' +
                ", sourceRequest='" + sourceRequest + '\'' +
                ", verifiedAt=" + verifiedAt +
                '}';
    }

}
