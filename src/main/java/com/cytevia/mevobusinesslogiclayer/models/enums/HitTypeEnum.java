/*
 * Maps hit categories to Android string resources and parses text back to a constant, first by
 * constant name and then by the display text resolved through DatabaseHelper.getContext().
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.R;

public enum HitTypeEnum {
    Undefined(R.string.undefined), GroundBall(R.string.ground_ball), FlyBall(R.string.fly_ball), LineDrive(R.string.line_drive);

    private int stringRes;

    HitTypeEnum(int stringRes) {
        this.stringRes = stringRes;
    }

    public int getStringRes() {
        return stringRes;
    }


    /**
     * Matching ignores case, so "groundball" returns GroundBall; unmatched text returns null, and
     * null input throws NullPointerException.
     */
    public static HitTypeEnum stringToEnum(String s) {
        for (HitTypeEnum hte : values())
            if (hte.name().toLowerCase().equals(s.toLowerCase()))
                return hte;
        // fall back to matching the localized display string
        for (HitTypeEnum hte : values())
            if (DatabaseHelper.getContext().getString(hte.getStringRes()).toLowerCase().equals(s.toLowerCase()))
                return hte;
        return null;
    }

}
