/*
 * Runs a queue of S3 uploads and downloads one at a time on a background thread, against one
 * bucket with session credentials. Callers add items, then start() spawns a thread running
 * UploaderRunnable, which walks the list, hands each New item to the shared TransferManager and
 * blocks until that transfer ends. Each item passes SDK progress to the runnable, which re-fires
 * it with this proxy to every AmazonProxyListener. If any transfer throws, the loop stops: the
 * current item is aborted and marked Failed, and later items are not attempted.
 */
package com.cytevia.amazonproxy;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cytevia.amazonproxy.enums.AmazonProxyItemStatus;
import com.cytevia.amazonproxy.enums.AmazonProxyItemType;
import com.cytevia.amazonproxy.interfaces.AmazonProxyItemListener;
import com.cytevia.amazonproxy.interfaces.AmazonProxyListener;

import java.util.ArrayList;
import java.util.List;

public class AmazonProxy {
    /**
     * Lock held by every add, remove, size and indexed get made through the public methods.
     */
    private Object syncObj = new Object();


    private TransferManager transferManager;
    private Thread uploaderThread;
    private String bucket;
    /**
     * Item the worker is on; the catch block in run() uses it to abort its transfer and mark it
     * Failed.
     */
    private AmazonProxyItem currentItem;
    private AWSCredentials credentials;
    private ArrayList<AmazonProxyItem> uploaderItems;
    /**
     * One runnable is reused by every start() call, so isSuccess reports the latest run.
     */
    private UploaderRunnable uploaderRunnable;


    /**
     * Called from inside each item's progress callback, which the SDK invokes while a transfer
     * runs.
     */
    private List<AmazonProxyListener> amazonUploaderListeners;

    /**
     * Builds session credentials from the three parts and one TransferManager shared by every
     * item; the bucket is fixed for the proxy's life.
     */
    public AmazonProxy(String accessKeyId,
                       String secretAccessKeyId,
                       String sessionToken, String bucket) {
        this.bucket = bucket;
        this.amazonUploaderListeners = new ArrayList<AmazonProxyListener>();
        this.credentials = new BasicSessionCredentials(accessKeyId, secretAccessKeyId, sessionToken);
        transferManager = new TransferManager(credentials);
        // The storage host: mevo.s3.endpoint (or MEVO_S3_ENDPOINT) points the SDK at an S3 server
        // of this machine, whose buckets are folders of its path; without it the SDK's own applies.
        String endpoint = System.getProperty("mevo.s3.endpoint", System.getenv("MEVO_S3_ENDPOINT"));
        if (endpoint != null) {
            transferManager.getAmazonS3Client().setEndpoint(endpoint);
            transferManager.getAmazonS3Client().setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }
        this.uploaderItems = new ArrayList<AmazonProxyItem>();
        currentItem = null;
        this.uploaderRunnable = new UploaderRunnable();

    }

    /**
     * Items may be added while the worker runs; the loop re-reads the size on each pass, so items
     * appended after its index are still picked up.
     */
    public void addItem(AmazonProxyItem item) {
        synchronized (syncObj) {
            uploaderItems.add(item);
        }
    }

    /**
     * After each transfer the worker checks whether its index still holds the current item and
     * steps back one if not, so a removal does not make it skip an item.
     */
    public void removeItem(AmazonProxyItem item) {
        synchronized (syncObj) {
            uploaderItems.remove(item);
        }
    }

    /**
     * The index is checked before the lock is taken; for example, index 3 with 3 items throws
     * IndexOutOfBoundsException.
     */
    public AmazonProxyItem getAmazonUploaderItem(int index) {
        if (index < 0 || index >= getItemsSize())
            throw new IndexOutOfBoundsException();
        else
            synchronized (syncObj) {
                return uploaderItems.get(index);
            }
    }

    public int getItemsSize() {
        synchronized (syncObj) {
            return uploaderItems.size();
        }
    }

    /**
     * Each call starts a fresh thread over the same runnable and replaces uploaderThread, so
     * stop() reaches only the latest one.
     */
    public void start() {
        uploaderThread = new Thread(uploaderRunnable);
        uploaderThread.start();
    }

    /**
     * If the worker is blocked in waitForCompletion, the interrupt makes it throw
     * InterruptedException, which lands in run()'s catch and aborts and fails the current item.
     */
    public void stop() {
        uploaderThread.interrupt();
    }

    public UploaderRunnable getUploaderRunnable() {
        return this.uploaderRunnable;
    }

