/*
 * A one-shot trigger that records a backdated trigger time and, after postTime seconds, calls its
 * listener from a background Timer thread. GalriNixData sets the post time and then calls
 * fireTrigger, and when the listener is called it builds its trimmed recording around
 * triggerTimestamp.
 */
package com.cytevia.galrinix.model;

import com.cytevia.galrinix.interfaces.GalriNixTriggerListener;
import com.cytevia.galrinix.utils.Timestamp;

import java.util.Timer;
import java.util.TimerTask;

public class GalriNixTrigger {
    private boolean triggered = false;
    private double triggerTimestamp = 0.0;
    private GalriNixTriggerListener listener = null;
    private double postTime = 0;
    private Timer triggerTimer = null;

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public double getTriggerTimestamp() {
        return triggerTimestamp;
    }

    public void setTriggerTimestamp(double triggerTimestamp) {
        this.triggerTimestamp = triggerTimestamp;
    }

    public double getPostTime() {
        return postTime;
    }

    public void setPostTime(double postTime) {
        this.postTime = postTime;
    }

    public void setListener(GalriNixTriggerListener listener) {
        this.listener = listener;
    }

    /**
     * This method fires the trigger and calls the listener after postTime seconds.
     *
     * @param preTime the timeframe to reach into the past as triggerTime.
     * @return true if the timer was triggered.
     */
    public boolean fireTrigger(double preTime) {
        // While triggered, later calls return false and schedule nothing; GalriNixData re-arms by
        // replacing the whole trigger object.
        if (!triggered) {
            triggered = true;
            // With a current time of 100 and a preTime of 2, the trigger time is 98.
            triggerTimestamp = Timestamp.now() - preTime;

            triggerTimer = new Timer();
            // The delay is postTime * 1000 truncated to int, so 1.5 seconds gives 1500 ms;
            // postTime must be set before this call.
            triggerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (listener != null) {
                            // Passes null, since GalriNixData's onFinishedRecording copies its own
                            // state instead of using the argument.
                            listener.onFinishedRecording(null);
                        }
                    } finally {
                        // Cancelling in finally ends the timer thread even if the listener throws.
                        triggerTimer.cancel();
                    }
                }
            }, (int) (postTime * 1000));

            return true;
        } else {
            return false;
        }
    }
}
