/*
 * Declares volume control: setting and reading the volume, the stream maximum, and a percentage
 * string.
 */
package com.cytevia.galrinix.utils.player;

public interface GalriNixSoundSettings {
    void setVolume(int volume);

    int getCurrentVolume();

    int getStreamMaxVolume();

    String getVolumePercentage();
}
