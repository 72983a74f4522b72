/*
 * Wraps one file transfer, upload or download, under an S3 key and serves as the SDK progress
 * listener for it. Each SDK event refreshes bytesTransfered from the stored Upload or Download,
 * moves the status on STARTED, COMPLETED or FAILED, and then re-fires the event to the item's own
 * listeners. The transfer object is set only after the SDK call returns, so early events carry no
 * byte count. Status starts as New, which is the state the proxy's worker looks for.
 */
package com.cytevia.amazonproxy;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.cytevia.amazonproxy.enums.AmazonProxyItemStatus;
import com.cytevia.amazonproxy.enums.AmazonProxyItemType;
import com.cytevia.amazonproxy.interfaces.AmazonProxyItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AmazonProxyItem implements ProgressListener {
    private File file;
    /**
     * File length read once at construction; it is not updated as a download writes the file.
     */
    private long totalBytes;
    private long bytesTransfered;
    private String key;
    /**
     * Holds an Upload or a Download, as the type decides; null until the worker stores it.
     */
    private Object transferObject;
    private AmazonProxyItemStatus status;
    private AmazonProxyItemType type;

    /**
     * Part of equals, so two items that differ only in their listeners are not equal.
     */
    private List<AmazonProxyItemListener> amazonUploaderItemListeners = new ArrayList<AmazonProxyItemListener>();

    public AmazonProxyItem(File file, String key, AmazonProxyItemType type) {
        this.file = file;
        this.key = key;
        // File.length() gives 0 for a missing file, so a download target that does not exist yet
        // starts with a total of 0.
        this.totalBytes = file.length();
        this.type = type;
        this.status = AmazonProxyItemStatus.New;
    }


    public AmazonProxyItemType getAmazonUploaderItemType() {
        return this.type;
    }

    public long getBytesTransfered() {
        return bytesTransfered;
    }

    public AmazonProxyItemStatus getStatus() {
        return status;
    }

    /**
     * Progress events set this too, so a later STARTED, COMPLETED or FAILED event overwrites a
     * value set here.
     */
    public void setStatus(AmazonProxyItemStatus status) {
        this.status = status;
    }

    public Object getTransferObject() {
        return this.transferObject;
    }

    /**
     * The item type decides the cast in progressChanged: Upload items need an Upload and Download
     * items a Download. The item already listens through the transfer's request, so it is not
     * added to the transfer a second time.
     */
    public void setTransferObject(Object transferObject) {
        this.transferObject = transferObject;
    }

    public String getKey() {
        return key;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public File getFile() {
        return this.file;
    }



    private void FireAmazonUploaderItemProgressChanged(ProgressEvent progressEvent) {
        for (AmazonProxyItemListener l : amazonUploaderItemListeners)
            l.progressChanged(this, progressEvent);
    }

    /**
     * Compares all mutable state, including progress, status and listeners, so an item stops
     * equaling a copy once its progress moves; removeItem matches through this, since
     * ArrayList.remove uses equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AmazonProxyItem that = (AmazonProxyItem) o;

        if (totalBytes != that.totalBytes) return false;
        if (bytesTransfered != that.bytesTransfered) return false;
        if (transferObject != null ? !transferObject.equals(that.transferObject) : that.transferObject != null)
            return false;
        if (file != null ? !file.equals(that.file) : that.file != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (type != that.type) return false;
        if (status != that.status) return false;
        return !(amazonUploaderItemListeners != null ? !amazonUploaderItemListeners.equals(that.amazonUploaderItemListeners) : that.amazonUploaderItemListeners != null);

    }

    /**
     * Runs on the thread the SDK uses for events. For example, a STARTED event and then a
     * COMPLETED one move the status from New to InProgress to Completed; other codes leave the
     * status alone but still update the bytes and are forwarded.
     */
    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        //update bytesTransfered (the first events can come before the transfer object is set)
        if (this.type == AmazonProxyItemType.Upload && transferObject != null)
            bytesTransfered = ((Upload) transferObject).getProgress().getBytesTransferred();
        else if (this.type == AmazonProxyItemType.Download && transferObject != null)
            bytesTransfered = ((Download) transferObject).getProgress().getBytesTransferred();

        //update status
        switch (progressEvent.getEventCode()) {
            //task started
            case ProgressEvent.STARTED_EVENT_CODE:
                this.status = AmazonProxyItemStatus.InProgress;
                break;
            //task completed
            case ProgressEvent.COMPLETED_EVENT_CODE:
                this.status = AmazonProxyItemStatus.Completed;
                break;
            //task failed
            case ProgressEvent.FAILED_EVENT_CODE:
                this.status = AmazonProxyItemStatus.Failed;
                break;
        }
        // Forwarded for every event code, after the state is updated, so listeners read the new
        // status and byte count.
        FireAmazonUploaderItemProgressChanged(progressEvent);
    }

    public void addProgressListener(AmazonProxyItemListener l) {
        amazonUploaderItemListeners.add(l);
    }

    public void removeProgressListener(AmazonProxyItemListener l) {
        amazonUploaderItemListeners.remove(l);
    }

}
