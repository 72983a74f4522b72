/*
 * Draws a side view of trajectories as curves of height against downrange distance, over a grid
 * with labeled axes in the converter's display units, and lets the user pinch-zoom and pan.
 * setDisplayDataResults stores the curves and their largest carry and height. The global layout
 * listener, registered while the view is attached, rounds those maxima up to tens and derives the
 * margins and metric-to-pixel factors that the drawing methods read. onDraw paints the grid, then
 * the curves, then the axes, mapping each laid-out coordinate c to an offset plus c times
 * currentScaleFactor. Touch events feed the scale and scroll detectors, which change that scale
 * and those offsets and then clamp the pan through correctOffset.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.cytevia.mevo.R;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.UnitConverter;
import com.cytevia.unitsconverter.UnitConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryPlot extends AppCompatImageView {

    /**
     * Both detectors are fed every touch event from onTouchEvent; they stay null in edit mode,
     * where initUi returns early.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * View size cached by the layout listener; drawing and correctOffset use it as the visible
     * bounds.
     */
    private int width;
    private int height;

    /**
     * Laid-out origin of the plot at scale 1: BeginX is the y axis column and BeginY the baseline
     * row, whose y is smallest for the highest values.
     */
    private int trajectorySideBeginX;
    private int trajectorySideBeginY;
    /**
     * axisXOffset is the left margin for y labels and axisYOffset the band under the baseline for
     * x labels, both set from text measurements.
     */
    private int axisXOffset;
    private int axisYOffset;

    /**
     * Pixels per metric unit at scale 1; after each layout pass both hold the same value, so the
     * plot keeps equal aspect.
     */
    float meterToPixelFactorX;
    float meterToPixelFactorY;

    /**
     * Factor that turns polynomial output into pixels in drawSideTrajectory; for positive maxima
     * both layout branches compute it equal to meterToPixelFactorX.
     */
    float unitFactor;

    private Paint gridLinePaint;
    private Paint line2;
    private Paint axisLinePaint;
    private Paint textPaint;

    private Paint shotPaint;
    private Paint shotPaintActive;

    /**
     * selectedResult is compared by identity and drawn last with the active paint.
     */
    private ArrayList<TrajectoryResult> results;
    private TrajectoryResult selectedResult;

    private UnitConverter unitConverter;

    /**
     * Pixel height of a sample label; it is re-measured after each zoom step because the text size
     * scales with zoom.
     */
    private int textHeight;

    /**
     * Grid and tick spacing in display units; both draw methods reset these to 10.
     */
    private int yAxisStep;
    private int xAxisStep;
    private int trajectoryRight;
    /**
     * Bottom of the x label band; the x labels are centered between trajectorySideBeginY and this
     * row.
     */
    private int trajectoryBottom;
    private int trajectorySideEndY;
    private int trajectorySideEndX;

    /**
     * Pan in screen pixels, applied after scaling; at scale 1 correctOffset forces both back to
     * zero.
     */
    private float xOffset;
    private float yOffset;
    private float currentScaleFactor = 1.f;
    /**
     * Gesture focus captured in onScaleBegin and held for the whole pinch, so each step zooms
     * about the same screen point.
     */
    private double currentFocalPointX;
    private double currentFocalPointY;

    private float textSize;
    private float lineWidth;

    /**
     * Largest raw carry and height over the current results in metric units; they are reset on
     * each setDisplayDataResults call.
     */
    double maxHeight;
    double maxCarryDistance;
    /**
     * Grid extent as a metric value for pixel math, and as a whole number of display units for the
     * label and grid loops.
     */
    private float maxXValueMetric;
    private float maxYValueMetric;
    private int maxXValue;
    private int maxYValue;
    private ExternalFlingSource externalFlingSource;
    /**
     * Scale before the current zoom step; onScale divides by it to keep the focus point fixed.
     */
    private float oldScaleFactor = 1.f;
    /**
     * Created only outside edit mode, which is why attach and detach check it for null.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Every constructor runs initUi, so detectors, paints and the layout listener exist for any
     * way the view is inflated.
     */
    public TrajectoryPlot(Context context) {
        super(context);

        initUi();
    }

    public TrajectoryPlot(Context context, @Nullable AttributeSet set) {
        super(context, set);

        initUi();
    }

    public TrajectoryPlot(Context context, @Nullable AttributeSet set, int defaultStyle) {
        super(context, set, defaultStyle);

        initUi();
    }



    /**
     * Order sets the stacking: curves cover grid lines, and axes and labels cover both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // initUi skips paint and detector setup in edit mode, so nothing here could draw.
        if (isInEditMode()) {
            return;
        }

        drawGrid(canvas);

        if (results != null) {
            drawTrajectorySideView(canvas);
        }

        drawAxises(canvas);
    }

    /**
     * Registering on attach and removing on detach ties the layout listener to the window's view
     * tree, so it does not keep a detached view alive.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDetachedFromWindow();
    }

    private void initUi() {
        if (isInEditMode()) {
            return;
        }

        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        // Quick scale lets a double-tap followed by a drag zoom without a second finger.
        scaleGestureDetector.setQuickScaleEnabled(true);

        gestureDetector = new GestureDetector(getContext(), new ScrollListener());
        gestureDetector.setIsLongpressEnabled(false);

        initPaints();

        final TrajectoryPlot plot = this;

        // Runs on every global layout pass and recomputes the whole geometry from the current
        // size, results and unit system.
        layoutListener = () -> {
            plot.unitConverter = UnitConverterFactory.getConverterInstance();

            // Maximum carry in display units, rounded up to a whole ten and converted back, so the
            // right edge falls on a labeled grid line; 143.2 becomes 150, and maxXValue later
            // becomes 150.
            double maxCarryConverted = plot.unitConverter.convertFromMetric(AvailableParam.CARRY_DISTANCE, (float) plot.maxCarryDistance);
            double maxCarryDistanceOnGrid = plot.roundUpTo10(new Double(maxCarryConverted)).floatValue();
            float maxXGridInMetric = plot.unitConverter.convertToMetric(AvailableParam.CARRY_DISTANCE, (float) maxCarryDistanceOnGrid);

            double maxHeightConverted = plot.unitConverter.convertFromMetric(AvailableParam.HEIGHT, (float) plot.maxHeight);
            double maxHeightOnGrid = plot.roundUpTo10(new Double(maxHeightConverted));
            float maxYGridInMetric = plot.unitConverter.convertToMetric(AvailableParam.HEIGHT, (float) maxHeightOnGrid);

            plot.width = plot.getWidth();
            plot.height = plot.getHeight();

            // Text size must be reset before measuring, because the margins below are built from
            // the unscaled text height.
            plot.setPaintSizes();
            plot.measureTextHeight();

            String heightStr = "000" + plot.unitConverter.getParamUnit(AvailableParam.HEIGHT);
            // Twice the width of a three-digit label, since y labels are centered at half this
            // margin.
            plot.axisXOffset = 2 * (int) plot.textPaint.measureText(heightStr);
            plot.trajectorySideBeginX = plot.axisXOffset;

            plot.axisYOffset = 3 * plot.textHeight;
            plot.trajectorySideBeginY = plot.height - plot.axisYOffset;

            plot.trajectorySideEndX = plot.width - plot.trajectorySideBeginX;
            // Top of the plot sits one text height down so the highest label is not clipped.
            plot.trajectorySideEndY = plot.textHeight;

            plot.trajectoryBottom = plot.height;

            // A zero rounded maximum (no results, or all values zero) falls back to a fixed 350 by
            // 75 display-unit grid.
            if (plot.results != null && maxCarryDistanceOnGrid != 0.0 && maxHeightOnGrid != 0.0) {
                plot.maxXValueMetric = maxXGridInMetric;
                plot.maxYValueMetric = maxYGridInMetric;
                plot.maxXValue = (int) maxCarryDistanceOnGrid;
                plot.maxYValue = (int) maxHeightOnGrid;
            } else {
                float defaultMaxX = 350.f;
                float defaultMaxY = 75.f;

                plot.maxXValueMetric = plot.unitConverter.convertToMetric(AvailableParam.CARRY_DISTANCE, defaultMaxX);
                plot.maxYValueMetric = plot.unitConverter.convertToMetric(AvailableParam.HEIGHT, defaultMaxY);

                plot.maxXValue = (int) defaultMaxX;
                plot.maxYValue = (int) defaultMaxY;
            }

            // First fits the height: pixels per metric unit that make the y range span from the
            // baseline up to the top row.
            plot.meterToPixelFactorY = Math.abs((plot.trajectorySideEndY - plot.trajectorySideBeginY) / plot.maxYValueMetric);

            // With that factor the x range would overflow the width, so the width sets the factor
            // and the plot is centered vertically. Example: 400 px over 100 m gives 4 px/m, and
            // 300 m needs 1200 px against 800 available, so the factor becomes 800 / 300.
            if (plot.meterToPixelFactorY * plot.maxXValueMetric > plot.trajectorySideEndX - plot.trajectorySideBeginX) {
                plot.meterToPixelFactorX = Math.abs(plot.trajectorySideEndX - plot.trajectorySideBeginX) / plot.maxXValueMetric;
                plot.meterToPixelFactorY = plot.meterToPixelFactorX;

                plot.unitFactor = Math.abs(plot.trajectorySideEndX - plot.trajectorySideBeginX) / plot.maxXValueMetric;

                int centerY = plot.height / 2;

                // Half of the plot's pixel height plus two label bands. Example: plot 200 px and
                // axisYOffset 30 in a 600 px view give 130, so the bottom is at 430 and the
                // baseline at 400.
                int bottomTrajectoryY = (int) ((plot.maxYValueMetric * plot.unitFactor + 2 * plot.axisYOffset) / 2.0f);

                plot.trajectoryBottom = centerY + bottomTrajectoryY;
                plot.trajectorySideBeginY = plot.trajectoryBottom - plot.axisYOffset;
                plot.trajectorySideEndY = centerY - bottomTrajectoryY + plot.textHeight;
            } else {
                // Height fits, so the x axis is shortened to end exactly at the largest grid value
                // instead of spanning the whole width.
                plot.meterToPixelFactorX = plot.meterToPixelFactorY;

                plot.unitFactor = Math.abs(plot.trajectorySideEndY - plot.trajectorySideBeginY) / plot.maxYValueMetric;

                plot.trajectoryRight = (int) (plot.maxXValueMetric * plot.meterToPixelFactorX);
                plot.trajectorySideEndX = plot.trajectoryRight + plot.axisXOffset;
            }

            plot.invalidate();
            // Reapplies the current zoom to the sizes that setPaintSizes just reset to scale 1.
            plot.setScaledPaintWidths();
        };
    }

    /**
     * Uses the bounds of a digit plus the distance unit and the paint's current text size, so
     * callers must size the text first.
     */
    private void measureTextHeight() {
        String sampleText = "0" + unitConverter.getParamUnit(AvailableParam.CARRY_DISTANCE);
        Rect textBounds = new Rect();

        textPaint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);

        textHeight = textBounds.height();
    }

    private void setPaintSizes() {
        Resources r = getResources();

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
        lineWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.7f, r.getDisplayMetrics());
        // Lines are kept at least 2 px thick; at density 2 the 0.7 dp width would be 1.4 px and is
        // raised to 2.
        if (lineWidth < 2) {
            lineWidth = 2.f;
        }

        gridLinePaint.setStrokeWidth(lineWidth);
        line2.setStrokeWidth(lineWidth);
        axisLinePaint.setStrokeWidth(lineWidth);
        textPaint.setTextSize(textSize);
        shotPaint.setStrokeWidth(lineWidth);
        shotPaintActive.setStrokeWidth(lineWidth);
    }

    private void initPaints() {
        gridLinePaint = new Paint();

        gridLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.trajectory_grid_line));
        gridLinePaint.setStyle(Paint.Style.STROKE);

        line2 = new Paint(gridLinePaint);

        // axisLinePaint copies gridLinePaint's stroke style but draws in black for axes and ticks.
        axisLinePaint = new Paint(line2);
        axisLinePaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        shotPaint = new Paint();
        shotPaint.setColor(ContextCompat.getColor(getContext(), R.color.trajectory_shot));
        shotPaint.setStyle(Paint.Style.STROKE);

        // The copy keeps the stroke style of shotPaint and only changes the color.
        shotPaintActive = new Paint(shotPaint);
        shotPaintActive.setColor(ContextCompat.getColor(getContext(), R.color.trajectory_shot_active));
    }

    /**
     * Selects the result whose id matches the id of result, which must be non-null. If ids repeat,
     * the last match wins. With no match, nothing is drawn as active.
     */
    public void setSelectedResult(Result result) {
        selectedResult = null;

        if (results != null) {
            for (TrajectoryResult tJ : results) {
                if (tJ.fullResult.getResultId().longValue() == result.getId()) {
                    selectedResult = tJ;
                }
            }
        }

        invalidate();
    }

    public void setExternalFlingSource(ExternalFlingSource externalFlingSource) {
        this.externalFlingSource = externalFlingSource;
    }

    /**
     * Replaces the curves and recomputes the maxima, but does not redraw; the layout listener
     * reads the new maxima on the next global layout pass.
     */
    public void setDisplayDataResults(List<DisplayResultData> displayResultsData) {
        ArrayList<TrajectoryResult> results = new ArrayList<>();

        maxCarryDistance = 0;
        maxHeight = 0;

        for (DisplayResultData displayResultData : displayResultsData) {
            Double carryDistance = displayResultData.getCarryDistance();

            Double[] polyX = primitiveDoubleArrayToObject(displayResultData.getPolyX());
            Double[] polyY = primitiveDoubleArrayToObject(displayResultData.getPolyY());
            Double[] polyZ = primitiveDoubleArrayToObject(displayResultData.getPolyZ());

            // Entries without a carry value are dropped entirely.
            if (carryDistance == null || Double.isNaN(carryDistance)) {
                continue;
            }

            // Carry counts toward the x range before the height check, so an entry dropped for a
            // missing height still widens the axis.
            maxCarryDistance = Math.max(maxCarryDistance, carryDistance);

            if (displayResultData.getHeight() == null || Double.isNaN(displayResultData.getHeight())) {
                continue;
            }

            maxHeight = Math.max(maxHeight, displayResultData.getHeight());

            TrajectoryResult tJ = new TrajectoryResult(
                    polyX,
                    polyY,
                    polyZ,
                    displayResultData.getFlightTime(),
                    displayResultData);

            results.add(tJ);
        }

        this.results = results;
    }

    /**
     * Boxes the coefficients: null stays null, an empty array gives an empty array, otherwise an
     * element-by-element copy.
     */
    private static Double[] primitiveDoubleArrayToObject(final double[] input) {
        if (input == null) {
            return null;
        }

        if (input.length == 0) {
            return new Double[0];
        }

        Double[] output = new Double[input.length];

        for (int i = 0; i < input.length; i++) {
            output[i] = input[i];
        }

        return output;
    }

    /**
     * Rounds up to the next multiple of ten: 143.2 gives 150, 150 stays 150, and 0 stays 0, which
     * selects the default grid.
     */
    private Double roundUpTo10(Double val) {
        return Math.ceil(val / 10d) * 10d;
    }

    /**
     * Unselected curves are drawn first so the selected one, drawn last, lies on top;
     * drawSideTrajectory ignores a null selection.
     */
    private void drawTrajectorySideView(Canvas canvas) {
        for (TrajectoryResult tJ : results) {
            if (tJ == selectedResult) {
                continue;
            }

            drawSideTrajectory(tJ, canvas, shotPaint);
        }

        drawSideTrajectory(selectedResult, canvas, shotPaintActive);
    }

    /**
     * polyY gives downrange position and polyZ height at time t. Height is negated because screen
     * y grows downward. Only points within the view width are added to the path.
     */
    private void drawSideTrajectory(TrajectoryResult selectedResult, Canvas canvas, Paint paint) {
        // A zero flight time would make the step below zero, and the loop would never advance.
        if (selectedResult == null || selectedResult.flightTime == 0) {
            return;
        }

        // About 100 steps per flight; for a 5 s flight the step is 0.05 and t runs one step past
        // the end so the landing point is reached.
        float timePrecision = (float) (selectedResult.flightTime / 100);

        Path path = new Path();

        boolean firstPointDrawn = false;

        for (float t = 0; t <= selectedResult.flightTime + timePrecision; t+= timePrecision) {
            float xPixelVal = xOffset + (trajectorySideBeginX + polyEvaluate(selectedResult.polyY, t) * unitFactor) * currentScaleFactor;
            float yPixelVal = yOffset + (trajectorySideBeginY + (-polyEvaluate(selectedResult.polyZ, t)) * unitFactor) * currentScaleFactor;

            if (xPixelVal >= 0 && xPixelVal <=  width) {
                if (!firstPointDrawn) {
                    firstPointDrawn = true;

                    path.moveTo(xPixelVal, yPixelVal);
                } else if (yPixelVal > yOffset + trajectorySideBeginY * currentScaleFactor) {
                    path.lineTo(xPixelVal, yOffset + trajectorySideBeginY * currentScaleFactor);
                    break;
                }

                path.lineTo(xPixelVal, yPixelVal);
            }

            // A point left of the view starts the path when the next sample is already inside, so
            // the curve enters from the edge instead of starting inside the view.
            if (xPixelVal < 0 && !firstPointDrawn) {
                float nextXPixelVal = (xOffset + (trajectorySideBeginX + polyEvaluate(selectedResult.polyY, t + timePrecision) * unitFactor) * currentScaleFactor);
                if (nextXPixelVal > 0.f) {
                    firstPointDrawn = true;
                    path.moveTo(xPixelVal, yPixelVal);
                }
            } else if (xPixelVal > width){
                float nextXPixelVal = (xOffset + (trajectorySideBeginX + polyEvaluate(selectedResult.polyY, t - timePrecision) * unitFactor) * currentScaleFactor);

                if (nextXPixelVal < width) {
                    path.lineTo(xPixelVal, yPixelVal);
                    break;
                }
            }
        }

        canvas.drawPath(path, paint);
    }

    /**
     * Horizontal lines run from the y axis to the x axis end, and vertical lines from the baseline
     * up to the top of the y range. Each value steps in display units and is converted to metric
     * before the pixel math.
     */
    private void drawGrid(Canvas canvas) {
        yAxisStep = 10;
        xAxisStep = 10;

        float xGridBegin = xOffset + trajectorySideBeginX * currentScaleFactor;
        float xGridEnd = xOffset + trajectorySideEndX * currentScaleFactor;

        // Heights are negative because higher values sit above the baseline; lines outside the
        // view height are skipped.
        for (int i = -yAxisStep; i >= -maxYValue; i -= yAxisStep) {
            float yVal = unitConverter.convertToMetric(AvailableParam.HEIGHT, i);
            float yValPx = yOffset + (trajectorySideBeginY + yVal * meterToPixelFactorY) * currentScaleFactor;

            if (yValPx > 0.f && yValPx <= height) {
                canvas.drawLine(xGridBegin, yValPx, xGridEnd, yValPx, gridLinePaint);
            }
        }

        float yGridBegin = yOffset + (trajectorySideBeginY - maxYValueMetric * meterToPixelFactorY) * currentScaleFactor;
        float yGridEnd = yOffset + trajectorySideBeginY * currentScaleFactor;

        for (int i = xAxisStep; i <= maxXValue; i += xAxisStep) {
            float xVal = unitConverter.convertToMetric(AvailableParam.CARRY_DISTANCE, i);
            float xValPx = xOffset + (trajectorySideBeginX + xVal * meterToPixelFactorX) * currentScaleFactor;

            if (xValPx > 0.f && xValPx <= width) {
                canvas.drawLine(xValPx, yGridBegin, xValPx, yGridEnd, gridLinePaint);
            }
        }
    }

    /**
     * Labels and long ticks go at multiples of 50 display units, short ticks elsewhere. Long ticks
     * span 17 px and short ones 10 px, scaled with the zoom.
     */
    private void drawAxises(Canvas canvas) {
        yAxisStep = 10;
        xAxisStep = 10;

        String yAxisUnit = unitConverter.getParamUnitString(AvailableParam.HEIGHT);

        float xSmallLineBegin = xOffset + (trajectorySideBeginX - 7) * currentScaleFactor;
        float xSmallLineEnd = xOffset + (trajectorySideBeginX + 10) * currentScaleFactor;

        float xSmallestLineBegin = xOffset + (trajectorySideBeginX - 5) * currentScaleFactor;
        float xSmallestLineEnd = xOffset + (trajectorySideBeginX + 5) * currentScaleFactor;

        for (int i = -yAxisStep; i >= -maxYValue; i-=yAxisStep) {
            float yVal = unitConverter.convertToMetric(AvailableParam.HEIGHT, i);

            String yAxisText = String.valueOf(-i) + yAxisUnit;

            float yPx = yOffset + (trajectorySideBeginY + meterToPixelFactorY * yVal) * currentScaleFactor;

            // The top value is also labeled when it lies more than 10 past a multiple of 50, or
            // when it is 10 itself. With a maximum of 80 it gets a label (-80 % 50 is -30); with
            // 60 it does not (-10).
            if (i % 50 == 0 || (i == -maxYValue && i % 50 < -10) || (i == -maxYValue && i == -10)) {
                // Labels are centered horizontally in the left margin and moved down half a text
                // height to center them on the tick. They are drawn even when off screen, while
                // ticks are tested against the view.
                canvas.drawText(yAxisText,
                        xOffset + trajectorySideBeginX / 2 * currentScaleFactor - textPaint.measureText(yAxisText)/2,
                        yOffset + (trajectorySideBeginY + meterToPixelFactorY * yVal) * currentScaleFactor + (textHeight / 2),
                        textPaint);

                if (yPx > 0.f && yPx <= height) {
                    canvas.drawLine(xSmallLineBegin, yPx, xSmallLineEnd, yPx, axisLinePaint);
                }
            } else {
                if (yPx > 0.f && yPx <= height) {
                    canvas.drawLine(xSmallestLineBegin, yPx, xSmallestLineEnd, yPx, axisLinePaint);
                }
            }
        }

        canvas.drawLine(xOffset + trajectorySideBeginX * currentScaleFactor,
                yOffset + trajectorySideBeginY * currentScaleFactor,
                xOffset + trajectorySideEndX * currentScaleFactor,
                yOffset + trajectorySideBeginY * currentScaleFactor, axisLinePaint);

        int yAxisLineYEnd = (int) (yOffset + (trajectorySideBeginY - maxYValueMetric * meterToPixelFactorY) * currentScaleFactor);

        String xAxisUnit = unitConverter.getParamUnitString(AvailableParam.CARRY_DISTANCE);

        float yBigLineBegin = yOffset + (trajectorySideBeginY - 10) * currentScaleFactor;
        float ySmallestLineBegin = yOffset + (trajectorySideBeginY - 5) * currentScaleFactor;

        float yBigLineEnd = yOffset + (trajectorySideBeginY + 7) * currentScaleFactor;
        float ySmallestLineEnd = yOffset + (trajectorySideBeginY + 5) * currentScaleFactor;

        for (int i = xAxisStep; i <= maxXValue; i+=xAxisStep) {
            float xVal = unitConverter.convertToMetric(AvailableParam.CARRY_DISTANCE, i);

            float xPx = xOffset + (trajectorySideBeginX + xVal * meterToPixelFactorX) * currentScaleFactor;

            // The last distance gets a label when it lies more than 10 past a multiple of 50: 180
            // is labeled (remainder 30), 160 is not (remainder 10).
            if (i % 50 == 0 || (i == maxXValue && i % 50 > 10)) {
                String xAxisText = String.valueOf(i) + xAxisUnit;

                canvas.drawText(xAxisText,
                        xPx - textPaint.measureText(xAxisText)/2,
                        yOffset + (trajectorySideBeginY + (trajectoryBottom - trajectorySideBeginY) / 2) * currentScaleFactor + (textHeight / 2),
                        textPaint);

                if (xPx > 0.f && xPx <= width) {
                    canvas.drawLine(xPx, yBigLineBegin, xPx, yBigLineEnd, axisLinePaint);
                }
            } else {
                if (xPx > 0.f && xPx <= width) {
                    canvas.drawLine(xPx, ySmallestLineBegin, xPx, ySmallestLineEnd, axisLinePaint);
                }
            }
        }

        canvas.drawLine(xOffset + trajectorySideBeginX * currentScaleFactor,
                yAxisLineYEnd,
                xOffset + trajectorySideBeginX * currentScaleFactor,
                yOffset + trajectorySideBeginY * currentScaleFactor,
                axisLinePaint);
    }

    // Evaluates a 4th-degree polynomial at x using Horner's scheme
    private float polyEvaluate(Double[] poly,float x) {
        // poly must hold at least five coefficients, constant term first; t is in the same time
        // units as flightTime.
        double result;
        result = poly[0] + x * (poly[1] + x * (poly[2] + x * (poly[3] + x * poly[4])));
        return (float) result;
    }

    /**
     * The view never declines a gesture, so zoom and pan keep receiving its later events.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every event goes to both the pinch zoom and the scroll and fling detectors. Returning
        // true keeps the rest of the gesture coming here.
        scaleGestureDetector.onTouchEvent(event);
        // Events the scroll detector does not consume, such as the down event, still reach the
        // base view's own handling.
        if (!gestureDetector.onTouchEvent(event)) {
            super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Stroke widths and text size grow with the zoom, so lines and labels keep their proportions
     * to the scaled geometry.
     */
    private void setScaledPaintWidths() {
        textPaint.setTextSize(textSize * currentScaleFactor);
        gridLinePaint.setStrokeWidth(lineWidth * currentScaleFactor);
        line2.setStrokeWidth(lineWidth * currentScaleFactor);
        axisLinePaint.setStrokeWidth(lineWidth * currentScaleFactor);

        shotPaint.setStrokeWidth(lineWidth * currentScaleFactor);
        shotPaintActive.setStrokeWidth(lineWidth * currentScaleFactor);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
            currentFocalPointX = detector.getFocusX();
            currentFocalPointY = detector.getFocusY();

            return true;
        }

        /**
         * The detector's factor is applied once and then again with 2.5% extra, so zooming runs
         * faster than the fingers. Example: from scale 1 a factor of 1.1 gives 1.1, then times
         * 1.1275 gives about 1.24. The result is clamped to 1 to 4.
         */
        @Override public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            oldScaleFactor = currentScaleFactor;

            currentScaleFactor *= scaleFactor;

            if (currentScaleFactor < oldScaleFactor) {
                currentScaleFactor *= scaleFactor - SCALE_SPEED_FACTOR * scaleFactor;
            }
            else {
                currentScaleFactor *= scaleFactor + SCALE_SPEED_FACTOR * scaleFactor;
            }

            currentScaleFactor = Math.min(currentScaleFactor, MAX_SCALE_FACTOR);
            currentScaleFactor = Math.max(currentScaleFactor, MIN_SCALE_FACTOR);

            // Keeps the focus point fixed on screen. With focus 200, offset 0 and scale going from
            // 1 to 2, the offset becomes -200, and the point that was at 200 maps to -200 + 200
            // times 2, which is 200 again.
            xOffset = (float) (currentFocalPointX - (currentFocalPointX - xOffset) * currentScaleFactor / oldScaleFactor);
            yOffset = (float) (currentFocalPointY - (currentFocalPointY - yOffset) * currentScaleFactor / oldScaleFactor);

            setScaledPaintWidths();
            measureTextHeight();
            correctOffset();

            invalidate();

            return true;
        }
    }

    private class ScrollListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling pauses while a pinch or quick scale is in progress.
            if (scaleGestureDetector.isInProgress()) {
                return false;
            }

            // Scroll distances are previous position minus current, so subtracting them moves the
            // content with the finger.
            xOffset -= distanceX;
            yOffset -= distanceY;

            correctOffset();
            invalidate();

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are handled only by the external source; with none set they are ignored.
            if (externalFlingSource == null) {
                return false;
            }

            return externalFlingSource.onExternalFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Clamps panning so the plot, from its top margin down past the x labels, either fits fully
     * inside the view or covers it with no gap. topLine is the content's upper screen edge and
     * bottomLimitLine its lower one.
     */
    private void correctOffset() {
        // The scale never drops below 1, so reaching it always snaps back to the unpanned layout.
        if (currentScaleFactor == 1.0) {
            xOffset = 0.f;
            yOffset = 0.f;

            return;
        }

        float bottomLine = height;
        float rightLine = width;
        float topLine = yOffset + trajectorySideEndY * currentScaleFactor;
        float leftLine = xOffset + (trajectorySideBeginX - axisXOffset) * currentScaleFactor;
        float bottomLimitLine = yOffset + (trajectorySideBeginY + axisYOffset) * currentScaleFactor;
        float rightLimitLine = xOffset + (trajectorySideEndX + axisXOffset) * currentScaleFactor;

        // When the content is shorter than the view, it is kept fully inside: a top above 0 snaps
        // to 0, and a bottom below the view is aligned with the view bottom. The offset that puts
        // topLine at 0 is minus trajectorySideEndY times the scale.
        if (bottomLine - 0 > bottomLimitLine - topLine) {
            if (0 > topLine) {
                yOffset = -trajectorySideEndY * currentScaleFactor;
            }

            if (bottomLimitLine > bottomLine) {
                yOffset = bottomLine - 0 - (bottomLimitLine - topLine) - trajectorySideEndY * currentScaleFactor;
            }
        } else {
            if (0 < topLine) {
                yOffset = -trajectorySideEndY * currentScaleFactor;
            }

            if (bottomLimitLine < bottomLine) {
                yOffset = bottomLine - 0 - (bottomLimitLine - topLine) - trajectorySideEndY * currentScaleFactor;
            }
        }

        // The same rules apply horizontally. Example: width 800, trajectorySideEndX 700,
        // axisXOffset 100 and scale 2 make the content 1600 px wide, so xOffset stays between -800
        // and 0.
        if (rightLine - 0 > rightLimitLine - leftLine) {
            if (0 > leftLine) {
                xOffset = -(trajectorySideBeginX - axisXOffset) * currentScaleFactor;
            }

            if (rightLimitLine > rightLine) {
                xOffset = rightLine - 0 - (rightLimitLine - leftLine) - (trajectorySideBeginX - axisXOffset) * currentScaleFactor;
            }
        } else {
            if (0 < leftLine) {
                xOffset = -(trajectorySideBeginX - axisXOffset) * currentScaleFactor;
            }

            if (rightLimitLine < rightLine) {
                xOffset = rightLine - 0 - (rightLimitLine - leftLine) - (trajectorySideBeginX - axisXOffset) * currentScaleFactor;
            }
        }
    }

    /**
     * One drawable curve: coefficient arrays, flight time, and the source record whose id
     * setSelectedResult matches.
     */
    private class TrajectoryResult {
        final Double[] polyX;
        final Double[] polyY;
        final Double[] polyZ;
        final Double flightTime;
        final DisplayResultData fullResult;

        public TrajectoryResult(Double[] x, Double[] y, Double[] z, Double t, DisplayResultData fullResult) {
            polyX = x;
            polyY = y;
            polyZ = z;
            flightTime = t;
            this.fullResult = fullResult;
        }
    }

    /**
     * Receives flings the plot does not handle itself; its return value becomes the gesture
     * detector's result.
     */
    public interface ExternalFlingSource {
        boolean onExternalFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Zoom is clamped between these bounds. SCALE_SPEED_FACTOR is the extra fraction onScale adds
     * to each step.
     */
    public static final float MIN_SCALE_FACTOR = 1.f;
    public static final float MAX_SCALE_FACTOR = 4.f;
    public static final float SCALE_SPEED_FACTOR = 0.025f;
}
