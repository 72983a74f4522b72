/*
 * Data holder for one item queued for upload. It holds local and server IDs, generated XML, image
 * data as Base64 text, timestamps, pressure-mat reading details and sync state. Fields are set and
 * read through plain getters and setters. The four-argument constructor fills only the local ID,
 * server ID, XML and uploaded flag, leaving the rest at their defaults.
 */
package com.cytevia.model;

public class ItemToUpload {
    /**
     * Read and written through getCreatorServerId and setCreatorServerId; no accessor carries the
     * userServerId name.
     */
    private long userServerId;

    private long modificationTime;
    private String imageBase64;
    /**
     * Kept as text, separate from the long modificationTime and from the date field.
     */
    private String timeStamp;

    private long localId;
    private long serverId;
    private String generatedXML;
    /**
     * errorDuringSync starts false in both constructors, and uploaded also starts false with the
     * no-argument one.
     */
    private boolean uploaded;
    private boolean errorDuringSync;
    private String galriNixData;
    private long pressureMatShotDateServerId;
    private int pressureMatReadingCount;
    private int pressureMatImpactReadingNumber;
    private String pressureMatReadingJSON;

    /**
     * Leaves every long and int at 0, booleans false and strings null.
     */
    public ItemToUpload() {
    }

    /**
     * Sets only these four fields; the creator ID, times, image, pressure-mat data and error code
     * stay at their defaults.
     */
    public ItemToUpload(long localId, long serverId, String generatedXML, boolean uploaded) {
        this.localId = localId;
        this.serverId = serverId;
        this.generatedXML = generatedXML;
        this.uploaded = uploaded;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getGeneratedXML() {
        return generatedXML;
    }

    public void setGeneratedXML(String generatedXML) {
        this.generatedXML = generatedXML;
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

    public String getGalriNixData() {
        return galriNixData;
    }

    public void setGalriNixData(String galriNixData) {
        this.galriNixData = galriNixData;
    }

    public long getPressureMatShotDateServerId() {
        return pressureMatShotDateServerId;
    }

    public void setPressureMatShotDateServerId(long pressureMatShotDateServerId) {
        this.pressureMatShotDateServerId = pressureMatShotDateServerId;
    }

    public int getPressureMatReadingCount() {
        return pressureMatReadingCount;
    }

    public void setPressureMatReadingCount(int pressureMatReadingCount) {
        this.pressureMatReadingCount = pressureMatReadingCount;
    }

    public int getPressureMatImpactReadingNumber() {
        return pressureMatImpactReadingNumber;
    }

    public void setPressureMatImpactReadingNumber(int pressureMatImpactReadingNumber) {
        this.pressureMatImpactReadingNumber = pressureMatImpactReadingNumber;
    }

    public String getPressureMatReadingJSON() {
        return pressureMatReadingJSON;
    }

    public void setPressureMatReadingJSON(String pressureMatReadingJSON) {
        this.pressureMatReadingJSON = pressureMatReadingJSON;
    }

    public long getCreatorServerId() {
        return userServerId;
    }

    public void setCreatorServerId(long creatorServerId) {
        this.userServerId = creatorServerId;
    }

    public long getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(long modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Null until setErrorCode is called.
     */
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Read and written through getCreateDate and setCreateDate rather than through accessors named
     * after date.
     */
    private String date;

    public void setCreateDate(String date) {
        this.date = date;
    }

    public String getCreateDate() {
        return date;
    }
}
