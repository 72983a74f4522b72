package com.cytevia.mevo.utils.video.playback;

public interface SynchronizableInput {
    /** Time at which need to start process refresh function.*/
    long getPreTime();
    /** Time at which need to start display refresh information.*/
    long getPostTime();
    /**
     * MainSynchronizer calls this on a worker thread, not the caller's thread.
     */
    void executeRefresh(long time);
    int getPriority();
    int getRecordSpeed();
}
