/*
 * Event payload classes for a notification service. The request classes carry no data. The
 * response classes are immutable once built and carry a list of records and an int type, and the
 * share response also carries an instructor.
 */
package com.cytevia.mevo.utils.notifications.models;

import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.model.InstructorModel;

import java.util.List;

public class NotificationServiceEvents {
    public static class UploadVideoRequest {}
    public static class UploadVideoResponse{
        /**
         * Stored as passed in, without copying, so changes the caller makes to the list are
         * visible through getRecords.
         */
        private List<Record> records;
        private int type;

        public UploadVideoResponse(List<Record> records, int type) {
            this.records = records;
            this.type = type;
        }

        public List<Record> getRecords() {
            return records;
        }

        public int getType() {
            return type;
        }
    }

    public static class ShareVideoRequest {}
    public static class ShareVideoResponse{
        private List<Record> records;
        /**
         * Only the share response carries an instructor; the upload response has just records and
         * type.
         */
        private InstructorModel instructor;
        private int type;

        public ShareVideoResponse(List<Record> records, InstructorModel instructor, int type) {
            this.records = records;
            this.instructor = instructor;
            this.type = type;
        }

        public List<Record> getRecords() {
            return records;
        }

        public InstructorModel getInstructor() {
            return instructor;
        }

        public int getType() {
            return type;
        }
    }
}
