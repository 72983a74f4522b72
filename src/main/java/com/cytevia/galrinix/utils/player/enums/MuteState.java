package com.cytevia.galrinix.utils.player.enums;

/**
 * Two-value mute setting read and written through GalriNixSoundPlayer.
 */
public enum MuteState {
    On,
    Off
}
