/*
 * Draws a state-of-mind bar onto a transparent SurfaceView from its own render thread, which
 * starts when the view is attached and is stopped and joined when it is detached. Data arrives
 * through onGalriNixDataDidChange() and is handed to StateOfMindBarCanvas, which does the
 * painting. Each frame, this class works out the timestamp at the right edge and the x positions
 * of the markers. For read-only playback data, the right edge is the newest sample, and marker
 * listeners are told once when playback crosses the trigger. Otherwise the right edge follows the
 * clock and a current-position marker moves across the window.
 */
package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.interfaces.GalriNixPassedTriggerInterface;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.utils.StateOfMindBarCanvas;
import com.cytevia.galrinix.utils.Timestamp;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class StateOfMindBar extends SurfaceView implements GalriNixDataListener, Runnable {

    private final String TAG = "StateOfMindBar";

    /**
     * Sentinel for timestamps not yet set; checks use == INVALID or > INVALID, so real timestamps
     * are taken to be above -1.
     */
    private final double INVALID = -1;

    private Thread thread = null;

    volatile boolean running = false;

    private StateOfMindBarCanvas stateOfMindCanvas;

    private GalriNix galriNix = null;
    private GalriNixData galriNixData = null;

    double currentTimeMarkerTimestamp = INVALID;

    /**
     * Minimum time per frame; 50 ms caps drawing at about 20 frames per second.
     */
    int framePeriodMs = 50;

    double currentTimestamp = INVALID;

    private SurfaceHolder surfaceHolder;

    public StateOfMindBar(Context context) {
        super(context);

        init();
    }

    public StateOfMindBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StateOfMindBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (galriNix != null)
            galriNix.addGalriNixDataListener(this);

        if (thread == null) {
            surfaceHolder = getHolder();
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            running = true;
            currentTimeMarkerTimestamp = INVALID; //we've started viewing
            thread = new Thread(this);
            thread.start();

            Log.d(TAG, "Thread started");
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        if (galriNix != null)
            galriNix.removeGalriNixDataListener(this);

        // Clearing running lets the loop finish its frame. join() is retried if interrupted, so
        // the render thread has ended before the field is cleared and a later attach can start a
        // new one.
        if (thread != null) {
            boolean retry = true;

            running = false;
            while (retry) {
                try {
                    thread.join();
                    retry = false;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            thread = null;

            Log.d(TAG, "Thread stopped");
        }

        super.onDetachedFromWindow();
    }

    private void init() {

        // In the layout editor nothing is set up, so the canvas helper and the listener list stay
        // null.
        if (isInEditMode()) {
            return;
        }

        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Drawing on top with a transparent surface lets the views behind show through the cleared
        // areas.
        this.setZOrderOnTop(true);

        getHolder().setFormat(PixelFormat.TRANSPARENT);


        stateOfMindCanvas = new StateOfMindBarCanvas(getContext());

        markerListeners = new ArrayList<GalriNixPassedTriggerInterface>();

        Log.d(TAG, "Initialized");
    }

    public GalriNix getGalriNix() {
        return galriNix;
    }

    public void setGalriNix(GalriNix galriNix) {
        this.galriNix = galriNix;
        this.galriNix.addGalriNixDataListener(this);
        this.stateOfMindCanvas.setGalriNix(galriNix);
    }

    @Override
    public void onGalriNixDataDidChange(GalriNixData data) {
        // Only a different data object resets the marker; a change to the same object keeps it in
        // place.
        if (data != galriNixData) {
            currentTimeMarkerTimestamp = INVALID; //we've viewing a different session
        }

        stateOfMindCanvas.setGalriNixData(data);

        galriNixData = data;
    }

    /**
     * Playback timestamp of the previous frame, used to find the frame on which playback crosses
     * the trigger.
     */
    private double lastRendererTS = 0;

    @Override
    public void run() {
        while (running) {
            long startTS = System.nanoTime();

            if (surfaceHolder.getSurface().isValid()) {

                Canvas canvas = surfaceHolder.lockCanvas();

                // lockCanvas() can return null; the loop then waits 100 ms and skips the frame
                // pacing below.
                if (canvas == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }

                stateOfMindCanvas.setWidth(getWidth());
                stateOfMindCanvas.setHeight(getHeight());

                //paint it
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                stateOfMindCanvas.drawBackground(canvas);

                //only draw the data bar if we have galriNix data
                if (galriNixData != null && galriNixData.getSamples().size() > 0) {

                    if (galriNixData.isReadOnly()) {
                        currentTimestamp = galriNixData.getNewestSample().getTimestamp(); //need to make sure the bar doesn't wander off
                        // This fires only on the frame where the trigger lies in (previous
                        // playback, current playback], so listeners are called once per crossing.
                        // Seeking back before the trigger arms it again.
                        if (galriNixData.getPlaybackTimestamp() >= galriNixData.getTrigger().getTriggerTimestamp() && lastRendererTS < galriNixData.getTrigger().getTriggerTimestamp()) {
                            ArrayList<GalriNixPassedTriggerInterface> listeners;
                            synchronized (markerListeners) {
                                // Iterates over a copy, so listeners run without the lock held,
                                // and adds or removes on other threads cannot disturb the loop.
                                listeners = new ArrayList<GalriNixPassedTriggerInterface>(markerListeners);
                            }
                            for (GalriNixPassedTriggerInterface listener: listeners)
                                listener.markerPassedTrigger();
                        }

                        lastRendererTS = galriNixData.getPlaybackTimestamp();
                    } else {

                        // While sampling, the right edge tracks the clock minus one step; once
                        // sampling stops it stays frozen, unless it was never set.
                        if (galriNix.getConnectionState().isSampling() || currentTimestamp == INVALID)
                            currentTimestamp = Timestamp.now() - stateOfMindCanvas.getStepTime();

                    }

                    stateOfMindCanvas.drawDataBar(currentTimestamp, canvas);

                    // Pixels per unit of time across the whole recording window; a marker's x is
                    // the width minus its age times this value. For example, width 1000 and total
                    // time 100 give 10, so a marker 20 units older than the right edge sits at x
                    // 800.
                    double stepSize = getWidth() / galriNixData.getRecordingTotalTime();

                    if (!galriNixData.isReadOnly()) {
                        if (currentTimeMarkerTimestamp == INVALID && galriNixData.getOldestSample() != null) { //draw it for the first time
                            currentTimeMarkerTimestamp = galriNixData.getOldestSample().getTimestamp();
                        } else if (currentTimeMarkerTimestamp > INVALID &&
                                currentTimeMarkerTimestamp <= currentTimestamp - galriNixData.getRecordingTotalTime()) { //been around the window
                            // Once the marker has aged a full window it would be past the left
                            // edge, so it restarts just beyond the right edge.
                            currentTimeMarkerTimestamp = currentTimestamp + stateOfMindCanvas.getStepTime();
                        }

                        if (currentTimeMarkerTimestamp > INVALID) {
                            int canvasX = getWidth() - (int) ((currentTimestamp - currentTimeMarkerTimestamp) * stepSize);
                            stateOfMindCanvas.drawCurrentPositionMarker(canvasX, canvas);

                        }

                    } else {
                        int position = getWidth() - (int) ((currentTimestamp - galriNixData.getPlaybackTimestamp()) * stepSize);

                        stateOfMindCanvas.drawCurrentPositionMarker(position, canvas);
                        int triggerPosition = getWidth() - (int) ((currentTimestamp - galriNixData.getTrigger().getTriggerTimestamp()) * stepSize);
                        stateOfMindCanvas.drawTriggerPositionMarker(triggerPosition, canvas);
                    }

                }

                surfaceHolder.unlockCanvasAndPost(canvas);

            }

            long endTS = System.nanoTime();

            // For example, a frame drawn in 12 ms then sleeps 38 ms more; frames slower than the
            // period do not sleep.
            long elapsed = TimeUnit.MILLISECONDS.convert((endTS - startTS), TimeUnit.NANOSECONDS);

            try {

                if (elapsed < framePeriodMs)
                    Thread.sleep(framePeriodMs - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<GalriNixPassedTriggerInterface> markerListeners;

    public void addMarkerListeners (GalriNixPassedTriggerInterface listener) {
        synchronized (markerListeners) {
            markerListeners.add(listener);
        }
    }

    public void removeMarkerListeners (GalriNixPassedTriggerInterface listener) {
        synchronized (markerListeners) {
            // Removes one occurrence, so a listener added twice needs two calls.
            if (markerListeners.indexOf(listener) >= 0)
                markerListeners.remove(listener);
        }
    }
}
