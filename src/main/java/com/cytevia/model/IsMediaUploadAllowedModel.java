/*
 * Holds an answer on whether media upload is allowed: a flag, an expiry time parsed from text, and
 * an optional error reason whose presence isError reports. The nested enum turns error text into a
 * reason by matching names case-insensitively.
 */
package com.cytevia.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IsMediaUploadAllowedModel {
    private boolean canUpload;
    private Date expires;
    private IsMediaUploadAllowedError error;

    public boolean isCanUpload() {
        return canUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    public Date getExpires() {
        return expires;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; text that fails to parse is
     * printed and leaves the previous expiry, which is null at first.
     */
    public void setExpires(String expires) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.expires = dateFormat.parse(expires);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public IsMediaUploadAllowedError getError() {
        return error;
    }

    public boolean isError() {
        return error != null;
    }

    public void setError(IsMediaUploadAllowedError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "IsMediaUploadAllowedModel{" +
                "canUpload=" + canUpload +
                ", expires=" + expires +
                ", error=" + error +
                '}';
    }

    public enum IsMediaUploadAllowedError {
        QuotaLimit,
        NoStoragePlan;

        /**
         * Compares lowercased names, so "quotalimit" or "QUOTALIMIT" give QuotaLimit; unmatched
         * text returns null, and a null value throws NullPointerException.
         */
        public static IsMediaUploadAllowedError stringToEnum(String value) {
            for (IsMediaUploadAllowedError v : IsMediaUploadAllowedError.values()) {
                if (v.toString().toLowerCase().equals(value.toLowerCase()))
                    return v;
            }
            return null;
        }
    }
}
