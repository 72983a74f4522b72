/*
 * Gives each video orientation an index, 0 for Landscape and 1 for Portrait, and converts from
 * either a name or an index back to the constant.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum VideoOrientationEnum {
    Landscape(0), Portrait(1);

    private int index;

    VideoOrientationEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static VideoOrientationEnum stringToEnum(String s) {
        for (VideoOrientationEnum e : VideoOrientationEnum.values())
            if (e.toString().toLowerCase().equals(s.toLowerCase()))
                return e;
        return null;
    }

    /**
     * Any index other than 0 or 1 returns null, so callers must handle a missing orientation.
     */
    public static VideoOrientationEnum fromIndex(int index) {
        for (VideoOrientationEnum e : VideoOrientationEnum.values()) {
            if (e.getIndex() == index)
                return e;
        }
        return null;
    }

    public String enumToString(VideoOrientationEnum enumValue) {
        return enumValue.toString();
    }
}
