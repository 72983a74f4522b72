/*
 * Holds a Record together with an S3UserObject so the two travel as one value. Either field stays
 * null when the empty constructor is used and is not set afterwards, and toString prints both
 * through their own toString.
 */
package com.cytevia.mevo.views.activities.share.models;

import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.model.S3UserObject;

public class CompareVideoCloudLocal {

    private Record record;
    private S3UserObject cloudVideo;


    /**
     * Leaves both fields null until setRecord and setCloudVideo are called.
     */
    public CompareVideoCloudLocal() {}

    public CompareVideoCloudLocal(Record record, S3UserObject cloudVideo) {
        this.record = record;
        this.cloudVideo = cloudVideo;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public S3UserObject getCloudVideo() {
        return cloudVideo;
    }

    public void setCloudVideo(S3UserObject cloudVideo) {
        this.cloudVideo = cloudVideo;
    }

    @Override
    public String toString() {
        return "CompareVideoCloudLocal{" +
                "record=" + record +
                ", cloudVideo=" + cloudVideo +
                '}';
    }
}
