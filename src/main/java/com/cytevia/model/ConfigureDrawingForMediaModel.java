/*
 * Plain data holder describing a drawing attached to a media item. It stores the user, media and
 * drawing server IDs, a create date and the drawing data as strings, flags for whether it was
 * uploaded and whether a sync error occurred, and an error code. Every field is set and read
 * through its own getter and setter with no checks, and toString prints all of them.
 */
package com.cytevia.model;

public class ConfigureDrawingForMediaModel {
    /**
     * The long IDs are 0 until set.
     */
    private long userServerId;
    private long mediaServerId;
    private String createDate;
    private String drawingData;
    private long drawingServerId;
    /**
     * Both booleans start false, so a new instance reads as not uploaded and free of sync errors.
     */
    private boolean uploaded;
    private boolean errorDuringSync;
    /**
     * Null unless set.
     */
    private String errorCode;

    public long getUserServerId() {
        return userServerId;
    }

    public void setUserServerId(long userServerId) {
        this.userServerId = userServerId;
    }

    public long getMediaServerId() {
        return mediaServerId;
    }

    public void setMediaServerId(long mediaServerId) {
        this.mediaServerId = mediaServerId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDrawingData() {
        return drawingData;
    }

    public void setDrawingData(String drawingData) {
        this.drawingData = drawingData;
    }

    public long getDrawingServerId() {
        return drawingServerId;
    }

    public void setDrawingServerId(long drawingServerId) {
        this.drawingServerId = drawingServerId;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isErrorDuringSync() {
        return errorDuringSync;
    }

    public void setErrorDuringSync(boolean errorDuringSync) {
        this.errorDuringSync = errorDuringSync;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'.
        return "ConfigureDrawingForMediaModel{" +
                "userServerId=" + userServerId +
                ", mediaServerId=" + mediaServerId +
                ", createDate='" + createDate + '\'' +
                ", drawingData='" + drawingData + '\'' +
                ", drawingServerId=" + drawingServerId +
                ", uploaded=" + uploaded +
                ", errorDuringSync=" + errorDuringSync +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
