/*
 * Draws a horizontal state-of-mind timeline onto an Android Canvas: a time axis with tick labels,
 * a bar whose pixel columns are coloured from timestamped samples, and vertical markers for the
 * current and trigger positions. All geometry is derived from height and width, so both must be
 * set before drawing. The bar fills the middle two-thirds of the top four-fifths, and the bottom
 * fifth is a black strip for labels. drawDataBar maps each column to a time and asks
 * getColorForTime, which finds the nearest samples on either side and may blend their colours
 * through mixColors. The GalriNix instance and the data are static, so every instance shares them.
 */
package com.cytevia.galrinix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;

import java.util.concurrent.CopyOnWriteArrayList;

public class StateOfMindBarCanvas {

    /**
     * Static, so calling setGalriNix or setGalriNixData on any instance replaces the value for all
     * instances.
     */
    private static GalriNix galriNix;
    private static GalriNixData galriNixData;

    private Paint blackBackgroundPaint;
    private Paint backgroundPaint;
    private Paint databarPaint;
    private Paint currentTimeMarkerPaint;
    private Paint triggerTimeMarkerPaint;
    private Paint timeMarkerPaint;

    private Context context;

    private int height;
    private int width;

    /**
     * Seconds before a later sample during which mixColors blends toward that sample's colour.
     */
    private double stepTime = 0.5;

