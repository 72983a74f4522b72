package com.cytevia.model;

/**
 * One stored app backup of GetAppBackup: its URL, creation date and time stamp, as given.
 */
public class AppBackup {

    private String url;
    private String createDate;
    private String timestamp;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /** The backup's file name: the last part of its URL. */
    public String getName() {
        return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
