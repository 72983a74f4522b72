package com.cytevia.galrinix.interfaces;

import com.cytevia.galrinix.model.GalriNixData;

public interface GalriNixReviewDataListener {

    /**
     * Delivers a whole GalriNixData, like GalriNixDataListener, but for review mode.
     */
    void onGalriNixDataChangedInReviewMode(GalriNixData data);
}
