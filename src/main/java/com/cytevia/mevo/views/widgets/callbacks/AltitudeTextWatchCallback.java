/*
 * Receives the result of an altitude range check along with the checked value.
 */
package com.cytevia.mevo.views.widgets.callbacks;

public interface AltitudeTextWatchCallback {
    public void isAltitudeInRange(boolean inRange, int value);
}
