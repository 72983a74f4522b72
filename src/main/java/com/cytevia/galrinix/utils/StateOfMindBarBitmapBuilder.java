/*
 * Draws a state-of-mind bar into a new ARGB_8888 bitmap. The drawing itself is delegated to a
 * StateOfMindBarCanvas, which newInstance creates and the fluent width, height and data calls
 * configure. build reads all three settings, so they must be set first. build fills the bitmap
 * white and draws the background. When the data has a newest sample, it also draws the data bar
 * and a trigger marker, both placed relative to that sample's time.
 */
package com.cytevia.galrinix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cytevia.galrinix.model.GalriNixData;

public class StateOfMindBarBitmapBuilder {
    private StateOfMindBarCanvas stateOfMindBarCanvas;

    private StateOfMindBarBitmapBuilder(Context context) {
        stateOfMindBarCanvas = new StateOfMindBarCanvas(context);
    }

    public static StateOfMindBarBitmapBuilder newInstance(Context context) {
       return new StateOfMindBarBitmapBuilder(context);
    }

    public StateOfMindBarBitmapBuilder width(int width) {
        stateOfMindBarCanvas.setWidth(width);
        return this;
    }

    public StateOfMindBarBitmapBuilder height(int height) {
        stateOfMindBarCanvas.setHeight(height);
        return this;
    }

    public StateOfMindBarBitmapBuilder data(GalriNixData data) {
        stateOfMindBarCanvas.setGalriNixData(data);
        return this;
    }

    public Bitmap build() {
        // Bitmap.createBitmap throws IllegalArgumentException unless both width and height are
        // greater than zero.
        Bitmap bitmap = Bitmap.createBitmap(stateOfMindBarCanvas.getWidth(),stateOfMindBarCanvas.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas stateOfMindBarCanvasBitmap = new Canvas(bitmap);
        stateOfMindBarCanvasBitmap.drawColor(Color.WHITE);

        // Draw the background.
        stateOfMindBarCanvas.drawBackground(stateOfMindBarCanvasBitmap);
        // With no samples, only the white fill and the background are drawn.
        if(stateOfMindBarCanvas.getGalriNixData().getNewestSample()!=null) {
            double newestSampleTime = stateOfMindBarCanvas.getGalriNixData().getNewestSample().getTimestamp();
            // The full width stands for the whole recording time. Example: 400 px over 40 gives 10
            // px per second.
            double pixelsPerSecond = (double) stateOfMindBarCanvas.getWidth() / stateOfMindBarCanvas.getGalriNixData().getRecordingTotalTime();

            // Draw each brain state in the bar.
            stateOfMindBarCanvas.drawDataBar(newestSampleTime, stateOfMindBarCanvasBitmap);

            // Draw the trigger position marker.
            int xTrigger = stateOfMindBarCanvas.getWidth()
                    - (int) ((newestSampleTime - stateOfMindBarCanvas.getGalriNixData().getTrigger().getTriggerTimestamp()) * pixelsPerSecond);
            stateOfMindBarCanvas.drawTriggerPositionMarker(xTrigger, stateOfMindBarCanvasBitmap);
        }

        return bitmap;
    }
}
