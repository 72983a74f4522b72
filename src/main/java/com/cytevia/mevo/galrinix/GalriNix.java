/*
 * Extends the library GalriNix so that review files are parsed into this package's GalriNixData
 * subclass. loadGalriNixData lets the superclass load first. It then replaces the review data with
 * a fresh parse of the same file, anchors the start time to the oldest sample, and switches to
 * review mode. seekPlayback then moves within that data and notifies data listeners.
 */
package com.cytevia.mevo.galrinix;

import android.content.Context;

import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.loggerfs.logger.LoggerFS;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Seeks and loads the review data as this package's GalriNixData, so playback position is
 * relative to the recording's first sample.
 */
public class GalriNix extends com.cytevia.galrinix.GalriNix{

    public void seekPlayback( long millis )
    {
        // Seeking works only when the review data is the local subclass; otherwise the call does
        // nothing and no listener fires.
        if (galriNixDataReview != null && galriNixDataReview instanceof GalriNixData)
        {
            ((GalriNixData)galriNixDataReview).seekPlayback(millis);
            fireGalriNixDataDidChange(galriNixDataReview);
        }
    }

    public GalriNix(Context context) {
        super(context);
    }

    public GalriNix(Context context, boolean forceNewInstance) {
        super(context, forceNewInstance);
    }
    @Override
    public boolean loadGalriNixData(final String filePath) {

        // The superclass result is discarded, and its review data is overwritten below.
        super.loadGalriNixData(filePath);
        try {

            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(filePath);
                galriNixDataReview = new GalriNixData(inputStream);
                // If getOldestSample returns null this throws, and the catch clears the review
                // data.
                galriNixDataReview.setPlaybackTimestamp(galriNixDataReview.getOldestSample().getTimestamp());
                ((GalriNixData)galriNixDataReview).setupRelativeStartTimePoint();
                inputStream.close();
            }
            catch (Exception ex) {

                LoggerFS.mainLogger().exception(GalriNix.class.getSimpleName(), ex);
                clearReviewData();
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception closeEx) {
                    }
                }
            }
        }
        catch (Throwable ignored) {
        }
        // Runs whether or not loading succeeded, and the method always returns true.
        configuration.setMode(FocusBanModeEnum.REVIEW);
        return true;
    }
}
