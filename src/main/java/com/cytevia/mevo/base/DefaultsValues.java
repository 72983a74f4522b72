/*
 * Builds the default six-slot metric templates for golf, pitching and hitting. The first slots
 * hold localized metric names from the app context's resources, and the rest are padded with empty
 * strings. Each call returns a new ArrayList, so callers can change it without affecting later
 * defaults.
 */
package com.cytevia.mevo.base;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DefaultsValues {
    public static ArrayList<String> getGolfDefaultTemplate() {
        // App.getCtx() must already be available when this is called.
        return new ArrayList<String>(Arrays.asList(App.getCtx().getResources().getString(R.string.ball_speed),
                App.getCtx().getResources().getString(R.string.club_speed),
                App.getCtx().getResources().getString(R.string.smash),
                App.getCtx().getResources().getString(R.string.carry),
                "", ""));
    }

    public static ArrayList<String> getPitchingDefaultTemplate() {
        return new ArrayList<String>(Arrays.asList(App.getCtx().getResources().getString(R.string.pitch_speed),
                App.getCtx().getResources().getString(R.string.pitch_spin),
                "", "", "", ""));
    }

    public static ArrayList<String> getHittingDefaultTemplate() {
        return new ArrayList<String>(Arrays.asList(App.getCtx().getResources().getString(R.string.exit_speed),
                App.getCtx().getResources().getString(R.string.carry_distance),
                App.getCtx().getResources().getString(R.string.launch_angle),
                "", "", ""));
    }
}
