/*
 * Enum sets naming drawing modes, colors and shapes for drawing on screen.
 */
package com.cytevia.mevo.utils;

public class DrawingUtils {

    public enum DrawingMode
    {
        Drawing,
        Removing
    }

    public enum DrawingColor
    {
        Blue,
        Red,
        Green
    }

    public enum DrawingShape
    {
        Line,
        Circle
    }
}
