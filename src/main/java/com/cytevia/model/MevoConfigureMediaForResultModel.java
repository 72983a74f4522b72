/*
 * Holds three long server IDs, for a user, a result and a media item, each read and set through
 * its own accessor and 0 until set.
 */
package com.cytevia.model;

public class MevoConfigureMediaForResultModel {

    private long userServerId;
    private long resultServerId;
    private long mediaServerId;

    public long getUserServerId() {
        return userServerId;
    }

    public void setUserServerId(long userServerId) {
        this.userServerId = userServerId;
    }

    public long getResultServerId() {
        return resultServerId;
    }

    public void setResultServerId(long resultServerId) {
        this.resultServerId = resultServerId;
    }

    public long getMediaServerId() {
        return mediaServerId;
    }

    public void setMediaServerId(long mediaServerId) {
        this.mediaServerId = mediaServerId;
    }
}
