/*
 * Empty marker message whose type alone signals that single-device detection ended.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

public class SingleDeviceDetectEnd {
}
