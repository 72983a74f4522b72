/*
 * Draws a state-of-mind bar on a TextureView from its own render thread, at no more than 20 frames
 * per second. When the surface texture becomes available a Surface is wrapped around it and the
 * thread starts; when it is destroyed the thread is stopped and joined before the Surface is
 * released. Data changes come in through onGalriNixDataDidChange and are handed to
 * StateOfMindBarCanvas, which draws the bar and markers at positions run computes from timestamps.
 * The band, the data and both timestamps are static, so every MindBar instance shares them.
 */
package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.utils.StateOfMindBarCanvas;
import com.cytevia.galrinix.utils.Timestamp;

import java.util.concurrent.TimeUnit;

public class MindBar extends TextureView implements GalriNixDataListener, Runnable, TextureView.SurfaceTextureListener {
	
	private final String TAG = "StateOfMindBar"; 

	private StateOfMindBarCanvas stateOfMindCanvas;
	/**
	 * Static: written by the listener callback and read by the render thread on every frame.
	 */
	private static GalriNixData galriNixData;
	
	private Surface surface;
	private int width;
	private int height;
	/**
	 * -1 marks a timestamp that is not set yet; the two statics below keep their values from frame
	 * to frame and across instances.
	 */
	private static final double INVALID = -1.0;
	static double currentTimeMarkerTimestamp = INVALID;
	static double currentTimestamp = INVALID;
	private static GalriNix galriNix;
	
	private Thread thread = null;
	/**
	 * volatile so the render thread sees running set to false from onSurfaceTextureDestroyed and
	 * leaves its loop.
	 */
	volatile boolean running = false;
	/**
	 * 50 ms per frame caps drawing at 20 frames per second.
	 */
	int framePeriodMs = 50;
	
	public MindBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public MindBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MindBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		if(isInEditMode())
			return;
		
