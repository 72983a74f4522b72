/*
 * Plain bean with a getter and setter per field; size is a long, so values beyond
 * Integer.MAX_VALUE fit, and it reads 0 until setSize runs.
 */
package com.cytevia.model;

/**
 * A file that the cloud storage holds for the user (S3ListUserObjects).
 */
public class S3UserObject {

    private String fileName;
    private long size;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
