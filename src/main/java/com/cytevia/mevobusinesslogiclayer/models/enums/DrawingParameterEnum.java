/*
 * Names the drawing properties, such as coordinates, radius, colors and line width, each paired
 * with a camelCase key that getName returns.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum DrawingParameterEnum
{
    START_X("startX"),
    START_Y("startY"),
    END_X("endX"),
    END_Y("endY"),
    START_X_2("startX2"),
    START_Y_2("startY2"),
    END_X_2("endX2"),
    END_Y_2("endY2"),
    RADIUS("radius"),
    LINE_COLOR("lineColor"),
    TEXT_COLOR("textColor"),
    LINE_WIDTH("lineWidth");

    private String name;

    private DrawingParameterEnum(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Compares against constant names, not the keys, so "start_x" returns START_X while "startX"
     * returns null.
     */
    public DrawingParameterEnum stringToEnum(String s)
    {
        for (DrawingParameterEnum dpe : DrawingParameterEnum.values())
            if (dpe.toString().toLowerCase().equals(s.toLowerCase()))
                return dpe;

        return null;
    }

    public String enumToString(DrawingParameterEnum dpe)
    {
        return dpe.toString();
    }
}
