/*
 * Tracks whether the app is in the background and pushes each change to registered observers. It
 * sets the flag when an activity pauses with the screen off or when the UI-hidden trim level
 * arrives. The next activity resume clears it. Every observer gets both callbacks in the same
 * order: data first, then sounds.
 */
package com.cytevia.mevo.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.ArrayList;

public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = "ApplicationLifecycleHandler";
    /**
     * Static, so every instance shares one state. It starts false, so the app counts as foreground
     * until a pause or trim says otherwise.
     */
    private static boolean isInBackground;

    private ArrayList<LifecycleObserver> observers;

    public ApplicationLifecycleHandler() {
        observers = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The app counts as backgrounded when an activity pauses with the screen off
        if (pm != null && !pm.isInteractive()) {
            isInBackground = true;
            notifyObservers(isInBackground);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only a resume after a background transition notifies, so ordinary switches between
        // activities send no callbacks.
        if (isInBackground) {
            isInBackground = false;
            notifyObservers(isInBackground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }


    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN, sent when all of the app's UI is hidden, marks the
        // background; other trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true;
            notifyObservers(isInBackground);
        }
    }

    public void addObserver(LifecycleObserver observer) {
        synchronized (observers) {
            // Duplicates are ignored, and a new observer is told the current state at once, so it
            // needs no separate query.
            if (!observers.contains(observer)) {
                observers.add(observer);
                observer.tryUpdateData(isInBackground);
                observer.turnOffGalriNixSounds(isInBackground);
            }
        }
    }

    public void removeObserver(LifecycleObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    private void notifyObservers(boolean backgroundStatus) {
        for (LifecycleObserver observer : observers) {
            observer.tryUpdateData(backgroundStatus);
            observer.turnOffGalriNixSounds(backgroundStatus);
        }
    }

    public interface LifecycleObserver {
        void tryUpdateData(boolean isInBackground);

        void turnOffGalriNixSounds(boolean isInBackground);
    }


}