		// A TextureView only draws in a hardware-accelerated window, so a hardware layer is
		// requested.
		this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		stateOfMindCanvas = new StateOfMindBarCanvas(getContext());
		this.setSurfaceTextureListener(this);
		Log.d(TAG, "Initialized");
		// Non-opaque, so the pixels cleared each frame show whatever lies behind the view.
		this.setOpaque(false);
	}
	
	public GalriNix getGalriNix() {
		return galriNix;
	}
	
	public void setGalriNix(GalriNix galriNix) {
		// The band is static, so setting it on one MindBar replaces it for all of them.
		MindBar.galriNix = galriNix;
		MindBar.galriNix.addGalriNixDataListener(this);

		stateOfMindCanvas.setGalriNix(galriNix);
	}

	@Override
	public void onGalriNixDataDidChange(GalriNixData galriNixData) {
		// A different data object, compared by reference, resets the time marker so it starts
		// again from that data's oldest sample.
		if(galriNixData != MindBar.galriNixData)
			currentTimeMarkerTimestamp = INVALID;
		
		stateOfMindCanvas.setGalriNixData(galriNixData);
		MindBar.galriNixData = galriNixData;
	}

	@Override
	public void run() {
		long startTime;
		long stopTime;
		long elapsedTime;

		while(running){
			startTime = System.nanoTime();
			
			// When the surface is not valid, nothing is drawn but the frame still waits out its
			// period.
			if (surface.isValid()) {
				Canvas canvas;
				try {
					canvas = surface.lockCanvas(null);
					// With no canvas yet the loop waits 100 ms and retries; continue skips the
					// frame-period sleep below.
					if (canvas == null) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						continue;
					}
				} catch (IllegalArgumentException e) {
					// An IllegalArgumentException from lockCanvas ends the render loop entirely.
					Log.e(TAG, e.toString());
					break;
				}
				
				// Sizes are pushed every frame so the drawing follows layout changes.
				stateOfMindCanvas.setWidth(getWidth());
				stateOfMindCanvas.setHeight(getHeight());
				
				// 1. Clear previous canvas.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				
				// 2. Draw bar background.
				drawBackground(canvas);
				
				// 3. Draw State Of Mind bar if galriNixData is loaded.
				if(galriNixData != null && galriNixData.getSamples().size() > 0)
				{
					// Read-only data ends at its newest sample. Live data moves to now minus one
					// step while the band is sampling, is set once if still invalid, and otherwise
					// stays where it stopped.
					boolean isReadOnly = galriNixData.isReadOnly();

					if(isReadOnly) {
						currentTimestamp = galriNixData.getNewestSample().getTimestamp();
					}
					else {
						if (galriNix.getConnectionState().isSampling() || currentTimestamp == INVALID) {
							currentTimestamp = (Timestamp.now() - stateOfMindCanvas.getStepTime());
						}
					}

					// Draw data bar.
					stateOfMindCanvas.drawDataBar(currentTimestamp, canvas);

					// Draw current position marker:
					double ratio = getWidth() / galriNixData.getRecordingTotalTime();				

					// Positions use position = width - (currentTimestamp - markerTimestamp) *
					// ratio, with ratio = width / recording total time, so the right edge is
					// currentTimestamp and the left edge lies one total time earlier.
					if (!isReadOnly) {
						// The live marker starts at the oldest sample. Once it is a full total
						// time behind currentTimestamp, past the left edge, it moves to
						// currentTimestamp plus one step, just past the right edge.
						if (currentTimeMarkerTimestamp == INVALID && galriNixData.getOldestSample() != null)
							currentTimeMarkerTimestamp = galriNixData.getOldestSample().getTimestamp();
						else if (currentTimeMarkerTimestamp > INVALID && currentTimeMarkerTimestamp <= currentTimestamp - galriNixData.getRecordingTotalTime())
							currentTimeMarkerTimestamp = currentTimestamp + stateOfMindCanvas.getStepTime();

						if (currentTimeMarkerTimestamp > INVALID) {
							// With width 600 and a total time of 60, ratio is 10; a marker 15
							// units behind currentTimestamp lands at 600 - 150 = 450.
							int position = getWidth() - (int) ((currentTimestamp - currentTimeMarkerTimestamp) * ratio);
							stateOfMindCanvas.drawCurrentPositionMarker(position, canvas);
						}
					}
					else {
						// In read-only data the playback marker and the trigger marker use the
						// same formula against the newest sample.
						int playbackPosition = getWidth() - (int) ((currentTimestamp - galriNixData.getPlaybackTimestamp()) * ratio);
						stateOfMindCanvas.drawCurrentPositionMarker(playbackPosition, canvas);
						
						int triggerPosition = getWidth() - (int) ((currentTimestamp - galriNixData.getTrigger().getTriggerTimestamp()) * ratio);
						stateOfMindCanvas.drawTriggerPositionMarker(triggerPosition, canvas);
					}
				}			
				// Posting hands the drawn frame to the TextureView; a canvas locked above is
				// always unlocked here.
				surface.unlockCanvasAndPost(canvas);
			}
			stopTime = System.nanoTime();
			elapsedTime = stopTime - startTime;
			// Nanoseconds become whole milliseconds, and only the rest of the period is slept: a
			// 12 ms frame sleeps 38 ms, and a frame of 50 ms or more does not sleep.
			elapsedTime = TimeUnit.MILLISECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS);
			
			try {
				if (elapsedTime < framePeriodMs)
					Thread.sleep(framePeriodMs - elapsedTime); // Draw bar with max refresh rate of 20/sec;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
	}
	
	private void drawBackground(Canvas c) {
		// The bar fills 2/3 of the top 4/5 of the view, starting 1/6 down, so it sits centred
		// there: at height 150 the area is 120, the bar is 80 high and spans 20 to 100.
		int barHeight = (getHeight() * 4 / 5) * 2 / 3;
		int barY1 = (getHeight() * 4 / 5) * 1 / 6;
		
		Paint backgroundColor = new Paint();
		backgroundColor.setColor(StateOfMindEnum.DISCONNECTED.getColor());
		c.drawRect(0, barY1, getWidth(), barY1 + barHeight, backgroundColor);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // lockCanvas and unlockCanvasAndPost in run need a Surface, so one is wrapped around the
        // new texture.
        this.surface = new Surface(surface);
    	
		if(galriNix != null)
			galriNix.addGalriNixDataListener(this);
		
		// A thread is started only when none is running; the marker is reset so it starts again
		// from the oldest sample.
		if (thread == null)
		{
			running = true;
			currentTimeMarkerTimestamp = INVALID;
			thread = new Thread(this);
	        thread.start();
	        Log.d(TAG, "Thread started");
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if(galriNix != null)
			galriNix.removeGalriNixDataListener(this);

		// Joining, and retrying when interrupted, makes sure the render thread has finished before
		// the Surface it draws on is released below.
		if (thread != null)
		{
			running = false;
			boolean retry = true;
	        while(retry) {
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
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
