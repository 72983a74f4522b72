/*
 * Lists the metrics offered in baseball templates as two enums, Hitting and Pitching. Each
 * constant ties a position index and a display string resource to a converter parameter. Constants
 * can be found by exact localized label, by name or label ignoring case, or by parameter. Through
 * SettingValueEnum, a constant is saved as its name and restored with valueOf. The label lookups
 * read resources through App.getCtx(), so the app context must already be set.
 */
package com.cytevia.mevo.views.activities.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.unitsconverter.AvailableParam;

public class BaseballTemplate {
    /**
     * Hitting metrics. The explicit indices follow declaration order, 0 to 2.
     */
    public enum Hitting implements SettingValueEnum {
        EXIT_SPEED(0, R.string.exit_speed, AvailableParam.BALL_SPEED),
        CARRY_DISTANCE(1,R.string.carry_distance,AvailableParam.CARRY_DISTANCE),
        LAUNCH_ANGLE(2,R.string.launch_angle, AvailableParam.LAUNCH_ANGLE_V);

        private int index;
        private int stringResource;
        private AvailableParam param;

        Hitting(int index , int stringResource , AvailableParam param)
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
         * Compares against the localized label exactly, including case. Returns null when no label
         * matches.
         */
        public static AvailableParam getParamByString(String text) {
            for (Hitting e : Hitting.values())
            {
                if (App.getCtx().getResources().getString(e.getStringResource()).equals(text))
                {
                    return e.getParam();
                }
            }

            return null;
        }

        /**
         * Tries the constant name first and then the localized label, both ignoring case, so
         * "exit_speed" finds EXIT_SPEED. The text must not be null, because toLowerCase is called
         * on it. Returns null when nothing matches.
         */
        public static Hitting stringToEnum(String text) {
            String temp;
            for (Hitting item : Hitting.values())
            {
                temp = item.toString();
                if (temp.toLowerCase().equals(text.toLowerCase())) {
                    return item;
                }
            }
            for(Hitting item : Hitting.values()) {
                temp = App.getCtx().getString(item.getStringResource());
                if (temp.toLowerCase().equals(text.toLowerCase())) {
                    return item;
                }
            }

            return null;
        }

        /**
         * Returns the first constant whose parameter's string form equals the given parameter's
         * name, ignoring case, or null if none does.
         */
        public static Hitting getEnumByParameter(AvailableParam param) {
            for (Hitting e : Hitting.values())
            {
                if (e.getParam().toString().toLowerCase().equals(param.name().toLowerCase()))
                {
                    return e;
                }
            }

            return null;
        }

        /**
         * getValue and fromInnerValue round-trip through the constant name. An unknown name makes
         * valueOf throw IllegalArgumentException.
         */
        @Override
        public String getValue() {
            return this.toString();
        }

        @Override
        public Enum fromInnerValue(String innerValue) {
            return Hitting.valueOf(innerValue);
        }
    }

    /**
     * Pitching metrics. PITCH_SPEED uses BALL_SPEED, the same parameter as Hitting.EXIT_SPEED, so
     * getEnumByParameter finds a constant in each enum for it.
     */
    public enum Pitching implements SettingValueEnum {
        PITCH_SPEED(0, R.string.pitch_speed, AvailableParam.BALL_SPEED),
        PITCH_SPIN(1,R.string.pitch_spin, AvailableParam.SPIN);

        private int index;
        private int stringResource;
        private AvailableParam param;

        Pitching(int index , int stringResource , AvailableParam param)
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
         * Same exact-label lookup as in Hitting, returning null when there is no match.
         */
        public static AvailableParam getParamByString(String text) {
            for (Pitching e : Pitching.values())
            {
                if (App.getCtx().getResources().getString(e.getStringResource()).equals(text))
                {
                    return e.getParam();
                }
            }

            return null;
        }

        /**
         * Name match first, then localized label, both ignoring case. A null text throws.
         */
        public static Pitching stringToEnum(String text) {
            String temp;
            for(Pitching item : Pitching.values()) {
                temp = item.toString();
                if (temp.toLowerCase().equals(text.toLowerCase())) {
                    return item;
                }
            }
            for(Pitching item : Pitching.values()) {
                temp = App.getCtx().getString(item.getStringResource());
                if (temp.toLowerCase().equals(text.toLowerCase())) {
                    return item;
                }
            }

            return null;
        }

        /**
         * Matches by parameter name ignoring case, and returns null when there is no match.
         */
        public static Pitching getEnumByParameter(AvailableParam param) {
            for (Pitching e : Pitching.values())
            {
                if (e.getParam().toString().toLowerCase().equals(param.name().toLowerCase()))
                {
                    return e;
                }
            }

            return null;
        }

        @Override
        public String getValue() {
            return this.toString();
        }

        /**
         * Restores a constant from the name stored by getValue.
         */
        @Override
        public Enum fromInnerValue(String innerValue) {
            return Pitching.valueOf(innerValue);
        }
    }
}
