/*
 * Declares a sound player that plays from GalriNixData, pauses, closes and releases its players,
 * and exposes a mute state and volume settings.
 */
package com.cytevia.galrinix.utils.player;

import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.utils.player.enums.MuteState;

public interface GalriNixSoundPlayer {
    void preparePlayers();

    void playSounds(GalriNixData galriNixData);

    void pauseSounds();

    void closeAndReleasePlayers();

    void setMuteState(MuteState muted);

    MuteState getMuteState();

    GalriNixSoundSettings getGalriNixSoundSettings();
}
