/*
 * Lists the eight metrics offered in golf templates. Each is tied to a position index, a display
 * string resource and a converter parameter. The static lookups resolve a constant from a
 * localized label, from a name or label ignoring case, or from a parameter. Through
 * SettingValueEnum, a constant is saved as its name and restored with valueOf.
 */
package com.cytevia.mevo.views.activities.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.unitsconverter.AvailableParam;

public enum GolfTemplateEnum implements SettingValueEnum {
    /**
     * Indices run 0 to 7 in declaration order.
     */
    BALL_SPEED(0, R.string.ball_speed, AvailableParam.BALL_SPEED),
    CLUB_SPEED(1, R.string.club_speed, AvailableParam.CLUBHEAD_SPEED),
    SMASH(2, R.string.smash, AvailableParam.SMASH),
    CARRY(3, R.string.carry, AvailableParam.CARRY_DISTANCE),
    LAUNCH(4, R.string.launch, AvailableParam.LAUNCH_ANGLE_V),
    SPIN_RATE(5, R.string.spin_rate, AvailableParam.SPIN),
    FLIGHT_TIME(6, R.string.flight_time, AvailableParam.FLIGHT_TIME),
    HEIGHT(7, R.string.height, AvailableParam.HEIGHT);

    private int index;
    private int stringResource;
    private AvailableParam param;

    GolfTemplateEnum(int index , int stringResource , AvailableParam param)
    {
        this.index = index;
        this.stringResource = stringResource;
        this.param = param;

    }

    public int getIndex()
    {
        return index;
    }

    public int getStringResource() { return stringResource; }

    public AvailableParam getParam() {return param;}

    /**
     * Exact, case-sensitive comparison with the localized label, reading resources through
     * App.getCtx(). Returns null when no label matches.
     */
    public static AvailableParam getParamByString(String text) {
        for (GolfTemplateEnum e : GolfTemplateEnum.values())
        {
            if (App.getCtx().getResources().getString(e.getStringResource()).equals(text))
            {
                return e.getParam();
            }
        }

        return null;
    }

    /**
     * The constant name is tried before the localized label, both ignoring case, so "smash" finds
     * SMASH. The text must not be null. Returns null when nothing matches.
     */
    public static GolfTemplateEnum stringToEnum(String text) {
        String temp;
        for(GolfTemplateEnum item : GolfTemplateEnum.values()) {
            temp = item.toString();
            if (temp.toLowerCase().equals(text.toLowerCase())) {
                return item;
            }
        }
        for(GolfTemplateEnum item : GolfTemplateEnum.values()) {
            temp = App.getCtx().getString(item.getStringResource());
            if (temp.toLowerCase().equals(text.toLowerCase())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the first constant whose parameter's string form matches the given parameter's name
     * ignoring case, or null. A null parameter throws.
     */
    public static GolfTemplateEnum getEnumByParameter(AvailableParam param) {
        for (GolfTemplateEnum e : GolfTemplateEnum.values())
        {
            if (e.getParam().toString().toLowerCase().equals(param.name().toLowerCase()))
            {
                return e;
            }
        }

        return null;
    }

    /**
     * Saves the constant name, which fromInnerValue reads back with valueOf. valueOf throws on an
     * unknown name.
     */
    @Override
    public String getValue() {
        return this.toString();
    }

    @Override
    public Enum fromInnerValue(String innerValue) {
        return GolfTemplateEnum.valueOf(innerValue);
    }
}
