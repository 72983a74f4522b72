/*
 * Callback telling listeners whether the recording controls are currently unlocked.
 */
package com.cytevia.mevo.utils.video.recording;

public interface OnControlsLockChanged {
    void onControlsLockStateChanged(boolean unlocked);
}
