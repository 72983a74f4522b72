/*
 * Validates an altitude as it is typed and reports each result to the callback given at
 * construction.
 */
package com.cytevia.mevo.views.widgets.listeners.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.cytevia.mevo.views.activities.settings.ValueValidator;
import com.cytevia.mevo.views.widgets.callbacks.AltitudeTextWatchCallback;

public class AltitudeTextWatcher implements TextWatcher {
    private AltitudeTextWatchCallback mCallback;

    public AltitudeTextWatcher(AltitudeTextWatchCallback callback) {
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count) {
        int value;
        if (s.length() > 0) {
            // Each change re-parses the whole text, not only the inserted characters.
            value = Integer.parseInt(s.toString());
            mCallback.isAltitudeInRange(isAltitudeInRange(value), value);
        } else {
            // Empty text is reported as the value 0, checked like any other value.
            mCallback.isAltitudeInRange(isAltitudeInRange(0), 0);
        }
    }

    @Override
    public void afterTextChanged( Editable s) {
    }

    private static boolean isAltitudeInRange(int value)
    {
        // The maximum is read on every check and cast to int. Both bounds are inclusive: with a
        // maximum of 3000, values 0 to 3000 are in range, while 3001 and -1 are not.
        int range = (int)ValueValidator.getMaxAltitude();
        return (value >= 0 && value <=range);
    }
}
