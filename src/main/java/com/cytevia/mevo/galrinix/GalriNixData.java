/*
 * Adds a relative time origin to the library's sample data. setupRelativeStartTimePoint records
 * the oldest sample's timestamp, and seekPlayback sets the playback timestamp to that origin plus
 * an offset. Until the origin is set it stays 0, so seeks land at absolute times.
 */
package com.cytevia.mevo.galrinix;

import com.cytevia.galrinix.model.GalriNixConfiguration;
import com.cytevia.galrinix.model.GalriNixSample;

import java.io.IOException;
import java.io.InputStream;

public class GalriNixData extends com.cytevia.galrinix.model.GalriNixData {

    double startPointTime;

    public void setupRelativeStartTimePoint()
    {
        GalriNixSample sample = getOldestSample();
        if (sample != null)
        {
            startPointTime = sample.getTimestamp();
        }
    }

    public void seekPlayback(long millis)
    {
        // Millis become seconds by float division: origin 12.0 and 2500 ms give 14.5.
        playbackTimestamp = startPointTime + millis / 1000.0f;
    }

    public GalriNixData(GalriNixConfiguration configuration) {
        super(configuration);
    }

    public GalriNixData(GalriNixConfiguration configuration, com.cytevia.galrinix.model.GalriNixData data) {
        super(configuration, data);
    }

    public GalriNixData(com.cytevia.galrinix.model.GalriNixData data) {
        super(data);
    }

    public GalriNixData(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
