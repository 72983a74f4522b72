package com.cytevia.galrinix.utils.player.settings;

import android.media.AudioManager;

import com.cytevia.galrinix.utils.player.GalriNixSoundSettings;

import java.util.Locale;

/**
 * A class responsible for getting and setting the Volume of the GalriNix mp3 files
 */
public class FBSoundsSettings implements GalriNixSoundSettings {

    private final AudioManager mAudioManager;

    public FBSoundsSettings(AudioManager audioManager) {
        this.mAudioManager = audioManager;
    }

    /**
     * The max volume for an AudioManager.STREAM_MUSIC
     * @return STREAM_MUSIC max volume
     */
    @Override
    public int getStreamMaxVolume(){
        return this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The current volume for the device
     *
     * @return the current volume for an AudioManager.STREAM_MUSIC
     */
    @Override
    public int getCurrentVolume(){
        return this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * This function set the volume STREAM_MUSIC type.
     *
     * @param volume the volume to set
     */
    @Override
    public void setVolume(int volume) {
        // Flags 0 change the volume without showing the system volume UI or playing a sound.
        this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * This function get the volume percentage according to the current volume setting
     * @return percentage as String
     */
    @Override
    public String getVolumePercentage() {
        // Float division, e.g. volume 7 of max 15 gives 46.67, formatted as "47%". Locale.US keeps
        // the digits the same whatever the device locale.
        float percentage = (float)getCurrentVolume()/(float)getStreamMaxVolume() * 100;
        return String.format(Locale.US,"%.0f",percentage) + "%";
    }
}
