/*
 * Counts taps through a GestureDetector and calls the Click10Listener once the count runs down
 * from ten. Every touch event goes to the detector, and each down event counts as one tap. Taps
 * made while no listener is set are ignored.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

/*
    Hidden view that notifies its listener after 10 taps in a row
 */
public class SuperSilentHidden10ClickButton extends View {

    private static final byte CLICK_COUNT = 10;
    /**
     * Counts down from CLICK_COUNT and is reset to it after the listener fires. There is no
     * timeout, so slow taps keep counting.
     */
    private byte counter = CLICK_COUNT;

    private GestureDetector gestureDetector;

    private Click10Listener click10Listener;

    public SuperSilentHidden10ClickButton(Context context) {
        super(context);

        init();
    }

    public SuperSilentHidden10ClickButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SuperSilentHidden10ClickButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new ClickGestureListener());
    }

    public void setClick10Listener(Click10Listener click10Listener) {
        this.click10Listener = click10Listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void handleClick() {

        if (click10Listener == null) {
            return;
        }

        counter--;

        // Toasts start at 3: taps seven to nine show "3..", "2.." and "1..". The tenth tap brings
        // the counter to 0, which shows "0.." before the reset and the callback.
        if (counter < 4) {
            Toast.makeText(getContext(), counter + "..", Toast.LENGTH_SHORT).show();
        }

        if (counter <= 0) {

            counter = CLICK_COUNT;
            click10Listener.onFinal10Click();
        }
    }

    private class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            handleClick();
            // Returning true from onDown makes the detector claim the gesture, so onTouchEvent
            // returns true and this view keeps receiving the rest of the touch stream.
            return true;
        }
    }

    public interface Click10Listener {
        void onFinal10Click();
    }
}
