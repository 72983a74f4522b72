/*
 * Enumerates nine radar states, from Connecting through LowPower, with no transitions defined.
 */
package com.cytevia.mevo.wearableshared.mobile

enum class MevoRadarStatus {
    Connecting,
    Connected,
    Detecting,
    Sleeping,
    Ready,
    Tracking,
    Disconnected,
    Busy,
    LowPower,
}
