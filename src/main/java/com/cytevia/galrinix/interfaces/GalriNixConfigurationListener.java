package com.cytevia.galrinix.interfaces;

import com.cytevia.galrinix.model.GalriNixConfiguration;

/**
 * shouldReconnect is true only for gain, sample source and post-time changes.
 */
public interface GalriNixConfigurationListener {

    //Listener class for the reporting of GalriNixConfiguration changes.
    //Use the add and remove listener methods
    public void onGalriNixConfigurationDidChange(GalriNixConfiguration configuration, boolean shouldReconnect);
}
