/*
 * Tracking-start message with a millisecond trigger offset, an identifier string and the time it
 * was sent.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class BeginTrackingMessage {
    public long triggerOffsetMs;
    public long triggerSendTimestamp;
    public String guid;

    public BeginTrackingMessage(long triggerOffsetMs, String guid) {
        this.triggerOffsetMs = triggerOffsetMs;
        // nanoTime is monotonic, so compare it only with other nanoTime readings and never with
        // wall-clock time.
        this.triggerSendTimestamp = System.nanoTime();
        this.guid = guid;
    }
}
