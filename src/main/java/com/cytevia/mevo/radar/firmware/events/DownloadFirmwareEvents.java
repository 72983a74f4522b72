/*
 * Plain event classes for a bus: an empty request type, a progress snapshot and a finish flag.
 */
package com.cytevia.mevo.radar.firmware.events;

/**
 * Bus events of the firmware package download: the request to start it, its progress and its end.
 */
public class DownloadFirmwareEvents {

    /**
     * Carries no data; posting this type is the request itself.
     */
    public static class StartDownloadFirmware {
    }

    public static class DownloadingProgressEvent {
        private final long bytesRead;
        private final long totalBytes;
        /**
         * Passed in by whoever posts the event, not computed from the byte counts here; for
         * example 512 of 2048 bytes would be posted as 25.
         */
        private final int progress;

        public DownloadingProgressEvent(long bytesRead, long totalBytes, int progress) {
            this.bytesRead = bytesRead;
            this.totalBytes = totalBytes;
            this.progress = progress;
        }

        public long getBytesRead() {
            return bytesRead;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        /** Percent, 0 to 100. */
        public int getProgress() {
            return progress;
        }
    }

    public static class DownloadFinished {
        private final boolean success;

        public DownloadFinished(boolean success) {
            this.success = success;
        }
    }
}
