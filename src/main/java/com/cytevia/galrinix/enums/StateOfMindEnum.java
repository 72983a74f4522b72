/*
 * Gives each state of mind a packed Android colour int, fixed when the constant is built and read
 * back through getColor.
 */
package com.cytevia.galrinix.enums;

import android.graphics.Color;

/**
 * The colour given to each state of mind.
 */
public enum StateOfMindEnum {
    /**
     * Color.rgb packs red, green and blue, each 0 to 255, into one opaque ARGB int.
     */
    DISCONNECTED(Color.rgb(195,195,195)),
    LEFTH1(Color.rgb(183,61,0)),
    LEFTH2(Color.rgb(183,91,0)),
    MUSHIN1(Color.rgb(183,183,0)),
    MUSHIN2(Color.rgb(140,183,0)),
    MUSHIN3(Color.rgb(61,183,0)),
    QUIETEYE(0),
    FOCUS3(0),
    FOCUS2(0),
    FOCUS1(0);

    private int color;

    StateOfMindEnum(int color)
    {
        this.color = color;
    }

    public int getColor()
    {
        return this.color;
    }
}