    /**
     * Sums over all items, finished or not: with a completed 100-byte upload and a pending 50-byte
     * one it gives 100, against 150 from getTotalBytes.
     */
    public long getBytesTransfered() {
        long value = 0;
        for (AmazonProxyItem item : uploaderItems) {
            value += item.getBytesTransfered();
        }
        return value;
    }

    /**
     * Totals come from each file's length when the item was made, so a download whose file did not
     * exist then adds 0.
     */
    public long getTotalBytes() {
        long value = 0;
        for (AmazonProxyItem item : uploaderItems) {
            value += item.getTotalBytes();
        }
        return value;
    }

    public String getBucket() {
        return this.bucket;
    }

    /**
     * Calls the listeners in registration order, on the thread that delivered the item's event.
     */
    private void FireAmazonUploaderProgressChangedEvent(AmazonProxyItem item, ProgressEvent progressEvent) {
        for (AmazonProxyListener l : amazonUploaderListeners)
            l.progressChanged(this, item, progressEvent);
    }

    public void addProgressListener(AmazonProxyListener l) {
        amazonUploaderListeners.add(l);
    }

    public void removeProgressListener(AmazonProxyListener l) {
        amazonUploaderListeners.remove(l);
    }

    /**
     * Body of the worker thread, and also the listener that lifts item events up to proxy
     * listeners.
     */
    public class UploaderRunnable implements Runnable, AmazonProxyItemListener {
        private boolean success;
        @Override
        public void run() {
            // Reset on each run; only a caught exception sets it false.
            success = true;
            try {

                // The size is re-read on every pass, so the loop sees items added or removed
                // meanwhile.
                for (int i = 0; i < AmazonProxy.this.getItemsSize(); i++) {
                    currentItem = uploaderItems.get(i);
                    // Only New items are transferred; InProgress, Completed and Failed items are
                    // skipped, so a second run does not repeat finished work.
                    if (currentItem.getStatus() == AmazonProxyItemStatus.New) {
                        // Added before the request is made, so the first events already reach
                        // proxy listeners.
                        currentItem.addProgressListener(this);
                        if (currentItem.getAmazonUploaderItemType() == AmazonProxyItemType.Upload) {
                            // The item listens from the request on, so a transfer that starts
                            // or ends before upload() returns still reaches it.
                            Upload upload = transferManager.upload(new PutObjectRequest(bucket,
                                    currentItem.getKey(),
                                    currentItem.getFile()).withGeneralProgressListener(currentItem));

                            // Stored only after upload() returns; events before this see no
                            // transfer object and leave bytesTransfered unchanged.
                            currentItem.setTransferObject(upload);
                            // Blocks the worker until the transfer ends; a failed transfer throws
                            // here and moves control to the catch, ending the whole loop.
                            upload.waitForCompletion();
                        } else if (currentItem.getAmazonUploaderItemType() == AmazonProxyItemType.Download) {

                            Download download = transferManager.download(new GetObjectRequest(bucket,
                                    currentItem.getKey()).withGeneralProgressListener(currentItem),
                                    currentItem.getFile());

                            currentItem.setTransferObject(download);
                            download.waitForCompletion();
                        }
                        // A listener may take a finished item off the queue (NotificationsThread
                        // does): the next item then stands at this index.
                        if (i < getItemsSize() && uploaderItems.get(i) != currentItem)
                            i--;
                    }
                }

                // Reached only when every item was passed over without an exception.
                transferManager.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
                // The abort is cast by item type; an error from abort, such as when no transfer
                // object was set yet, is dropped so the item still ends up Failed.
                if (currentItem.getAmazonUploaderItemType() == AmazonProxyItemType.Upload) {
                    try{
                        ((Upload)currentItem.getTransferObject()).abort();
                    }
                    catch (Exception ex) {

                    }

                }
                else if (currentItem.getAmazonUploaderItemType() == AmazonProxyItemType.Download)
                {
                    try{
                        ((Download)currentItem.getTransferObject()).abort();
                    }
                    catch (Exception ex) {}
                }
                // Set after the abort, overwriting whatever status the item's own events left.
                currentItem.setStatus(AmazonProxyItemStatus.Failed);



            }
        }

        /**
         * Read after the thread ends: true for a run that went through every item, false if one
         * threw.
         */
        public boolean isSuccess() {
            return success;
        }

        /**
         * Reached through each item's listener list; adds this proxy as the source before the
         * fan-out.
         */
        @Override
        public void progressChanged(AmazonProxyItem item, ProgressEvent progressEvent) {
            FireAmazonUploaderProgressChangedEvent(item, progressEvent);
        }

    }

}
