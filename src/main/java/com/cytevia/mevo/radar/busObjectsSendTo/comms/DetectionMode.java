/*
 * Enumerates the detection modes: indoor, outdoor, hit only, pitch only and chipping.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public enum DetectionMode
{
    Indoor,
    OutDoor,
    HitOnly,
    PitchOnly,
    Chipping
}
