/*
 * Lists the commands that can be sent as messages, from opening and arming a connection to
 * detecting devices.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

public enum Action
{
    Open,
    Close,
    Arm,
    Disarm,
    ResendLastRadarStatus,
    UnregisterBtListener,
    DetectDevices,
    SingleDetectDevices
}