    public StateOfMindBarCanvas(Context context) {
        this.context = context;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(StateOfMindEnum.DISCONNECTED.getColor());

        blackBackgroundPaint = new Paint();
        blackBackgroundPaint.setColor(Color.BLACK);

        databarPaint = new Paint();
        databarPaint.setStrokeWidth(2.f);

        currentTimeMarkerPaint = new Paint();
        // dpToPixel scales by densityDpi/160, so 1 dp becomes 2 px at 320 dpi.
        currentTimeMarkerPaint.setStrokeWidth(dpToPixel(1.f, context));
        currentTimeMarkerPaint.setColor(Color.WHITE);
        currentTimeMarkerPaint.setTextSize(dpToPixel(10.f, context));

        triggerTimeMarkerPaint = new Paint();
        triggerTimeMarkerPaint.setStrokeWidth(dpToPixel(2.f, context));
        triggerTimeMarkerPaint.setColor(Color.CYAN);

        timeMarkerPaint = new Paint();
        timeMarkerPaint.setStrokeWidth(dpToPixel(2.f, context));
        timeMarkerPaint.setColor(Color.DKGRAY);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public GalriNixData getGalriNixData() {
        return galriNixData;
    }

    public void setGalriNixData(GalriNixData data) {
        galriNixData = data;
    }

    public void drawBackground(Canvas canvas) {
        // Integer arithmetic truncates at each step: for height 100 the top area is 80, realHeight
        // is 53, padding is 13 and blackHeight is 20. The bar then spans y 13 to 66 and the labels
        // sit in y 80 to 100.
        int realHeight = ((getHeight() * 4 / 5) * 2 / 3);
        int padding = ((getHeight() * 4 / 5) * 1 / 6);
        int blackHeight = (getHeight() * 1 / 5);

        canvas.drawRect(0, getHeight() - blackHeight, getWidth(), getHeight(), blackBackgroundPaint);

        double recordingTime;
        // Times stored with the data take precedence over the live configuration. With neither
        // set, only the black strip is drawn.
        if (galriNixData != null) {
            recordingTime = galriNixData.getRecordingPreTime() + galriNixData.getRecordingPostTime();
        } else if (galriNix != null) {
            recordingTime = galriNix.getConfiguration().getRecordPreTime() + galriNix.getConfiguration().getRecordPostTime();
        } else {
            return;
        }
        int unit = getWidth();
        // Interior ticks split the width into equal parts, one per whole 5 seconds. For 23 s,
        // units is 4, so ticks labelled 5, 10 and 15 sit at width/4, width/2 and 3·width/4, and
        // the right edge is labelled 23. Under 5 s, units is 0 and no interior tick is drawn.
        int units = (int) Math.floor(recordingTime / 5.d);
        int unitsPart = units > 0 ? unit / units : unit;
        // Ticks start 20% of the bar height above the bar and run 1.4 bar heights, so they stick
        // out equally above and below it. With padding 13 and realHeight 53, y is 2 and the tick
        // ends at 76.
        int y = (int) (-0.2d * realHeight + padding);
        int i;

        Rect bounds = new Rect();
        currentTimeMarkerPaint.getTextBounds("0", 0, 1, bounds);
        // The edge tick is inset by its stroke width so half of the line is not clipped at x = 0.
        canvas.drawLine(timeMarkerPaint.getStrokeWidth(), y, timeMarkerPaint.getStrokeWidth(), y + (int) (realHeight * 1.4), timeMarkerPaint);
        // The label baseline sits half a glyph height above the bottom edge.
        canvas.drawText("0", timeMarkerPaint.getStrokeWidth(), getHeight() - (float) (bounds.height() * 0.5), currentTimeMarkerPaint);

        for (i = 1; i < units; i++) {
            int x = i * unitsPart;
            String text = Integer.toString(i * 5);
            currentTimeMarkerPaint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawLine(x, y, x, y + (int) (realHeight * 1.4), timeMarkerPaint);
            // Shifting left by half the text width centres the label on its tick.
            canvas.drawText(text, x - bounds.width() / 2, getHeight() - (float) (bounds.height() * 0.5), currentTimeMarkerPaint);
        }

        String text = Integer.toString((int) recordingTime);
        currentTimeMarkerPaint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawLine(getWidth() - timeMarkerPaint.getStrokeWidth(), y, getWidth() - timeMarkerPaint.getStrokeWidth(), y + (int) (realHeight * 1.4), timeMarkerPaint);
        // The last label is right-aligned so it ends at the inset edge tick.
        canvas.drawText(text, getWidth() - timeMarkerPaint.getStrokeWidth() - bounds.width(), getHeight() - (float) (bounds.height() * 0.5), currentTimeMarkerPaint);

        // Drawn after the ticks, so the rectangle covers their middle segment and the ticks show
        // only above and below the bar.
        canvas.drawRect(0, padding, getWidth(), padding + realHeight, backgroundPaint);
    }

    /**
     * Needs galriNixData set. The right edge is currentTime and the left edge is currentTime
     * minus the total recording time. For example, width 1000 and total 10 s put column 500 at
     * currentTime - 5.
     */
    public void drawDataBar(double currentTime, Canvas canvas) {
        int realHeight = ((getHeight() * 4 / 5) * 2 / 3);
        int padding = ((getHeight() * 4 / 5) * 1 / 6);

        // Columns are 1 dp wide, and never less than 1 px, so the loop always advances.
        int stepX = Math.max(1, (int) dpToPixel(1.f, context));
        double thisTime;

        databarPaint.setStrokeWidth(stepX);

        // The snapshot keeps the sample list fixed while the columns are drawn. Each column scans
        // the whole snapshot, so the cost grows with the number of columns times the number of
        // samples.
        CopyOnWriteArrayList<GalriNixSample> samples = new CopyOnWriteArrayList<>(galriNixData.getSamples());

        for (int i = 0; i < getWidth(); i = i + stepX) {
            // Column i is (width - i)/width of the total recording time before currentTime. For
            // width 1000 and total 8 s, i = 750 maps to currentTime - 2.
            thisTime = currentTime - (getWidth() - i) / (double) getWidth() * galriNixData.getRecordingTotalTime();

            databarPaint.setColor(getColorForTime(thisTime, samples));

            canvas.drawLine(i, padding, i, padding + realHeight, databarPaint);
        }
    }

    public void drawCurrentPositionMarker(int x, Canvas canvas) {
        canvas.drawLine(x, 0, x, getHeight(), currentTimeMarkerPaint);
        // The circle is centred on the bottom edge, so only its upper half falls inside the
        // canvas.
        canvas.drawCircle(x, getHeight(), dpToPixel(4.f, context), currentTimeMarkerPaint);
    }

    public void drawTriggerPositionMarker(int x, Canvas canvas) {
        int realHeight = ((getHeight() * 4 / 5) * 2 / 3);
        int padding = ((getHeight() * 4 / 5) * 1 / 6);

        // Runs from the top of the canvas to the bottom of the bar, stopping short of the label
        // strip.
        canvas.drawLine(x, 0, x, padding + realHeight, triggerTimeMarkerPaint);
    }

    public int getColorForTime(double thisTime, CopyOnWriteArrayList<GalriNixSample> samples) {
        if (samples.size() == 0) {
            return StateOfMindEnum.DISCONNECTED.getColor();
        }

        // Times earlier than the first element's timestamp show as DISCONNECTED without scanning
        // the list.
        if (samples.size() > 0 && thisTime < samples.get(0).getTimestamp()) {
            return StateOfMindEnum.DISCONNECTED.getColor();
        }

        double closestDistance1;
        double closestDistance2;

        double timestampClosestLower;
        double timestampClosestHigher;

        closestDistance1 = Double.MAX_VALUE;
        closestDistance2 = Double.MAX_VALUE;

        timestampClosestHigher = thisTime;
        timestampClosestLower = thisTime;

        int indexClosestLowerTimestamp = -1;
        int indexClosestHigherTimestamp = -1;

        // find the nearest samples at or before and after the requested time
        for (int i = 0; i < samples.size(); i++) {
            GalriNixSample sample = samples.get(i);

            double sampleDistance;

            // A sample exactly at thisTime counts as lower with distance 0. Because the comparison
            // is strict, the first of several equally close samples wins.
            if (sample.getTimestamp() <= thisTime) {
                sampleDistance = thisTime - sample.getTimestamp();
                if (sampleDistance < closestDistance1) {
                    closestDistance1 = sampleDistance;
                    timestampClosestLower = sample.getTimestamp();
                    indexClosestLowerTimestamp = i;
                }
            } else {
                sampleDistance = sample.getTimestamp() - thisTime;
                if (sampleDistance < closestDistance2) {
                    closestDistance2 = sampleDistance;
                    timestampClosestHigher = sample.getTimestamp();
                    indexClosestHigherTimestamp = i;
                }
            }
        }

        // With samples on both sides the colour is blended. With only earlier samples, as after
        // the newest sample, the last colour is held.
        if (indexClosestLowerTimestamp >= 0 && indexClosestHigherTimestamp >= 0) {
            return mixColors(
                    samples.get(indexClosestLowerTimestamp).getColorForStateOfMindBar(),
                    samples.get(indexClosestHigherTimestamp).getColorForStateOfMindBar(),
                    timestampClosestLower,
                    timestampClosestHigher,
                    thisTime);
        } else if (indexClosestLowerTimestamp >= 0 && indexClosestHigherTimestamp == -1) {
            return samples.get(indexClosestLowerTimestamp).getColorForStateOfMindBar();
        } else if (indexClosestLowerTimestamp == -1 && indexClosestHigherTimestamp >= 0) {
            return samples.get(indexClosestHigherTimestamp).getColorForStateOfMindBar();
        } else {
            return StateOfMindEnum.DISCONNECTED.getColor();
        }
    }

    // linear HSV blend over at most stepTime seconds before the later sample
    private int mixColors(int c1Rgb, int c2Rgb, double time1, double time2, double thisTime) {
        // When either side is DISCONNECTED, the earlier colour is returned unblended, giving a
        // hard edge.
        if (c1Rgb == StateOfMindEnum.DISCONNECTED.getColor() || c2Rgb == StateOfMindEnum.DISCONNECTED.getColor()) {
            return c1Rgb;
        }
        // For time2 = 10 and stepTime 0.5, the earlier colour holds until 9.5.
        if (thisTime < time2 - stepTime || c1Rgb == c2Rgb) {
            return c1Rgb;
        }
        float[] color1 = new float[3];
        float[] color2 = new float[3];
        float[] color3 = new float[3];
        Color.colorToHSV(c1Rgb, color1);
        Color.colorToHSV(c2Rgb, color2);

        // Limits the blend to the last stepTime seconds. Samples closer together than that blend
        // over their whole gap.
        if (time2 - time1 > stepTime) {
            time1 = time2 - stepTime;
        }

        // Each HSV channel follows a line through (time1, c1) and (time2, c2). For hue 0 to 120
        // over 9.5 to 10, thisTime 9.75 gives hue 60.
        for (int i = 0; i < color1.length; i++) {
            double a = (color2[i] - (double) color1[i]) / (time2 - time1);
            double b = color1[i] - a * time1;
            color3[i] = (float) (a * thisTime + b);
        }
        return Color.HSVToColor(color3);
    }

    private static float dpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public double getStepTime() {
        return stepTime;
    }

    public GalriNix getGalriNix() {
        return galriNix;
    }

    /**
     * Writes the shared static field, so every instance sees the new value.
     */
    public void setGalriNix(GalriNix galriNix) {
        StateOfMindBarCanvas.galriNix = galriNix;
    }
}
