package com.cytevia.mevo.utils;

import android.content.Context;
import android.util.TypedValue;

public class ConvertDPandPX {

    /** Pixels on this screen for the given density-independent pixels. */
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
