/*
 * Finds the SensorMode with a matching code by linear scan, so 25 gives MV_P and 99 gives UNK.
 */
package com.example.feedback

import com.example.feedback.FeedbackFactory.SensorMode

fun Int.toSensorModel(): SensorMode {
    for (sensorModel in SensorMode.values()) {
        if (this == sensorModel.code) {
            return sensorModel
        }
    }

    return SensorMode.UNK
}
