/*
 * Plays view animations defined as animation resources. Each public method only picks a resource
 * id and passes it to runSimpleAnimation. That method loads the animation with the given context,
 * attaches the caller's listener and starts it on the view. No state is kept between calls, so
 * every call works on a newly loaded Animation.
 */
package com.cytevia.mevo.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytevia.mevo.R;

public class AnimationsUtils {

    /**
     * The in and out variants differ only in the resource id they pass; the motion itself is
     * defined in the resource, not in this code.
     */
    public static void slideInFromLeft(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_from_left, listener);
    }
    public static void slideOutToLeft(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_to_left, listener);
    }
    public static void slideInFromRight(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_from_right, listener);
    }
    public static void slideOutToRight(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_to_right, listener);
    }
    public static void slideFromHalfToBottom(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_from_half_to_bottom, listener);
    }
    public static void slideToHalfFromBottom(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_to_half_from_bottom, listener);
    }

    public static void fadeIn(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.fade_in, listener);
    }
    public static void fadeOut(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.fade_out, listener);
    }
    /**
     * Uses the slide_down resource, while its counterpart slideToTop uses slide_up.
     */
    public static void slideFromTop(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_down, listener);
    }
    public static void slideToTop(Context context,View viewForAnimation, Animation.AnimationListener listener) {
        runSimpleAnimation(context, viewForAnimation, R.anim.slide_up, listener);
    }

    /**
     * Every call loads a new Animation, so a listener given to an earlier call never receives
     * callbacks from this one.
     */
    private static void runSimpleAnimation(Context context,View viewForAnimation, int resourceId, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, resourceId);
        // The listener is attached before startAnimation so that it is already in place when the
        // animation begins.
        animation.setAnimationListener(listener);
        viewForAnimation.startAnimation(animation);
    }
}
