/*
 * Plays a Motion JPEG stream from an HTTP URL on a TextureView using two threads. The parser
 * thread connects, decodes each frame through MjpegInputStream into the shared mjpegFrame and
 * reconnects after read errors. The draw thread, started when the surface becomes available,
 * paints that frame scaled by displayMode. mjpegFrameLock guards the frame between them, each loop
 * ends when its volatile flag is cleared, and the method that stops it then joins the thread.
 */
package com.cytevia.sharedmodules.mjpegview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.EOFException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class MjpegView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MjpegView";

    /**
     * Modes read by destRect: STANDARD keeps the bitmap's own size, BEST_FIT scales it while
     * keeping its aspect ratio, and FULLSCREEN stretches it over the whole view.
     */
    public final static int SIZE_STANDARD   = 1;
    public final static int SIZE_BEST_FIT	= 4;
    public final static int SIZE_FULLSCREEN	= 8;

    private MjpegDrawThread drawThread;
    private MjpegParserThread parserThread;

    private MjpegInputStream inputStream = null;

    /**
     * These flags are cleared from other threads and checked on every loop pass, so volatile makes
     * a stop request visible to the worker loop.
     */
    private volatile boolean runDrawThread = false;
    private volatile boolean runDecodeThread = false;

    /**
     * Written by the parser thread and drawn by the draw thread, both while holding
     * mjpegFrameLock; the parser's size check reads it after unlocking.
     */
    private Bitmap mjpegFrame;

    private final ReentrantLock mjpegFrameLock = new ReentrantLock();

    private boolean surfaceDone = false;

    private int dispWidth;
    private int dispHeight;

    private int videoWidth = 0;
    private int videoHeight = 0;

    private Rect viewSize;

    private int displayMode;

    private MjpegViewSizeListener viewSizeListener = null;
    private MjpegViewListener listener = null;

    public interface MjpegViewSizeListener {
        void onVideoSizeChanged(int width, int height);
        void onPreviewSizeChanged(Rect size);
    }

    public interface MjpegViewListener {
        void onConnectionError();
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MjpegView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        surfaceDone = false;
        setSurfaceTextureListener(this);
        setFocusable(true);
        displayMode = MjpegView.SIZE_STANDARD;
    }

    /**
     * Only one parser thread runs at a time: while one exists, further calls (including through
     * setSource) do nothing, so a new URL takes effect only after stopPlayback.
     */
    public void startPlayback(final String url) {
        if (parserThread == null) {
            Log.d(TAG, "Starting playback");
            runDecodeThread = true;
            parserThread = new MjpegParserThread(url);
            parserThread.start();
        }
    }

    /**
     * Clearing the flag lets the parser loop end at its next check, and join blocks the caller
     * until the connection is closed; the join is retried if the caller is interrupted. Zeroing
     * the video size makes the next stream's first frame fire onVideoSizeChanged again.
     */
    public void stopPlayback() {
        runDecodeThread = false;
        while(parserThread != null){
            try {
                //blocking behavior
                parserThread.join();
                parserThread=null;
            } catch (InterruptedException e) {
                e.getStackTrace();
                Log.d(TAG,"catch IOException hit in stopPlayback",e);
            }
        }
        videoHeight = videoWidth = 0;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Each new surface gets its own draw thread; the size given here bounds every locked canvas
     * and feeds destRect.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        dispWidth = width;
        dispHeight = height;
        surfaceDone = true;
        runDrawThread = true;
        drawThread = new MjpegDrawThread(surfaceTexture);
        drawThread.start();
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        dispWidth = width;
        dispHeight = height;
        surfaceDone = true;
    }

    /**
     * Stops the draw thread and waits until it finishes its current pass. Returning true tells the
     * TextureView to release the SurfaceTexture itself.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture) {
        surfaceDone = false;
        runDrawThread = false;
        while(drawThread != null){
            try {
                drawThread.join(); //for blocking switch
                drawThread=null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setSource(String serverURL) {
        startPlayback(serverURL);
    }

    public void setDisplayMode(int mode) { displayMode = mode; }

    public void setMjpegViewSizeListener(MjpegViewSizeListener mjpegViewSizeListener){
        viewSizeListener = mjpegViewSizeListener;
    }

    public void setMjepgListener(MjpegViewListener mjpegViewListener){
        listener = mjpegViewListener;
    }

    public class MjpegDrawThread extends Thread {
        private SurfaceTexture mSurfaceTexture = null;
        private long start;
        private Bitmap ovl;
        private int frameCounter = 0;

        public MjpegDrawThread(SurfaceTexture surfaceTexture) {
            mSurfaceTexture = surfaceTexture;
        }

        /**
         * Centers the bitmap in dispWidth x dispHeight. In SIZE_BEST_FIT, a 640x480 frame in a
         * 1080x1920 view has ratio 1.333, so it gets width 1080 and height 810, which fits, giving
         * (0, 555, 1080, 1365). In SIZE_STANDARD, a frame larger than the view gives a negative
         * left or top. Any other mode yields null.
         */
        private Rect destRect(int bmw, int bmh) {
            if (displayMode == MjpegView.SIZE_STANDARD) {
                int tempx;
                int tempy;
                tempx = (dispWidth / 2) - (bmw / 2);
                tempy = (dispHeight / 2) - (bmh / 2);
                return new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
            } else if (displayMode == MjpegView.SIZE_BEST_FIT) {
                float bmasp = (float) bmw / (float) bmh;
                bmw = dispWidth;
                bmh = (int) (dispWidth / bmasp);

                // Width-first scaling overflowed the height, so the frame is fitted to the height
                // instead. For example, a 480x640 frame in a 1080x1200 view would need 1440 rows,
                // so it becomes 900x1200.
                if (bmh > dispHeight) {
                    bmh = dispHeight;
                    bmw = (int) (dispHeight * bmasp);
                }
                int tempx;
                int tempy;
                tempx = (dispWidth / 2) - (bmw / 2);
                tempy = (dispHeight / 2) - (bmh / 2);
                return new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
            } else if (displayMode == MjpegView.SIZE_FULLSCREEN) {
                return new Rect(0, 0, dispWidth, dispHeight);
            } else{
                return null;
            }
        }

        public void run() {
            Log.d(TAG, "MjpegDrawThread started");
            start = System.currentTimeMillis();
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);

            Paint p = new Paint();
            while (runDrawThread) {
                if(surfaceDone && mSurfaceTexture != null) {
                    Canvas c;
                    // The frame lock is held from before the canvas is locked until after it is
                    // posted, so the parser cannot replace mjpegFrame mid-draw. The parser uses
                    // tryLock and skips its read while this thread holds the lock.
                    mjpegFrameLock.lock();
                    Surface s;
                    synchronized (mSurfaceTexture) {
                        s = new Surface(mSurfaceTexture);
                        c = s.lockCanvas(new Rect(0, 0, dispWidth, dispHeight));
                    }
                    try {
                        if(mjpegFrame != null) {
                            Rect destination = destRect(mjpegFrame.getWidth(), mjpegFrame.getHeight());

                            // Compares the rectangle field by field so onPreviewSizeChanged fires
                            // only when it changes, including on the first frame, when viewSize is
                            // still null.
                            if(viewSize == null ||
                                    destination.left != viewSize.left ||
                                    destination.right != viewSize.right ||
                                    destination.top != viewSize.top ||
                                    destination.bottom != viewSize.bottom
                                    ) {
                                viewSize = destination;
                                if(viewSizeListener != null)
                                    viewSizeListener.onPreviewSizeChanged(viewSize);
                            }

                            // Fills with black first because in the standard and best-fit modes
                            // the bitmap may not cover the whole canvas.
                            c.drawColor(Color.BLACK);
                            c.drawBitmap(mjpegFrame, null, destination, p);
                        }
                    } finally { s.unlockCanvasAndPost(c); }
                    mjpegFrameLock.unlock();
                    s.release();
                } else try { Thread.sleep(30); } catch (InterruptedException e) { e.printStackTrace(); }
            }
            Log.d(TAG, "MjpegDrawThread stopped");
        }
    }

    private class MjpegParserThread extends Thread {
        private String url;
        private InputStream urlConnectionInputStream;
        private HttpURLConnection urlConnection;

        public MjpegParserThread(String url) {
            this.url = url;
        }

        public void run() {
            Log.d(TAG, "MjpegParserThread started");

            inputStream = null;
            urlConnectionInputStream = null;

            // connect returns false only after five failed attempts; the thread then ends, but
            // parserThread stays set, so startPlayback does nothing until stopPlayback joins it.
            if(!connect()){
                return;
            }
            while (runDecodeThread && inputStream != null) {
                try {
                    // If the draw thread holds the lock, this pass reads nothing and the loop
                    // comes straight back, keeping the previous frame. readMjpegFrame returns null
                    // for a header it cannot parse, which clears mjpegFrame until the next good
                    // frame.
                    if(mjpegFrameLock.tryLock()) {
                        try { mjpegFrame = inputStream.readMjpegFrame(); } finally { mjpegFrameLock.unlock(); }
                    }

                    if(mjpegFrame != null) {
                        if(mjpegFrame.getWidth() != videoWidth || mjpegFrame.getHeight() != videoHeight){
                            videoWidth = mjpegFrame.getWidth();
                            videoHeight = mjpegFrame.getHeight();
                            if(viewSizeListener != null)
                                viewSizeListener.onVideoSizeChanged(videoWidth,videoHeight);
                        }
                    }
                } catch (SocketException se) {
                    closeConnection();
                    if(!connect()){
                        runDecodeThread = false;
                    }
                }
                catch (EOFException e) {
                    closeConnection();
                    if(!connect()){
                        runDecodeThread = false;
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "Error reading stream", e);
                    closeConnection();
                    if(!connect()){
                        runDecodeThread = false;
                    }
                }
            }
            closeConnection();
            Log.d(TAG, "MjpegParserThread stopped");
        }

        /**
         * Nulling both fields matters because connect treats a non-null urlConnectionInputStream
         * as already connected.
         */
        private void closeConnection() {
            if (urlConnectionInputStream != null) {
                try { urlConnectionInputStream.close(); } catch (Exception e) { Log.e(TAG, "Error closing stream", e); }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            urlConnectionInputStream = null;
            urlConnection = null;
        }

        /**
         * Tries to open the URL up to five times, one second apart, stopping as soon as a stream
         * exists. It also stops, returning true without a new stream, once runDecodeThread is
         * cleared; it returns false only after the fifth failure.
         */
        private boolean connect(){
            int failCount=0;
            while (true) {
                failCount++;
                try {
                    if (!runDecodeThread ||
                            (urlConnectionInputStream != null)) break;

                    URL url = new URL(this.url);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnectionInputStream = urlConnection.getInputStream();
                } catch (Exception er) {
                    Log.e(TAG, "Error connecting", er);
                    closeConnection();
                }
                if (urlConnectionInputStream == null) {
                    // give up after five failed attempts
                    if(failCount >= 5) {
                        // The draw loop is stopped only when a listener is set; without one, the
                        // failure shows only in the log.
                        if(listener != null) {
                            listener.onConnectionError();
                            runDrawThread = false;
                        }
                        return false;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(urlConnectionInputStream != null) {
                // Replaces inputStream, so after a reconnect the parser reads the new connection
                // through fresh buffers.
                inputStream = new MjpegInputStream(urlConnectionInputStream);
            }

            return true;
        }
    }
}
