/*
 * Runs one Runnable on a main-thread Handler that shows the current number with a one-second
 * shrink-and-fade animation, lowers the count and reposts itself a second later. At zero it hides
 * the view and calls the listener. start resets the count and runs the first tick right away;
 * cancel stops the chain.
 */
package com.cytevia.mevo.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Counts down from a start number in a TextView, one number a second, each shrinking and fading
 * out, and tells the listener when the count reaches zero.
 */
public class CountDownAnimation {

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private static final long SECOND = 1000;

    private final TextView textView;
    private final int startCount;
    /**
     * Tied to the main looper, so every delayed tick touches the TextView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private CountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With startCount 3 the view shows 3, 2 and 1 at 0, 1 and 2 seconds, then hides at 3
            // seconds and calls the listener. A start count of 0 or less ends at once.
            if (count > 0) {
                textView.setText(String.valueOf(count));
                textView.setVisibility(View.VISIBLE);
                textView.startAnimation(numberAnimation());
                count--;
                handler.postDelayed(this, SECOND);
            } else {
                textView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Drops any pending tick, so a second start does not run two countdowns at the same time.
        handler.removeCallbacks(tick);
        count = startCount;
        // The first tick runs on the calling thread, so start should be called from the main
        // thread.
        tick.run();
    }

    /**
     * Stops the countdown without calling the listener.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
        textView.clearAnimation();
        textView.setVisibility(View.GONE);
    }

    private static Animation numberAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Scales from full size to nothing around the view's centre, since both pivots are half of
        // its own size.
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // Lasts as long as one tick, so each number has shrunk and faded out when the next one
        // appears.
        set.setDuration(SECOND);
        return set;
    }
}
