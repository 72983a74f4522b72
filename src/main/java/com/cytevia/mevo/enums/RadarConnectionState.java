/*
 * Two-state enum for a connection, which is either Connected or Disconnected.
 */
package com.cytevia.mevo.enums;

public enum RadarConnectionState {
    Connected,
    Disconnected
}
