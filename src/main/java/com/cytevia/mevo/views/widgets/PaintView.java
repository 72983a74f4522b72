/*
 * Lets the user draw circles and straight lines on a transparent view with a finger, and erase
 * them by tapping. Touch events go from onTouchEvent into a GestureDetector. Its listener rebuilds
 * a live currentShape on each scroll step. When the finger lifts after a scroll, the shape moves
 * into the shapes list and is reported to the OnShapeListChange listener. With the Trash tool, a
 * single tap runs removeShape, which narrows candidates by bounding box and then tests exact line
 * or circle hits, smallest first. Nothing reacts to touch until setActive(true), and new shapes
 * take the tool and color set when the drag starts.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.video.playback.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaintView extends View {

    /**
     * Set by onScroll and cleared on ACTION_DOWN, so a finger lift saves a shape only when the
     * finger moved during the current gesture.
     */
    private boolean isScrolling;
    private Paint bluePaint;
    private Paint redPaint;
    private Paint greenPaint;
    /**
     * Stays false until setActive(true); while it is false, onTouchEvent returns false and the
     * touch passes to views beneath.
     */
    private boolean isActive;

    private GestureDetector gestureDetector;
    private Tool currentTool;
    private ToolColor currentColor;

    /**
     * Finished shapes, drawn in insertion order so later ones paint on top of earlier ones.
     */
    private List<Shape> shapes;
    /**
     * The shape being dragged out, null between gestures; createCircle and createLine create it on
     * the first scroll step and afterwards only replace its bounds.
     */
    private Shape currentShape;

    /**
     * Static, so the size of the most recently laid-out instance is shared by every PaintView; it
     * sets stroke width and line hit tolerance.
     */
    private static int width;
    private static int height;

    private OnShapeListChange onShapeListChange;

    public PaintView(final Context context) {
        super(context);
        init();
    }

    public PaintView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnShapeListChange(final OnShapeListChange onShapeListChange) {
        this.onShapeListChange = onShapeListChange;
    }

    /**
     * Passes height first and width second to Size.
     */
    public Size getSize() {
        return new Size(height, width);
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);

        // Each colored paint copies this base, so all three draw unfilled, anti-aliased outlines.
        final Paint basePaint = new Paint();
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setAntiAlias(true);

        bluePaint = new Paint(basePaint);
        bluePaint.setColor(getResources().getColor(R.color.drawing_blue));

        redPaint = new Paint(basePaint);
        redPaint.setColor(getResources().getColor(R.color.drawing_red));

        greenPaint = new Paint(basePaint);
        greenPaint.setColor(getResources().getColor(R.color.drawing_green));

        gestureDetector = new GestureDetector(new PaintingGesturesListener());
        shapes = new ArrayList<>();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = right - left;
        height = bottom - top;

        // Stroke is 0.7% of the view height, at least 2 px: height 1000 gives 7, while height 200
        // gives 1.4, which is raised to 2.
        final double lineThickness = 0.007d * height;
        setPaintsStrokeWidth((int) (lineThickness >= 2.0d ? lineThickness : 2.0d));
    }

    private void setPaintsStrokeWidth(final int value) {
        bluePaint.setStrokeWidth(value);
        redPaint.setStrokeWidth(value);
        greenPaint.setStrokeWidth(value);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        for (final Shape shape : shapes) {
            drawShape(canvas, shape);
        }

        // The shape still being dragged is drawn last, over the saved ones.
        if (currentShape != null) {
            drawShape(canvas, currentShape);
        }
    }

    private void drawShape(final Canvas canvas, final Shape s) {
        if (s != null) {
            final Paint paint = getPaint(s.getColor());
            final RectF bounds = s.getBounds();

            // A line keeps its start point in left/top and its end point in right/bottom, possibly
            // reversed, so drawLine uses those corners as stored to join the two points.
            if (s.getType() == Shape.Type.Circle) {
                canvas.drawOval(new RectF(bounds), paint);
            } else {
                canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isActive) {
            return false;
        }

        // Reset before the detector sees the event, so only scrolls of the current gesture can
        // cause a save on lift.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isScrolling = false;
        }

        gestureDetector.onTouchEvent(event);

        // Trash drags also set isScrolling but create no shape and leave currentShape null; the
        // tool check keeps saveShape from adding that null.
        if (currentTool != Tool.Trash && event.getAction() == MotionEvent.ACTION_UP && isScrolling) {
            isScrolling = false;
            saveShape();
            this.invalidate();
        }

        return true;
    }

    private void saveShape() {
        // The list and the listener receive the same Shape object.
        shapes.add(currentShape);

        if (onShapeListChange != null) {
            onShapeListChange.addShape(currentShape);
        }

        // Clearing it makes the next scroll build a new Shape instead of moving the bounds of the
        // one just saved.
        currentShape = null;
    }

    public boolean isShapeListEmpty() {
        return shapes.isEmpty();
    }

    public void setCurrentTool(final Tool currentTool) {
        this.currentTool = currentTool;
    }

    public void setCurrentColor(final ToolColor currentColor) {
        this.currentColor = currentColor;
    }

    public void setActive(final boolean active) {
        isActive = active;
    }

    /**
     * Erases at most one shape under a tap at (x, y). Shapes whose bounding box contains the point
     * become candidates. A sole candidate is removed if its exact hit test passes; otherwise
     * candidates are sorted by getArea ascending and the first that passes is removed, so a small
     * shape inside a larger one wins. The listener is told before the list changes.
     */
    private void removeShape(int x, int y) {
        final List<Shape> shapesToRemove = new ArrayList<>();

        for (final Shape shape : shapes) {
            // Line bounds store raw start and end points, so right can be less than left or bottom
            // less than top; RectF.contains returns false for such a rectangle, so a swapped copy
            // is tested and the shape's own bounds stay untouched.
            final boolean isHeightFlip = shape.bounds.bottom < shape.bounds.top;
            final boolean isWidthFlip = shape.bounds.right < shape.bounds.left;

            if (isHeightFlip || isWidthFlip) {
                final RectF boundsCopy = new RectF(shape.bounds);

                if (isHeightFlip) {
                    boundsCopy.top = shape.bounds.bottom;
                    boundsCopy.bottom = shape.bounds.top;
                }

                if (isWidthFlip) {
                    boundsCopy.left = shape.bounds.right;
                    boundsCopy.right = shape.bounds.left;
                }

                if (boundsCopy.contains(x, y)) {
                    shapesToRemove.add(shape);
                }
            } else {
                if (shape.bounds.contains(x, y)) {
                    shapesToRemove.add(shape);
                }
            }
        }

        final int shapesToRemoveSize = shapesToRemove.size();

        if (shapesToRemoveSize != 0) {
            if (shapesToRemoveSize == 1 && detectShapeCollistion(x, y, shapesToRemove.get(0))) {
                if (onShapeListChange != null) {
                    onShapeListChange.removeShape(shapesToRemove.get(0));
                }

                shapes.remove(shapesToRemove.get(0));
            } else {
                Collections.sort(shapesToRemove, new ShapeAreaComparator());

                for (final Shape shape : shapesToRemove) {
                    if (detectShapeCollistion(x, y, shape)) {
                        if (onShapeListChange != null) {
                            onShapeListChange.removeShape(shape);
                        }

                        shapes.remove(shape);
                        break;
                    }
                }
            }

            // Redraws whenever any candidate was found, even if no exact hit removed anything.
            invalidate();
        }
    }

    /**
     * Dispatches to the hit test for the shape's type; a shape of any other type yields false.
     */
    private boolean detectShapeCollistion(final int x, final int y, final Shape shape) {
        if (shape.type == Shape.Type.Line && detectLineCollision(shape, x, y)) {
            return true;
        } else return shape.type == Shape.Type.Circle && detectCircleCollision(shape, x, y);
    }

    private boolean detectLineCollision(final Shape shape, final int x, final int y) {
        // Tolerance is 5% of the smaller static view side, truncated: a 1080×1920 view gives 54
        // px, so the tap becomes a 108 px square around the point.
        final double toleranceRadius = 0.05d * (width < height ? width : height);
        final int tolerance = (int) toleranceRadius;

        final int leftTopPointX = x - tolerance;
        final int leftTopPointY = y - tolerance;
        final int rightTopPointX = x + tolerance;
        final int rightTopPointY = y - tolerance;
        final int leftBottomPointX = x - tolerance;
        final int leftBottomPointY = y + tolerance;
        final int rightBottomPointX = x + tolerance;
        final int rightBottomPointY = y + tolerance;

        // The segment counts as hit when it crosses any of the square's four edges, tested top,
        // left, bottom, then right.
        if (checkLineIntersection(leftTopPointX, leftTopPointY, rightTopPointX, rightTopPointY, (int) shape.bounds.left, (int) shape.bounds.top, (int) shape.bounds.right, (int) shape.bounds.bottom)) {
            return true;
        }

        if (checkLineIntersection(leftTopPointX, leftTopPointY, leftBottomPointX, leftBottomPointY, (int) shape.bounds.left, (int) shape.bounds.top, (int) shape.bounds.right, (int) shape.bounds.bottom)) {
            return true;
        }

        if (checkLineIntersection(leftBottomPointX, leftBottomPointY, rightBottomPointX, rightBottomPointY, (int) shape.bounds.left, (int) shape.bounds.top, (int) shape.bounds.right, (int) shape.bounds.bottom)) {
            return true;
        }

        if (checkLineIntersection(rightTopPointX, rightTopPointY, rightBottomPointX, rightBottomPointY, (int) shape.bounds.left, (int) shape.bounds.top, (int) shape.bounds.right, (int) shape.bounds.bottom)) {
            return true;
        }

        return false;
    }

    /**
     * Decides whether segment p1–q1 meets segment p2–q2 using orientation. The general case is
     * each segment's endpoints lying on opposite sides of the other. The four collinear cases then
     * check whether an endpoint falls within the other segment's box.
     */
    private boolean checkLineIntersection(final int p1x, final int p1y, final int q1x, final int q1y,
                                          final int p2x, final int p2y, final int q2x, final int q2y) {

        final int o1 = orientation(p1x, p1y, q1x, q1y, p2x, p2y);
        final int o2 = orientation(p1x, p1y, q1x, q1y, q2x, q2y);
        final int o3 = orientation(p2x, p2y, q2x, q2y, p1x, p1y);
        final int o4 = orientation(p2x, p2y, q2x, q2y, q1x, q1y);

        // Example: p1(0,0), q1(10,0) against p2(5,-5), q2(5,5) gives o1=1, o2=2, o3=2, o4=1, so
        // both pairs differ and the segments cross.
        if (o1 != o2 && o3 != o4) {
            return true;
        }

        if (o1 == 0 && onSegment(p1x, p1y, p2x, p2y, q1x, q1y)) {
            return true;
        }

        if (o2 == 0 && onSegment(p1x, p1y, q2x, q2y, q1x, q1y)) {
            return true;
        }

        if (o3 == 0 && onSegment(p2x, p2y, p1x, p1y, q2x, q2y)) {
            return true;
        }

        return o4 == 0 && onSegment(p2x, p2y, q1x, q1y, q2x, q2y);
    }

    /**
     * Meant for three collinear points; reports whether the middle point p2 lies within the box
     * spanned by p1 and p3, ends included.
     */
    private boolean onSegment(final int p1x, final int p1y, final int p2x, final int p2y,
                              final int p3x, final int p3y) {
        return p2x <= Math.max(p1x, p3x) && p2x >= Math.min(p1x, p3x) &&
                p2y <= Math.max(p1y, p3y) && p2y >= Math.min(p1y, p3y);
    }

    /**
     * A hit means the distance from the centre, truncated to whole pixels, is below half the
     * bounds width. Centre (100,100), radius 60, tap (150,140): distance 64.03 truncates to 64,
     * which is not below 60, so there is no hit.
     */
    private boolean detectCircleCollision(final Shape s, final int x, final int y) {
        final float centerX = s.bounds.centerX();
        final float centerY = s.bounds.centerY();
        final float radius = s.bounds.width() / 2.0f;

        final double distance = Math.sqrt(Math.pow(x - centerX, 2.0d) + Math.pow(y - centerY, 2.0d));

        return (int) distance < radius;
    }

    private void createCircle(final int startPositionX, final int startPositionY,
                              final int endPositionX, final int endPositionY) {
        // The radius is the larger of the x and y drag distances, and the circle stays centred on
        // the touch-down point: down (100,100) with current (130,160) gives radius 60 and bounds
        // (40,40)-(160,160).
        final int relativeX = Math.abs(startPositionX - endPositionX);
        final int relativeY = Math.abs(startPositionY - endPositionY);
        final int radius = relativeX < relativeY ? relativeY : relativeX;

        final RectF bounds = new RectF(startPositionX - radius, startPositionY - radius,
                startPositionX + radius, startPositionY + radius);

        if (currentShape == null) {
            currentShape = new Shape(Shape.Type.Circle, bounds, currentColor);
        } else {
            currentShape.setBounds(bounds);
        }
    }

    private void createLine(final int startPositionX, final int startPositionY,
                            final int endPositionX, final int endPositionY) {
        if (currentShape == null) {
            // Bounds hold the raw start and end points without normalising; drawShape and
            // removeShape rely on that order.
            currentShape = new Shape(Shape.Type.Line, new RectF(startPositionX, startPositionY, endPositionX, endPositionY), currentColor);
        } else {
            currentShape.setBounds(new RectF(startPositionX, startPositionY, endPositionX, endPositionY));
        }
    }

    /**
     * Returns one of the view's three shared Paint instances, so changes to it affect every shape
     * of that color.
     */
    public Paint getPaint(final ToolColor color) {
        switch (color) {
            case Blue:
                return bluePaint;
            case Red:
                return redPaint;
            case Green:
                return greenPaint;
            default:
                throw new IllegalArgumentException("Unimplemented color.");
        }
    }

    /**
     * Parses strings Color.parseColor accepts, such as "#RRGGBB", and returns the ToolColor whose
     * resource color equals the parsed value exactly, alpha included; no match or an unparseable
     * string yields Red.
     */
    public ToolColor getToolColor(final String hexColor) {
        try {
            final int color = Color.parseColor(hexColor);

            if (color == getResources().getColor(R.color.drawing_red)) {
                return ToolColor.Red;
            }
            if (color == getResources().getColor(R.color.drawing_green)) {
                return ToolColor.Green;
            }
            if (color == getResources().getColor(R.color.drawing_blue)) {
                return ToolColor.Blue;
            }
        } catch (final IllegalArgumentException e) {
            // unparseable color falls back to red
        }

        return ToolColor.Red;
    }

    /**
     * Adds to the saved list without notifying the listener or invalidating, unlike saveShape.
     */
    public void addShape(final Shape shape) {
        shapes.add(shape);
    }

    /**
     * Empties the saved list without notifying the listener or invalidating; currentShape is left
     * as it is.
     */
    public void clearShapes() {
        shapes.clear();
    }

    /**
     * To find orientation of ordered triplet (p, q, r).
     * The function returns following values
     * 0 --> p, q and r are colinear
     * 1 --> Clockwise
     * 2 --> Counterclockwise
     */
    int orientation(final int px, final int py, final int qx, final int qy, final int rx, final int ry) {
        // Example: p(0,0), q(10,0), r(5,-5) gives 0·(−5) − 10·(−5) = 50, so the result is 1.
        final int val = (qy - py) * (rx - qx) - (qx - px) * (ry - qy);

        if (val == 0) {
            return 0;  // colinear
        }

        return (val > 0) ? 1 : 2; // clock or counterclock wise
    }

    /**
     * Trash erases by tap; Circle and Line draw on scroll.
     */
    public enum Tool {
        Circle,
        Line,
        Trash
    }

    public enum ToolColor {
        Blue,
        Red,
        Green
    }

    /**
     * Bounds mean different things per type: for a circle, the square around it; for a line, its
     * start point in left/top and its end point in right/bottom. dbDrawingId stays 0 until set.
     */
    public static class Shape {

        private long dbDrawingId;
        private Type type;
        private RectF bounds;
        private ToolColor color;

        public Shape(final Type type, final RectF bounds, final ToolColor color) {
            this.type = type;
            this.bounds = bounds;
            this.color = color;
        }

        /**
         * Copies field references, so both shapes share one RectF. A null argument leaves type,
         * bounds and color null. dbDrawingId is never copied and stays 0.
         */
        public Shape(final Shape shape) {
            if (shape != null) {
                this.setType(shape.getType());
                this.setBounds(shape.getBounds());
                this.setColor(shape.getColor());
            }
        }

        /**
         * ShapeAreaComparator sorts by this. A circle gives πr² with r as half the bounds width,
         * and a line gives its length, both truncated: radius 60 gives 11309, and a line spanning
         * 30 by 40 gives 50. Any other type gives 0.
         */
        public int getArea() {
            if (type == Type.Circle) {
                final float radius = bounds.width() / 2.0f;
                return (int) (radius * Math.PI * radius);
            } else if (type == Type.Line) {
                return (int) Math.sqrt(bounds.width() * bounds.width() + bounds.height() * bounds.height());
            }

            return 0;
        }

        public Type getType() {
            return type;
        }

        public void setType(final Type type) {
            this.type = type;
        }

        public RectF getBounds() {
            return bounds;
        }

        public void setBounds(final RectF bounds) {
            this.bounds = bounds;
        }

        public ToolColor getColor() {
            return color;
        }

        public void setColor(final ToolColor color) {
            this.color = color;
        }

        public long getDbDrawingId() {
            return dbDrawingId;
        }

        public void setDbDrawingId(final long dbDrawingId) {
            this.dbDrawingId = dbDrawingId;
        }

        public enum Type {
            Circle,
            Line
        }
    }

    /**
     * Called from onTouchEvent through the detector and works directly on the enclosing view's
     * fields.
     */
    private class PaintingGesturesListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(final MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // Only Trash acts on a tap, using the tap position; with other tools a tap does
            // nothing here.
            if (currentTool == Tool.Trash) {
                removeShape((int) e.getX(), (int) e.getY());
            }

            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            isScrolling = true;

            if (currentTool == Tool.Circle) {
                // e1 is the touch-down event and e2 the current one, so each step rebuilds the
                // shape from the gesture start to the finger's present point.
                createCircle((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
            } else if (currentTool == Tool.Line) {
                createLine((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
            }

            invalidate();

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private class ShapeAreaComparator implements Comparator<Shape> {
        @Override
        public int compare(final Shape s1, final Shape s2) {
            // Ascending order, so removeShape tests the smallest candidate first.
            return s1.getArea() - s2.getArea();
        }

        @Override
        public boolean equals(final Object o) {
            // Any two instances count as equal, since the comparator holds no state.
            return o != null && o instanceof ShapeAreaComparator;
        }
    }

    /**
     * Receives shapes saved at the end of a drag, after they join the list, and shapes erased by a
     * Trash tap, before they leave it; addShape and clearShapes on the view do not call it.
     */
    public interface OnShapeListChange {
        void addShape(PaintView.Shape shape);

        void removeShape(PaintView.Shape shape);
    }
}
